/*
 * Dialog sliding up from the bottom whose body is a layout inflated by setContentLayout. The
 * inflated root is kept so findView can search it. setContentLayout must run before findView,
 * since until then contentView is null.
 */
package top.peldera.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that shows a layout of the caller's. The layout is inflated at once, so its views
 * can be looked up and set before the sheet is shown.
 */
public class EmptyBottomSheet extends BottomSheetDialog {

    private View contentView;

    public EmptyBottomSheet(@NonNull Context context) {
        super(context);
    }

    public void setContentLayout(@LayoutRes int layoutId) {
        // With a null parent the root's layout_ attributes are not applied; the sheet lays the
        // root out itself.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(contentView);
    }

    public View findView(@IdRes int id) {
        return contentView.findViewById(id);
    }

    /**
     * False keeps the sheet from being dragged down; it then closes only by a button, Back or a
     * touch outside.
     */
    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }
}
