/*
 * Item decoration that gives every list item the same horizontal inset, read once from dimension
 * resources.
 */
package top.peldera.ui.widget.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets every item by a left and a right margin given as dimension resources.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;

    public ItemOffsetDecoration(Context context, @DimenRes int leftDimen, @DimenRes int rightDimen) {
        // Converted to whole pixels once; for example, 16dp on a screen of density 2.0 gives 32
        // px.
        left = context.getResources().getDimensionPixelSize(leftDimen);
        right = context.getResources().getDimensionPixelSize(rightDimen);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // There is no vertical offset, and the first and last items get the same inset as the
        // rest.
        outRect.set(left, 0, right, 0);
    }
}
