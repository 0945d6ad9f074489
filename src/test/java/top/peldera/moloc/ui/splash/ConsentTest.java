/*
 * Covers the licence sheet on the splash screen: accepting stores the choice so later launches
 * show no sheet, and refusing ends the splash without starting anything. launchAndGetSheet resets
 * the dialog record before each launch. It returns the sheet only while it is showing, so a null
 * result means no sheet appeared.
 */
package top.peldera.moloc.ui.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PreferenceStore;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private SplashActivity splash;

    private Dialog launchAndGetSheet() {
        // Without the reset, the second launch would see the dialog from the first one.
        ShadowDialog.reset();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Also null when a dialog exists but has closed.
        return sheet != null && sheet.isShowing() ? sheet : null;
    }

    /** The first launch shows the licence sheet; accepting is stored and later launches skip the sheet. */
    @Test
    public void acceptingIsStoredAndLaterLaunchesSkipTheSheet() {
        launchAndGetSheet().findViewById(R.id.sheet_positive).performClick();

        // The default of true passes only if false was stored.
        assertFalse(PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.firstShowLicence, true));
        assertNull(launchAndGetSheet());
    }

    @Test
    public void refusingFinishesTheSplash() {
        launchAndGetSheet().findViewById(R.id.sheet_negative).performClick();

        assertTrue(splash.isFinishing());
        // Running pending work first ensures no navigation is queued behind the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
