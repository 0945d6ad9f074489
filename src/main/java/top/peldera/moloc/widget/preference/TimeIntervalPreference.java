package top.peldera.moloc.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import top.peldera.moloc.R;

/**
 * The interval, in seconds, at which the mocked place is reported. It stores an int under its key
 * and shows the interval as its summary; the settings screen picks the value in its own sheet.
 */
public class TimeIntervalPreference extends Preference {

    private static final int DEFAULT_SECONDS = 1;

    private int value = DEFAULT_SECONDS;

    public TimeIntervalPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, DEFAULT_SECONDS);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        value = getPersistedInt(defaultValue == null ? DEFAULT_SECONDS : (Integer) defaultValue);
        updateSummary();
    }

    public int getValue() {
        return value;
    }

    /**
     * Stores the interval and shows it in the summary.
     *
     * @return whether the interval differs from the one stored before
     */
    public boolean updateValue(int seconds) {
        if (seconds == value) {
            return false;
        }
        value = seconds;
        persistInt(seconds);
        updateSummary();
        return true;
    }

    private void updateSummary() {
        setSummary(getContext().getString(R.string.mock_poi_report_interval_summary, value));
    }
}
