/*
 * Drives the app the way a device would, one -Dclicks entry at a time. `launch` resolves each
 * entry through `find`, `click`, `clickMenuItem` or `tap`, then calls `idle`, which runs the
 * looper and services and follows any activity the app started into `start`, or into `finishTop`
 * when the top one finished. `stack`, `activity` and `background` are shared between those three
 * and must change together: `activity` is the top of `stack`, except after the last one finishes,
 * when it keeps the finished one so `shoot` can still draw it. `shoot` renders the activity (plus
 * a dialog) and dumps every window from `roots`.
 */
package top.peldera.moloc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.android.internal.policy.DecorView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: the app's start. Starts the stand-in server (stubs/standin), then the manifest's launcher
 * activity under Robolectric, and follows the activities that the app starts. Writes
 * target/screenshots/launch-N.png of each screen (with a dialog on top, where one shows) and prints the view
 * tree. -Dclicks=id1,Some text clicks views by id name, else by text or content description, in the app's
 * other windows (the bubble, an open menu) and the dialog on top first, or an item of the popup menu that
 * shows, and shoots again after each; x:y taps the screen at pixel x,y; id=text sets the text of that view,
 * as typing would; home sends the app to the background and back presses back. The activities follow
 * Android's lifecycle: the one below a new one pauses and stops, and comes back when the top one finishes.
 * Run: mvn -q test -Dtest=LaunchApp    (the name matches no surefire default include, so `mvn test` skips it)
 *  or: java ... top.peldera.moloc.LaunchApp (main runs itself through JUnitCore)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class LaunchApp {
    /**
     * The activity that `idle` checks, taps go to and `shoot` draws; `start` and `finishTop` keep
     * it equal to the top of `stack`.
     */
    private Activity activity;
    /** The app's open activities, the top one first; all but the top one are stopped. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The top activity is stopped too: the app is in the background. */
    private boolean background;

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android jars itself instead of loading pre-instrumented
        // ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Running the class through JUnitCore applies its @RunWith, so the Robolectric environment
        // exists exactly as under Maven.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric leaves a non-daemon "SDK 35 Main Thread"
    }

    @Test
    public void launch() throws Exception {
        try { // the app's server: the stand-in of stubs/standin on loopback (-Dstandin.port, default 8765)
            standin.StandInServer.start(standin.StandInServer.configuredPort());
        } catch (java.net.BindException e) {
            System.out.println("stand-in server: port taken, using the one that runs there");
        }
        Context ctx = RuntimeEnvironment.getApplication();
        // as installed with its runtime permissions granted (adb install -g): the map asks for location
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true); // the floating bubble's overlay permission
        start(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        // Screenshot counter: launch-0 is the first screen, and each click entry adds one more.
        int n = 0;
        shoot(n++);
        // With no property the split yields a single empty string, skipped below; "a,,b" also just
        // skips its empty middle entry.
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            // Only unsigned integers match, so "1.5:2" or "-3:4" fall through and are looked up as
            // text.
            if (name.matches("\\d+:\\d+")) { // x:y taps the screen there, as a finger would (the map takes taps)
                tap(activity.getWindow().getDecorView(),
                        Float.parseFloat(name.split(":")[0]), Float.parseFloat(name.split(":")[1]));
            } else if (name.contains("=")) { // id=text types the text into that view
                // Splits at the first '=', so "query=a=b" types "a=b" into the view whose id name
                // is "query".
                View v = find(ctx, name.substring(0, name.indexOf('=')));
                System.out.println("type " + name + " -> " + v);
                // A view that is not a TextView, or no match at all (null), is only printed.
                if (v instanceof TextView) ((TextView) v).setText(name.substring(name.indexOf('=') + 1));
            } else if (name.equals("home")) {
                System.out.println("home: the app goes to the background");
                // Only the first "home" pauses and stops the top; the flag then makes `start` and
                // `finishTop` skip the lifecycle steps it already went through, until `start`
                // clears it.
                if (!background) stack.peek().pause().stop();
                background = true;
            } else if (name.equals("back")) {
                System.out.println("back");
                // A showing dialog gets the back press before the activity does, as on a device.
                if (dialog() != null) dialog().onBackPressed(); else activity.onBackPressed();
            } else if (!clickMenuItem(name)) {
                click(name, find(ctx, name));
            }
            // Every action is followed by `idle`, so activities and services it started are
            // followed before the next screenshot.
            idle();
            shoot(n++);
        }
    }

    /**
     * Clicks the view, or the row or item that holds it (a list row's text); a view that takes no click
     * itself (the bubble, whose content does) gets a tap at its centre.
     */
    private void click(String name, View v) {
        System.out.println("click " + name + " -> " + v);
        // Walks from the view up through its ancestors, stopping at the window's root, whose
        // parent is not a View.
        for (View row = v; row != null && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) { // an item of a list (an open menu's)
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                // The row is the child of the AdapterView, so its position and id are what a real
                // tap on the row would report.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        // Only reached with a null view, when `find` matched nothing; the click is then dropped.
        if (target == null) return;
        if (target.isClickable()) {
            target.performClick();
        } else {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Taps at the view's centre in window pixels; for example, a 40x20 view at (100,200)
            // is tapped at 120,210.
            tap(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        }
    }

    /**
     * Builds the activity of the intent, then follows whatever it starts in turn. The one below pauses,
     * then stops, and is destroyed if it is finishing.
     */
    private void start(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component and must extend Activity,
        // otherwise asSubclass throws.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        // Android's order: the old top pauses before the new one is created, and stops only after
        // the new one is resumed (setup runs create, start and resume).
        if (below != null && !background) below.pause();
        ActivityController<? extends Activity> top = Robolectric.buildActivity(cls, intent).setup();
        if (below != null) {
            if (!background) below.stop();
            // The new activity is not pushed yet, so pop removes the one below; only a finishing
            // one leaves the stack.
            if (below.get().isFinishing()) stack.pop().destroy();
        }
        background = false;
        stack.push(top);
        activity = top.get();
        // Idling here follows whatever the new activity starts in turn, so a chain of starts is
        // followed before `start` returns.
        idle();
    }

    /**
     * The top activity has finished: it pauses, the one below comes back, then it stops and is destroyed.
     * With no activity below, the app is closed and its last screen stays in the screenshots.
     */
    private void finishTop() {
        ActivityController<? extends Activity> top = stack.pop();
        // Order matters: the top pauses, the one below restarts and resumes, and only then does
        // the top stop; in the background none of these run, because both are already stopped.
        if (!background) top.pause();
        if (!background && !stack.isEmpty()) stack.peek().restart().resume();
        if (!background) top.stop();
        top.destroy();
        // An empty stack counts as background, so later steps skip lifecycle calls, and `activity`
        // keeps the finished one for the last screenshot.
        if (stack.isEmpty()) background = true; else activity = stack.peek().get();
        System.out.println("finished " + top.get().getClass().getName());
    }

    /**
     * Lets the app run for a few seconds of its clock, starting the services that it started (as
     * the test providers are shadowed, the GPS fix they report is printed), and moves
     * on to an activity that it started.
     */
    private void idle() throws Exception {
        // Forty steps of 100 ms advance the looper clock by 4 s; each step then delivers started
        // services and sleeps 10 ms of real time for background threads.
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestMyApplication.deliver();
            Thread.sleep(10);
        }
        Location gps = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gps != null) System.out.println("gps reports " + gps);
        // One started intent is consumed per call; further ones are reached through the `idle`
        // that `start` runs.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // An implicit intent (no component) or one for another package is only printed, not
        // launched.
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            System.out.println("started " + next.getComponent().getClassName());
            start(next);
        } else if (next != null) {
            System.out.println("started outside the app: " + next);
        } else if (!stack.isEmpty() && stack.peek().get() == activity && activity.isFinishing()) {
            finishTop();
        }
    }

    private void tap(View root, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        System.out.println("tap " + x + "," + y);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same position for down and up, 80 ms apart in event time, so views see a tap rather than
        // a drag or long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks the item of this title in the popup menu that shows, if one does. */
    private boolean clickMenuItem(String title) {
        // Only the latest popup is checked, and only while it still shows.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null || !Shadows.shadowOf(popup).isShowing()) return false;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Titles compare case-insensitively, so "delete" picks an item titled "Delete".
            if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                System.out.println("menu item " + title);
                // The popup is closed before the listener runs, as a pick on a device closes it.
                popup.dismiss();
                Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return true;
            }
        }
        return false;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts; once dismissed it is treated as none.
        return d != null && d.isShowing() ? d : null;
    }

    private View find(Context ctx, String name) {
        // getIdentifier returns 0 for an unknown name, which skips straight to the text search.
        int id = ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) {
                ArrayList<View> found = new ArrayList<>();
                // findViewsWithText matches case-insensitively anywhere in the text or content
                // description, so several views may come back.
                root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                for (View f : found) { // the whole text first, then the first clickable view
                    boolean whole = f instanceof TextView && ((TextView) f).getText().toString().equalsIgnoreCase(name);
                    // For "Save", a clickable "Save draft" is taken first but replaced by a later
                    // view reading exactly "save", which stops the loop.
                    if (whole || (v == null && f.isClickable())) v = f;
                    if (whole) break;
                }
            }
            // Windows are searched in `roots` order, so a match in an overlay or dialog wins over
            // the activity underneath.
            if (v != null) return v;
        }
        return null;
    }

    /** The app's windows that are no activity's or dialog's (the bubble, an open menu), on top of them. */
    private static List<View> otherWindows() {
        // WindowManagerGlobal's list holds the root view of every window the app has added,
        // activities and dialogs included.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> others = new ArrayList<>();
        // Activity and dialog windows have a DecorView root, so what remains is overlay windows
        // such as popups and the bubble.
        for (View v : views) if (!(v instanceof DecorView)) others.add(v);
        return others;
    }

    /** The other windows first, then the dialog's window, then the activity's. */
    private View[] roots() {
        // `otherWindows` returns a fresh list, so appending here leaves WindowManagerGlobal's list
        // untouched.
        List<View> roots = otherWindows();
        Dialog d = dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots.toArray(new View[0]);
    }

    private void shoot(int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view; with the w400dp-h800dp-xhdpi qualifiers that is 800x1600 px.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (int i = 0; i < 2; i++) { // a first draw starts the view animations, the next one ends them
            // Warm-up draws go to throwaway copies, so only the final frame, with animations
            // ended, reaches `bmp`.
            draw(root, new Canvas(bmp.copy(Bitmap.Config.ARGB_8888, true)));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        draw(root, canvas);
        Dialog d = dialog();
        if (d != null) {
            // Shades the activity under the dialog, as the window behind a dialog is dimmed on a
            // device.
            canvas.drawColor(0x66000000);
            View top = d.getWindow().getDecorView();
            // The dialog is drawn aligned to the bottom of the screen; a 600 px dialog on a 1600
            // px screen starts at y = 1000.
            canvas.translate(0, root.getHeight() - top.getHeight());
            draw(top, canvas);
        }
        File out = new File("target/screenshots/launch-" + n + ".png");
        // Creates target/screenshots on the first shot; an existing directory is left as it is.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
        // Dumps every window in `roots` order, so the tree matches the views that `find` searches.
        for (View v : roots()) dump(v, "");
    }

    /**
     * Draws at the app's clock: view animations (the starred list's layout animation) run on the window's
     * drawing time, which only a frame of the real screen would set.
     */
    private static void draw(View root, Canvas canvas) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(canvas);
    }

    private static void dump(View v, String indent) {
        String id = "";
        // Ids that are not resources (generated at run time) throw on lookup and are left unnamed.
        try { if (v.getId() > 0) id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
