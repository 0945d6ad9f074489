/*
 * Checks that the preset places are imported on the first start only. Each newProcess followed by
 * ensureReady stands for a fresh start of the app over the same stored data, so the count of
 * places after each start shows whether an import ran.
 */
package app.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.poi.MapPoiOb;
import db.PoiDao;
import process.ProcessEnvironment;
import top.peldera.moloc.TestMyApplication;

@RunWith(RobolectricTestRunner.class)
public class RestorePoisTest {

    /**
     * The first start imports the preset places with their snapshots; later starts add none, even
     * once no starred place is left.
     */
    @Test
    public void presetPlacesAreImportedOnce() {
        ProcessEnvironment.getInstance().ensureReady();
        List<MapPoiOb> stars = PoiDao.getInstance().queryList(0);
        assertEquals(7, stars.size());
        // The sequence advanced once for each of the seven imported places, so the next value is
        // 8.
        assertEquals(7, PoiMockManager.getInstance().nextSeq() - 1);
        // extra holds the path of each place's snapshot, which must exist as a file after the
        // import.
        assertTrue(new File(stars.get(0).extra).isFile());

        TestMyApplication.newProcess();
        ProcessEnvironment.getInstance().ensureReady();
        assertEquals(7, PoiDao.getInstance().listByType(-1).size());
        for (MapPoiOb ob : PoiDao.getInstance().queryList(0)) {
            // Only the places returned for 0 are deleted, yet listByType(-1) then counts zero, so
            // those were all the places there were.
            ob.delete();
        }

        TestMyApplication.newProcess();
        ProcessEnvironment.getInstance().ensureReady();
        assertEquals(0, PoiDao.getInstance().listByType(-1).size());
    }
}
