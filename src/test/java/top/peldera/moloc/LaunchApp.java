package top.peldera.moloc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the stand-in server (stubs/standin), then "starts" the app's launcher activity under Robolectric, writes target/screenshots/launch-N.png
 * and prints the view tree. Optional -Dclicks=id1,Some text clicks views by id name (else by text or content
 * description) and shoots again after each.
 * Run: mvn -q test -Dtest=LaunchApp    (the name matches no surefire default include, so plain `mvn test` skips it)
 *  or: java ... top.peldera.moloc.LaunchApp (main runs itself through JUnitCore)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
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
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        int n = 0;
        shoot(activity, n++);
        String clicks = System.getProperty("clicks", "");
        for (String name : clicks.split(",")) {
            if (name.isEmpty()) continue;
            int id = ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
            View v = id != 0 ? activity.findViewById(id) : null;
            if (v == null) { // else by text or content description, e.g. -Dclicks="Open drawer"
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(found, name,
                        View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                v = found.isEmpty() ? null : found.get(0);
            }
            System.out.println("click " + name + " -> " + v);
            if (v != null) v.performClick();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            shoot(activity, n++);
        }
    }

    private static void shoot(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/launch-" + n + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out.getAbsolutePath());
        dump(root, "");
    }

    private static void dump(View v, String indent) {
        String id = "";
        try { if (v.getId() > 0) id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
