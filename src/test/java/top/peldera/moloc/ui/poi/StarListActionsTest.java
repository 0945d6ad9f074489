/*
 * Exercises the starred list's row actions as a user triggers them: share, unstar, live insertion
 * and drag reordering. Every test starts from a HomeScreen whose list is already loaded.
 * Asynchronous outcomes are read back by polling with runUntil. Each check goes against the
 * adapter, the PoiDao records and the snapshot files named in a row's extra field. The share test
 * serves a fixed body from a MockWebServer on port 8765 for the QR image request. The drag test
 * feeds raw touch events with clock advances between them, so the drag helper sees a real gesture.
 */
package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import db.PoiDao;
import model.poi.PoiItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import top.peldera.moloc.R;

@RunWith(RobolectricTestRunner.class)
public class StarListActionsTest {
    private HomeScreen home;

    @Before
    public void openHome() {
        home = new HomeScreen();
    }

    /** The intent of the next chooser started, past the other activities started before it. */
    private Intent nextChooser() {
        // A one-element array lets the polling lambda hand the found intent back out.
        Intent[] chooser = new Intent[1];
        runUntil(() -> {
            // Drains every started activity recorded so far, skipping non-chooser ones, so the
            // first chooser after earlier launches is found.
            for (Intent next; (next = shadowOf(home.activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    chooser[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The chooser wraps the real share intent, and that inner intent is what the tests check.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app's start draws: BitmapFactory decodes the snapshot for real
    public void shareSendsTheTextOrTheQrImageOfThePlace() throws Exception {
        MapPoiOb noSnapshot = home.adapter().getPoi(1);
        // Deleting row 1's snapshot file takes share down the text path. The assertion also proves
        // the file existed.
        assertTrue(new File(noSnapshot.extra).delete());
        home.swipeMenu(1, -1, 0);
        Intent text = nextChooser();
        // The text is share_poi_label filled with the title and the coordinates as "lat, lng" in
        // Java's default double formatting.
        assertEquals(home.activity.getString(R.string.share_poi_label, noSnapshot.title,
                noSnapshot.lat + ", " + noSnapshot.lng), text.getStringExtra(Intent.EXTRA_TEXT));

        // With a snapshot, the image with the QR code of the stand-in server goes as a file.
        MockWebServer server = new MockWebServer();
        // A three-byte body is enough to answer the image request.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[] {1, 2, 3})));
        server.start(8765);
        try {
            home.swipeMenu(0, -1, 0);
            Intent image = nextChooser();
            Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
            // The picture goes through the app's FileProvider under a fixed name, so each share
            // overwrites the last one.
            assertEquals("content://top.peldera.moloc.fileprovider/share/share_poi_make_img.png", stream.toString());
            // Proves the QR image was fetched from the fixed static path on the server.
            assertEquals("/static/qrcode_poi.png", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void unstarRemovesTheRowItsRecordAndItsSnapshot() {
        int count = home.adapter().getItemCount();
        MapPoiOb row = home.adapter().getPoi(0);
        assertTrue(new File(row.extra).exists());

        // Item 1 of row 0's right-hand menu is unstar.
        home.swipeMenu(0, -1, 1);

        runUntil(() -> home.adapter().getItemCount() == count - 1);
        assertNotEquals(row.pid, home.adapter().getPoi(0).pid);
        // The record's id is read before the removal, so a null load proves it was deleted from
        // the database.
        assertNull(PoiDao.getInstance().load(MapPoiOb.class, row.getId()));
        assertFalse(new File(row.extra).exists());
    }

    @Test
    public void starringAPlaceElsewhereAddsItsRowLive() {
        int count = home.adapter().getItemCount();

        // As the map screen stars a place.
        PoiMockManager.starPoi(PoiItem.create("louvre", "GOOGLE", 48.8606, 2.3376), null);

        // The new place is inserted at the top, so the count grows by one and row 0 holds it.
        runUntil(() -> home.adapter().getItemCount() == count + 1);
        assertEquals("louvre", home.adapter().getPoi(0).pid);
    }

    private void touch(int action, float x, float y) {
        home.list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        // Advancing the looper clock by 50 ms after each event gives the list time to process the
        // move, as a finger would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void draggingARowDownStoresTheNewOrder() {
        String first = home.adapter().getPoi(0).pid;
        String second = home.adapter().getPoi(1).pid;
        RecyclerView.ViewHolder holder = home.list.findViewHolderForAdapterPosition(0);
        float x = holder.itemView.getWidth() / 2f;
        float y = holder.itemView.getHeight() / 2f;
        // Six moves of a quarter row height carry the touch 1.5 rows down, past the midpoint of
        // row 1, so the rows swap.
        int step = holder.itemView.getHeight() / 4;

        touch(MotionEvent.ACTION_DOWN, x, y);
        // startDrag runs after the down event so the drag has a touch to follow.
        home.list.startDrag(holder);
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y + i * step);
        }
        touch(MotionEvent.ACTION_UP, x, y + 6 * step);

        // Again an array, so the lambda can return the last list it read.
        List<MapPoiOb>[] stored = new List[1];
        // Waits until the stored order, not just the adapter, has row 1's pid first.
        runUntil(() -> (stored[0] = PoiDao.getInstance().queryList(0)).get(0).pid.equals(second));
        assertEquals(second, stored[0].get(0).pid);
        assertEquals(first, stored[0].get(1).pid);
    }
}
