/*
 * Image view drawn through a RoundedCornerHelper. The helper reads its settings from the view's
 * attributes, learns the size whenever it changes, and shapes each frame after the image has been
 * drawn.
 */
package top.peldera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import view.rounded.RoundedCornerHelper;

/**
 * Image clipped to the rounded corners and drawn with the border of the RCAttrs attributes.
 */
public class RoundImageView extends AppCompatImageView {

    protected final RoundedCornerHelper helper = new RoundedCornerHelper();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper.init(context, attrs);
    }

    public void setBorderColor(@ColorInt int color) {
        helper.strokeColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper needs the new size before the next draw, since draw passes its bounds to
        // saveLayer.
        helper.onSizeChanged(this, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // the helper erases what lies outside the shape, so the view is drawn into its own layer
        canvas.saveLayer(helper.bounds, null);
        super.draw(canvas);
        // Runs after super.draw, so it works on the finished image inside the layer.
        helper.draw(canvas);
        // Restoring merges the layer, now cut to shape, back onto the canvas.
        canvas.restore();
    }
}
