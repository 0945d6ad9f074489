/*
 * A small driver that lets the map tests run HomeActivity the way a user would. It grants location
 * first, then opens the map from the FAB, clicks, taps the map, reads texts, picks popup items and
 * reaches the map fragments. Every action that changes the UI ends by idling the main looper for
 * 500 ms or by polling with runUntil, so the next read sees the result. Views are looked up by id
 * on the activity each time. That way they resolve to whatever map, layer or panel is attached at
 * that moment.
 */
package top.peldera.moloc.ui.map;

import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

import standin.map.MapSurface;
import top.peldera.map.R;
import top.peldera.map.ui.map.IMapView;
import top.peldera.moloc.ui.HomeActivity;

/**
 * The app as a user drives its map screen in tests: HomeActivity with the location permission
 * granted, the map opened from the content page's FAB, fingers on the screen.
 */
final class MapScreen {
    /**
     * Kept so a test can send new intents to the same running activity.
     */
    final ActivityController<HomeActivity> controller;
    final HomeActivity activity;

    private MapScreen(ActivityController<HomeActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the home screen; the map is not open yet. */
    static MapScreen home() {
        // Granted before the activity is built, so HomeActivity has the permissions from its first
        // lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapScreen screen = new MapScreen(Robolectric.buildActivity(HomeActivity.class).setup());
        // Runs the work that setup posted before any test reads the screen.
        screen.idle();
        return screen;
    }

    /** Starts the home screen and opens the map from the FAB. */
    static MapScreen open() {
        MapScreen screen = home();
        screen.click(top.peldera.moloc.R.id.fab);
        // Waits for both the map view and the map button's label, since the map fragment appears
        // only after the click's tasks have run.
        runUntil(() -> screen.activity.findViewById(R.id.map) != null && screen.text(R.id.btn_map).length() > 0);
        return screen;
    }

    /** The user has picked this app for mock locations and turned location off, as the app asks. */
    void allowMocking() {
        // Sets two system states through shadows: the mock-location app op is allowed for this
        // app's uid and package, and the secure LOCATION_MODE is turned off.
        Context app = activity.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }

    /** Runs the main looper for a moment of its clock. */
    void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due in that window,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    <T extends View> T view(int id) {
        // The generic return lets callers assign to any View subtype without a cast; a wrong type
        // fails with ClassCastException at the call site.
        return activity.findViewById(id);
    }

    String text(int id) {
        TextView v = view(id);
        // The null check lets callers poll before a view exists or after it is gone.
        return v == null ? "" : v.getText().toString();
    }

    void click(int id) {
        // A missing id throws NullPointerException here rather than skipping the click.
        view(id).performClick();
        idle();
    }

    /** Picks the item of this title in the popup menu that shows. */
    void pickMenuItem(int title) {
        // Uses the most recent popup the shadow recorded, so the button that opens it must be
        // clicked first. Titles are compared with contentEquals because menu titles are
        // CharSequence. The listener is called directly instead of clicking.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        String wanted = activity.getString(title);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (wanted.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        idle();
    }

    /** The map view of the layer shown now. */
    MapSurface map() {
        View v = view(R.id.map);
        // The map id may be the MapSurface itself or a container whose first child is one; any
        // other layout fails with ClassCastException.
        return v instanceof MapSurface ? (MapSurface) v : (MapSurface) ((ViewGroup) v).getChildAt(0);
    }

    /** The user pans the map to the point (in the map's own datum) and taps it; the panel opens on it. */
    void tapMap(double lat, double lng) {
        // The coordinate text is recorded first so the wait below ends only when it changes; a tap
        // that gives the same text as before does not end the wait.
        String before = text(R.id.poi_coordinate);
        // Pans first, keeping the zoom, so the point is on screen before it is turned into pixels.
        map().moveTo(lat, lng, map().getZoom());
        Point p = map().toScreen(lat, lng);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same pixel, 50 ms apart, make a tap rather than a drag; both go
        // straight to the map view.
        map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        runUntil(() -> !before.equals(text(R.id.poi_coordinate)) && text(R.id.poi_title).length() > 0);
    }

    /** The search results as shown, each row "name / address". */
    String[] searchRows() {
        RecyclerView list = view(R.id.search_list);
        // Only rows laid out as children are read, so items scrolled out of view are not included.
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            rows[i] = ((TextView) row.findViewById(R.id.name)).getText() + " / " + ((TextView) row.findViewById(R.id.address)).getText();
        }
        return rows;
    }

    /** The map layer shown now. */
    IMapView mapLayer() {
        // The layer is two fragment levels down: the map root's frame_layout child, then that
        // fragment's map_layer child, cast to IMapView.
        Fragment maps = mapRoot().getChildFragmentManager().findFragmentById(R.id.frame_layout);
        return (IMapView) maps.getChildFragmentManager().findFragmentById(R.id.map_layer);
    }

    /** The map screen's root fragment, null once closed. */
    Fragment mapRoot() {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The map fragment is found by the tag "maps" under the content fragment; this returns
        // null once it is removed, but the content fragment itself must exist.
        return home.getChildFragmentManager().findFragmentByTag("maps");
    }
}
