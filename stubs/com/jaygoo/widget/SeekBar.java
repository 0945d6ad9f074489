// Stands in for com.jaygoo.widget.SeekBar of Jay-Goo's RangeSeekBar (not served): one thumb.
package com.jaygoo.widget;

/**
 * The thumb of a {@link RangeSeekBar}: its place on the track and the text shown above it.
 */
public class SeekBar {

    private final RangeSeekBar owner;
    /** Place on the track, 0 at the start and 1 at the end. */
    float percent;
    String indicatorText;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        owner.invalidate();
    }
}
