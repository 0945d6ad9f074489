package top.peldera.ui.widget.listener;

/**
 * SwipeRecyclerView's drag listener (setOnItemMoveListener) under the app's own name.
 */
public interface OnItemMoveListener extends com.yanzhenjie.recyclerview.touch.OnItemMoveListener {
}
