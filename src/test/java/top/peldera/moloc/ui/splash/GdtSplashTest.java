/*
 * Checks the ad splash path once the licence is already accepted: with no ad, Home opens after the
 * minimum splash time, and late in an ad the skip hint appears. Setting the licence flag in setUp
 * makes SplashActivity skip the consent sheet and put GdtSplashFragment first.
 */
package top.peldera.moloc.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.prefs.PreferenceStore;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;
import top.peldera.moloc.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class GdtSplashTest {

    @Before
    public void setUp() {
        // Marking the licence as shown keeps the consent sheet from blocking the splash.
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.firstShowLicence, false);
    }

    /** With the default config the GDT stand-in answers "no ad": Home opens after the minimum splash time. */
    @Test
    public void noAdOpensHomeAfterTheMinimumTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getSupportFragmentManager().getFragments().get(0) instanceof GdtSplashFragment);

        // After 1200 ms of looper time the minimum splash time has passed and Home has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** With 4 s or less of an ad left, the skip hint shows on the splash. */
    @Test
    public void theSkipHintShowsInTheLastFourSecondsOfAnAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GdtSplashFragment gdt = (GdtSplashFragment) splash.getSupportFragmentManager().getFragments().get(0);

        // 3000 ms left is under the 4 s limit, so the skip hint must show.
        gdt.onADTick(3000);

        TextView skip = gdt.requireView().findViewById(R.id.skip_text);
        assertEquals(splash.getString(R.string.skip_ad), skip.getText().toString());
        // isShown also requires every ancestor to be visible, not only the text view.
        assertTrue(skip.isShown());
    }
}
