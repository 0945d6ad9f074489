// Stands in for com.jaygoo.widget.OnRangeChangedListener of Jay-Goo's RangeSeekBar (not served).
package com.jaygoo.widget;

/**
 * Told about every move of a {@link RangeSeekBar}'s thumb.
 */
public interface OnRangeChangedListener {

    /**
     * @param isFromUser true while the user drags; false once the thumb settles, on release or
     *                   after {@link RangeSeekBar#setProgress(float)}
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
