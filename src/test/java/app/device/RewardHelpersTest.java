/*
 * Checks the reward-code helpers end to end against a local server and Robolectric fakes. The
 * first test downloads each code through IntentHelper and checks that a repeat call makes no new
 * request. It then decodes the cached files and saves one through ShareImages into a Gallery
 * provider that stands in for MediaStore. The second test installs one scanner package, reads
 * which launch intents IntentHelper starts, and then turns on activity resolution so that a start
 * with no handler fails. Answers travel from the io thread into the shared answers list, and
 * awaitAnswer takes them out in arrival order.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import top.peldera.moloc.base.ResultCallback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardHelpersTest.ShadowFileImageDecoder.class)
public class RewardHelpersTest {

    /**
     * Robolectric's ImageDecoder reads streams but lacks Android 12's nCreate(FileDescriptor, long,
     * ...), which MediaStore.Images.Media.insertImage(path) reaches: read the descriptor as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class ShadowFileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            // The descriptor is wrapped in a stream and handed to the stream variant of nCreate,
            // so the length argument is never used and decoding reads from the descriptor's
            // current position to its end.
            return nCreate(new FileInputStream(fd), new byte[0], animated, src);
        }
    }

    /**
     * The gallery as MediaStore keeps it: a row per image, whose DATA column gives the path of the
     * image's file (the test hands the resolver a stream to that file). Robolectric's own fake
     * refuses a delete that matches nothing.
     */
    public static final class Gallery extends ContentProvider {
        /**
         * Every inserted row is copied and kept in order, so a row's id is its 1-based position in
         * this list.
         */
        final List<ContentValues> rows = new ArrayList<>();

        static File file(Uri row) {
            // The file name depends only on the Uri's last segment, so the test and query derive
            // the same path for row 1 without sharing any state.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_" + row.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The first insert returns id 1, which is the row the test builds and binds an output
            // stream to before the save starts.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Whatever the Uri or projection, query returns one row with one value: the path of
            // that row's file. The caller's projection therefore has to name exactly one column.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Each update reports one changed row whatever it matches, so a save that marks its
            // row finished sees success.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete reports zero rows and does not throw, which the resolver's own fake does on a
            // match of nothing.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /**
     * Answers from every callback, each formatted as code/result, pile up here until awaitAnswer
     * removes them one at a time.
     */
    private final List<Object> answers = new ArrayList<>();

    private <T> ResultCallback<T> callback() {
        return (code, result) -> answers.add(code + "/" + result);
    }

    /**
     * Runs the app until the io thread's answer arrived on the main thread. The clock moves on with
     * it: the gallery save waits up to 800 ms of it for the media scan.
     */
    private Object awaitAnswer() {
        runUntil(() -> !answers.isEmpty());
        // Taking the oldest answer pairs each await with the call made just before it, because
        // each call is awaited before the next one is made.
        return answers.remove(0);
    }

    /**
     * Builds a black square PNG whose side is the only thing that tells the two downloads apart
     * once they are decoded from the cache.
     */
    private static MockResponse png(int side) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB), "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    @Test
    public void fetchesEachRewardCodeOnceADayAndStoresOneInTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // The responses are served in queue order: 120 px to the first request and 80 px to the
        // second. The checks on the cached widths prove which download went where.
        server.enqueue(png(120));
        server.enqueue(png(80));
        server.start(8765); // reward_ali_qrcode_url and reward_ww_qrcode_url
        try {
            IntentHelper.cacheAlipayRewardCode(app, callback());
            assertEquals("0/1", awaitAnswer());
            IntentHelper.cacheAlipayRewardCode(app, callback());
            // The second call for the same code answers result 0 and sends no request, as the
            // total request count of two shows.
            assertEquals("0/0", awaitAnswer());
            IntentHelper.cacheWeChatRewardCode(app, callback());
            assertEquals("0/1", awaitAnswer());
            // takeRequest returns requests in arrival order, so these two paths also prove that
            // the first code was fetched first.
            assertEquals("/static/reward_ali.png", server.takeRequest().getPath());
            assertEquals("/static/reward_ww.png", server.takeRequest().getPath());
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }
        // Share files 4 and 5 must hold the 120 px and 80 px images, which ties each cache slot to
        // its code.
        File ali = ShareImages.getShareFile(4);
        assertEquals(120, BitmapFactory.decodeFile(ali.getPath()).getWidth());
        assertEquals(80, BitmapFactory.decodeFile(ShareImages.getShareFile(5).getPath()).getWidth());

        // Registering the provider under the MediaStore authority sends the resolver's inserts,
        // queries and updates for images to Gallery.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        File stored = Gallery.file(row);
        // Opening an output stream on row 1 writes into the file that Gallery's query reports for
        // that row, so the saved bytes can be decoded afterwards.
        shadowOf(app.getContentResolver()).registerOutputStream(row, new FileOutputStream(stored));
        ShareImages.saveToGalleryAsync(ali, callback());
        assertEquals("0/true", awaitAnswer());
        assertEquals(1, gallery.rows.size());
        // Only the prefix of the display name is fixed; the rest of the name varies from one save
        // to the next.
        assertTrue(gallery.rows.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("moloc_reward_qr_code_"));
        assertEquals(120, BitmapFactory.decodeFile(stored.getPath()).getWidth());
        // The media scanner was asked to scan exactly one path, the file behind the inserted row.
        assertEquals(Set.of(stored.getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void scannersOpenInTheInstalledApps() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Only the first scanner package is installed, so the two installed checks must disagree.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        // Both installed checks take no Context, so they read the package manager through the app
        // they reach themselves.
        assertTrue(IntentHelper.isAlipayInstalled());
        assertFalse(IntentHelper.isWeChatInstalled());

        assertTrue(IntentHelper.openAlipayScan(app));
        Intent scan = shadowOf(app).getNextStartedActivity();
        // The scan opens through a data Uri and is pinned to the installed package, so no other
        // app can answer it.
        assertEquals("alipayqr://platformapi/startapp?saId=10000007", scan.getDataString());
        assertEquals("com.eg.android.AlipayGphone", scan.getPackage());
        // With resolution unchecked, Robolectric records the start even though the second package
        // is absent, so true is returned and the intent can be inspected.
        assertTrue(IntentHelper.openWeChatScan(app));
        scan = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));

        // Where no scanner can start and the app has no launcher, nothing opens.
        shadowOf(app).checkActivities(true);
        // Once checkActivities is on, a start with no matching activity fails, and the helper must
        // then report false instead of throwing.
        assertFalse(IntentHelper.openWeChatScan(app));
    }
}
