/*
 * Checks exporting the places. With nothing restored, the export writes nothing. After restorePois
 * imports the seven bundled places, the export writes one folder whose poi.json matches the
 * bundled config text and whose file names match the bundled init assets.
 */
package app.mock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.device.AssetCopier;

@RunWith(RobolectricTestRunner.class)
public class PoiExportTest {

    @Test
    public void exportWritesTheBundledFormThatRestoreReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File temp = app.getExternalFilesDir("temp");
        PoiMockManager.exportPoiJson();
        // The temp folder is still empty, so an export with no places creates not even a folder.
        assertArrayEquals(new String[0], temp.list());

        assertEquals(7, PoiMockManager.restorePois());
        PoiMockManager.exportPoiJson();

        File[] exports = temp.listFiles();
        assertEquals(1, exports.length);
        // The exported poi.json is compared as text, decoded as UTF-8, with what readPoiConfig
        // returns.
        assertEquals(AssetCopier.readPoiConfig(), new String(Files.readAllBytes(new File(exports[0], "poi.json").toPath()), "UTF-8"));
        String[] bundled = app.getAssets().list("init");
        String[] exported = exports[0].list();
        // Both name lists are sorted first because neither listing comes in a fixed order.
        Arrays.sort(bundled);
        Arrays.sort(exported);
        assertArrayEquals(bundled, exported);
    }
}
