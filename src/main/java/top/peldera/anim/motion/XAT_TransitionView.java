/*
 * Clips the drawing of its children to a rectangle interpolated between a kept screen rectangle
 * and its own bounds. MotionUtils sets the source and drives the progress, and each setter
 * invalidates, so the next draw uses the new values. Without a source, or at progress 1 or more,
 * the children draw unclipped.
 */
package top.peldera.anim.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame whose children show only inside a rectangle that runs from a source rectangle on screen
 * (progress 0) to the whole frame (progress 1). Driven by MotionUtils.
 */
public class XAT_TransitionView extends FrameLayout {

    private final int[] location = new int[2];
    @Nullable
    private Rect source;
    /**
     * Starts at 1, so the frame draws whole until a transition sets a lower value.
     */
    private float progress = 1f;

    public XAT_TransitionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The rectangle on screen that progress 0 shows; null shows the whole frame. */
    void setRevealSource(@Nullable Rect source) {
        this.source = source;
        invalidate();
    }

    boolean hasRevealSource() {
        return source != null;
    }

    float getRevealProgress() {
        return progress;
    }

    void setRevealProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (source == null || progress >= 1f) {
            super.dispatchDraw(canvas);
            return;
        }
        // The source is in screen coordinates, so the frame's own screen position is subtracted to
        // turn it into canvas coordinates.
        getLocationOnScreen(location);
        // Progress below 0 is treated as 0, which is exactly the source rectangle.
        float p = Math.max(0f, progress);
        // Example: frame at screen x 0 and 1000 wide, source from x 100 to 300, p 0.5. Then left =
        // 100 × 0.5 = 50 and right = 300 × 0.5 + 1000 × 0.5 = 650, and at p 1 the edges reach 0
        // and 1000.
        float left = (source.left - location[0]) * (1 - p);
        float top = (source.top - location[1]) * (1 - p);
        float right = (source.right - location[0]) * (1 - p) + getWidth() * p;
        float bottom = (source.bottom - location[1]) * (1 - p) + getHeight() * p;
        int save = canvas.save();
        canvas.clipRect(left, top, right, bottom);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
