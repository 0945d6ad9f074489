/*
 * Round image view switched to circle mode, with a border width that can be set in pixels from
 * code.
 */
package top.peldera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Px;

/**
 * Image clipped to the largest circle that fits in it, with a border of a given width.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides whatever the attributes gave the helper.
        helper.roundAsCircle = true;
    }

    public void setBorderWidth(@Px int width) {
        helper.strokeWidth = width;
        invalidate();
    }
}
