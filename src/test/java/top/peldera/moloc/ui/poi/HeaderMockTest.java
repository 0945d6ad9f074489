/*
 * Checks the home screen's drawer header and collapsing toolbar title against the mock target and
 * the mocking state. The header's TextSwitcher text is polled with runUntil, because the target
 * loads asynchronously. The toolbar title is read as text and switches between the player state
 * and the app name as the app bar collapses and expands. The second test saves an unnamed target
 * and sets the mocking flag before launch, so the screen opens already playing.
 */
package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import app.prefs.PreferenceStore;
import db.PoiDao;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class HeaderMockTest {
    /**
     * Each test starts its own HomeActivity and keeps it here for the text helpers.
     */
    private HomeActivity home;

    /**
     * The header's last text. Robolectric's ViewAnimator shadow keeps the displayed child apart from
     * the field TextSwitcher.setText reads, so each text lands in the second child there.
     */
    private String headerText() {
        TextSwitcher title = home.findViewById(R.id.drawerHeaderContainer).findViewById(R.id.title);
        return ((TextView) title.getChildAt(1)).getText().toString();
    }

    private String collapsingTitle() {
        CollapsingToolbarLayout bar = home.findViewById(R.id.collapsingToolbar);
        // String.valueOf turns a null title into "null", so comparisons against the expected
        // strings still run and fail instead of throwing.
        return String.valueOf(bar.getTitle());
    }

    /** The header follows the mock target; the collapsing title shows the app's name once collapsed past half. */
    @Test
    public void headerShowsTheMockTargetAndTheBarTitleItsState() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Before any target is chosen the header shows the state_location text.
        runUntil(() -> home.getString(R.string.state_location).equals(headerText()));
        assertEquals(home.getString(R.string.state_player_idle), collapsingTitle());

        // Row 2 of the stored list, newest first, is the preset Eiffel Tower, which becomes the
        // target the header must name.
        PoiMockManager.updateMockTarget(PoiDao.getInstance().queryList(0).get(2), null);
        runUntil(() -> "Eiffel Tower".equals(headerText()));

        AppBarLayout appBar = home.findViewById(R.id.appBarLayout);
        // The second false skips the animation, so the offset changes at once and only the title
        // update needs waiting for.
        appBar.setExpanded(false, false);
        runUntil(() -> home.getString(R.string.app_name).equals(collapsingTitle()));
        appBar.setExpanded(true, false);
        runUntil(() -> home.getString(R.string.state_player_idle).equals(collapsingTitle()));
    }

    /** A target without title and address shows its coordinates; while mocking the title says so. */
    @Test
    public void unnamedTargetShowsItsCoordinatesWhileMocking() {
        MapPoiOb target = new MapPoiOb();
        target.pid = "t";
        target.map = "AMAP";
        // type 1 appears to mark the target row, the same value StartMockTest sets before saving
        // its target.
        target.type = 1;
        target.lat = 48.85837;
        target.lng = 2.294481;
        PoiDao.getInstance().save(target);
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.mockPoi, true);

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Coordinates are shown with six decimals, so 48.85837 prints as 48.858370 and 2.294481
        // stays as it is.
        runUntil(() -> "48.858370, 2.294481".equals(headerText()));
        assertEquals(home.getString(R.string.state_player_playing), collapsingTitle());
    }
}
