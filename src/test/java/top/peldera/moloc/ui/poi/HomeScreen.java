/*
 * Wraps HomeActivity in the steps a user takes in the mock tests: swiping rows to their menus,
 * answering sheets and reading the header. The constructor builds and sets up the activity, then
 * blocks until both the starred list and the header button are ready, so tests can act at once.
 * swipeMenu is the basis for startMockingRow. That method swipes, answers the location sheet, and
 * then waits for the GPS provider to report the row's own coordinates. The GPS and text helpers
 * read back what the app produced, and poi builds unsaved rows whose title equals their pid.
 */
package top.peldera.moloc.ui.poi;

import static top.peldera.moloc.TestMyApplication.runUntil;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.poi.MapPoiOb;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;

/** HomeActivity as a user sees it in the mock tests: the header card, the starred list, the sheets. */
public class HomeScreen {
    /**
     * Kept so tests can drive lifecycle steps beyond setup on the same activity.
     */
    public final ActivityController<HomeActivity> controller;
    public final HomeActivity activity;
    public final SwipeRecyclerView list;
    public final LocationManager locationManager;

    /** Starts HomeActivity and waits until the header's target and the starred list are loaded. */
    public HomeScreen() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Both conditions are needed: the list fills asynchronously, and the header button gets
        // its click listener separately, so a click before then would do nothing.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && activity.findViewById(R.id.pathView).hasOnClickListeners());
    }

    public PoiListAdapter adapter() {
        // SwipeRecyclerView wraps the app's adapter, and getOriginAdapter returns the app's
        // PoiListAdapter behind that wrapper.
        return (PoiListAdapter) list.getOriginAdapter();
    }

    /** The row's swipe menu item on the given side (+1 left, -1 right), clicked as a user does. */
    public void swipeMenu(int position, int direction, int item) {
        list.scrollToPosition(position);
        // Scrolling lays rows out asynchronously, so the holder may be null until a later pass.
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A positive direction picks the swipe_left menu and zero or a negative one picks
        // swipe_right. The item index then chooses the child within that menu.
        ViewGroup menu = holder.itemView.findViewById(direction > 0 ? R.id.swipe_left : R.id.swipe_right);
        menu.getChildAt(item).performClick();
    }

    /** Starts mocking the row from its swipe-left "locate" item, past the location sheet. */
    public MapPoiOb startMockingRow(int position) {
        MapPoiOb row = adapter().getPoi(position);
        swipeMenu(position, +1, 0);
        goOnInSheet();
        awaitGps(row.lat, row.lng);
        return row;
    }

    public void clickHeaderButton() {
        activity.findViewById(R.id.pathView).performClick();
    }

    /** Clicks the button (sheet_negative or sheet_positive) once a sheet is up; returns its title. */
    public String clickInSheet(int button) {
        // Waits for a sheet that is actually showing, not just the last one created, since earlier
        // sheets stay recorded after they close.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        String title = ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString();
        sheet.findViewById(button).performClick();
        return title;
    }

    /** Goes on past the location sheet: its negative button starts the mock. */
    public String goOnInSheet() {
        return clickInSheet(R.id.sheet_negative);
    }

    public Location gps() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /** Waits until GPS reports this place (as given, without a datum change). */
    public void awaitGps(double lat, double lng) {
        // Re-reads gps() on each poll, and the 1e-9 degree tolerance means the reported point must
        // equal the requested one, with no coordinate conversion in between.
        runUntil(() -> gps() != null && Math.abs(gps().getLatitude() - lat) < 1e-9
                && Math.abs(gps().getLongitude() - lng) < 1e-9);
    }

    public CharSequence headerState() {
        return ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsingToolbar)).getTitle();
    }

    public boolean shows(int stringRes, Object... args) {
        ArrayList<View> found = new ArrayList<>();
        // Formats the string resource with the arguments and looks for any view in the window
        // showing that exact text.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringRes, args),
                View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    public static MapPoiOb poi(String pid, String map, double lat, double lng) {
        MapPoiOb poi = new MapPoiOb();
        poi.pid = pid;
        poi.map = map;
        // The title is set to the pid, so tests can look rows and tips up by the same string.
        poi.title = pid;
        poi.lat = lat;
        poi.lng = lng;
        return poi;
    }
}
