// Stands in for com.jaygoo.widget.RangeSeekBar of Jay-Goo's RangeSeekBar (not served): a plain
// one-thumb seek bar with steps and tick labels, with the members the app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track from {@link #getMinProgress()} to {@link #getMaxProgress()} with one thumb. With steps
 * set, the thumb snaps to the nearest of the steps + 1 ticks when released; each tick may carry a
 * label drawn below it, and the thumb's indicator text is drawn above it.
 */
public class RangeSeekBar extends View {

    /**
     * The range is fixed at 0 to 100 here; the library takes it from layout attributes or
     * setRange.
     */
    private final float minProgress = 0;
    private final float maxProgress = 100;
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int steps;
    private CharSequence[] tickMarkTextArray;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // None of the library's own layout attributes, such as its steps or range, are read here;
        // only the super constructor sees attrs.
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setTickMarkTextArray(CharSequence[] tickMarkTextArray) {
        this.tickMarkTextArray = tickMarkTextArray;
        invalidate();
    }

    /**
     * @param steps the number of equal intervals of the track; 0 lets the thumb stop anywhere
     */
    public void setSteps(int steps) {
        this.steps = steps;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the step nearest to value and reports it as not coming from the user.
     */
    public void setProgress(float value) {
        leftSeekBar.percent = snap((value - minProgress) / (maxProgress - minProgress));
        notifyRangeChanged(false);
    }

    private float snap(float percent) {
        percent = Math.max(0, Math.min(1, percent));
        return steps > 0 ? Math.round(percent * steps) / (float) steps : percent;
    }

    private void notifyRangeChanged(boolean fromUser) {
        invalidate();
        if (listener != null) {
            float value = minProgress + leftSeekBar.percent * (maxProgress - minProgress);
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    private float trackStart() {
        return 32 * density;
    }

    private float trackWidth() {
        return getWidth() - 2 * trackStart();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (80 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        float percent = Math.max(0, Math.min(1, (event.getX() - trackStart()) / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                // falls through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                leftSeekBar.percent = percent;
                notifyRangeChanged(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                leftSeekBar.percent = snap(percent);
                notifyRangeChanged(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float start = trackStart();
        float thumbX = start + leftSeekBar.percent * trackWidth();
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, start + trackWidth(), y, paint);
        paint.setColor(Color.rgb(0x26, 0xA6, 0x9A));
        canvas.drawLine(start, y, thumbX, y, paint);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; steps > 0 && i <= steps; i++) {
            float x = start + i * trackWidth() / steps;
            canvas.drawCircle(x, y, 3 * density, paint);
            if (tickMarkTextArray != null && i < tickMarkTextArray.length) {
                canvas.drawText(tickMarkTextArray[i].toString(), x, y + 28 * density, paint);
            }
        }
        if (leftSeekBar.indicatorText != null) {
            // kept whole inside the view at either end of the track
            float half = paint.measureText(leftSeekBar.indicatorText) / 2;
            float x = Math.max(half, Math.min(getWidth() - half, thumbX));
            canvas.drawText(leftSeekBar.indicatorText, x, y - 20 * density, paint);
        }
        paint.setColor(Color.rgb(0x00, 0x79, 0x6B));
        canvas.drawCircle(thumbX, y, 10 * density, paint);
    }
}
