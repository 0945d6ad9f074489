package top.peldera.ui.widget.listener;

/**
 * SwipeRecyclerView's drag/swipe state listener (setOnItemStateChangedListener) under the app's
 * own name.
 */
public interface OnItemStateChangedListener extends com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener {
}
