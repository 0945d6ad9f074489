package top.peldera.moloc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import top.peldera.moloc.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackPageTest {

    /** The drawer's feedback entry starts feedBackActivity, which loads the feedback page. */
    @Test
    public void feedbackEntryOpensTheFeedbackPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceScreen drawer = new PreferenceManager(host).inflateFromResource(host, R.xml.setting_prefs, null);
        String title = host.getString(R.string.left_menu_feedback);
        for (int i = 0; i < drawer.getPreferenceCount(); i++) {
            Preference entry = drawer.getPreference(i);
            if (title.contentEquals(entry.getTitle())) {
                entry.performClick();
            }
        }

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(feedBackActivity.class.getName(), started.getComponent().getClassName());
        feedBackActivity page = Robolectric.buildActivity(feedBackActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.feedback_web);
        assertEquals(page.getString(R.string.url_feedback), shadowOf(web).getLastLoadedUrl());
    }
}
