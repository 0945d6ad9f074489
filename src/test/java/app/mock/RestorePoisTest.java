package app.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.poi.MapPoiOb;
import db.PoiDao;
import process.ProcessEnvironment;
import top.peldera.moloc.FreshApp;

@RunWith(RobolectricTestRunner.class)
public class RestorePoisTest {

    @Before
    public void setUp() {
        FreshApp.reset();
    }

    /** The first start imports the preset places with their snapshots; later starts add none. */
    @Test
    public void presetPlacesAreImportedOnce() {
        ProcessEnvironment.getInstance().ensureReady();
        List<MapPoiOb> stars = PoiDao.getInstance().queryList(0);
        assertEquals(7, stars.size());
        assertEquals(7, PoiMockManager.getInstance().nextSeq() - 1);
        assertTrue(new File(stars.get(0).extra).isFile());

        FreshApp.reset(); // the process starts again
        ProcessEnvironment.getInstance().ensureReady();
        assertEquals(7, PoiDao.getInstance().listByType(-1).size());
    }

    /** Unstarred presets stay away: the import ran once, even though no starred place is left. */
    @Test
    public void presetsAreNotImportedAgainOnceRemoved() {
        ProcessEnvironment.getInstance().ensureReady();
        for (MapPoiOb ob : PoiDao.getInstance().queryList(0)) {
            ob.delete();
        }

        FreshApp.reset();
        ProcessEnvironment.getInstance().ensureReady();
        assertEquals(0, PoiDao.getInstance().listByType(-1).size());
    }
}
