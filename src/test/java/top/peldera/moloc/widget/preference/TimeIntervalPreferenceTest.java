package top.peldera.moloc.widget.preference;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import top.peldera.moloc.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeIntervalPreferenceTest {

    /** The interval sheet's seek bar, released on a tick, stores that tick's seconds once. */
    @Test
    public void releasingTheSeekBarStoresTheTickSecondsAndReportsAChangeOnce() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager manager = new PreferenceManager(context);
        PreferenceScreen screen = manager.createPreferenceScreen(context);
        TimeIntervalPreference pref = new TimeIntervalPreference(context, null);
        pref.setKey("pref_mock_poi_gps_report_interval");
        screen.addPreference(pref);

        int[] seconds = context.getResources().getIntArray(R.array.pref_time_interval_int_values);
        RangeSeekBar bar = new RangeSeekBar(context);
        bar.setSteps(seconds.length - 1);
        bar.layout(0, 0, 1000, 200);
        List<Boolean> changes = new ArrayList<>();
        bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                if (!isFromUser) {
                    float tick = (bar.getMaxProgress() - bar.getMinProgress()) / (seconds.length - 1);
                    changes.add(pref.updateValue(seconds[Math.round(left / tick)]));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 520, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 520, 100, 0));
        // the same tick again, as when the sheet opens on the stored value
        bar.setProgress(50);

        assertEquals(Arrays.asList(true, false), changes);
        assertEquals(seconds[2], pref.getValue());
        assertEquals(seconds[2], manager.getSharedPreferences().getInt(pref.getKey(), 0));
        assertEquals(context.getString(R.string.mock_poi_report_interval_summary, seconds[2]), pref.getSummary());
    }
}
