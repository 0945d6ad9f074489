/*
 * Tests PoiDao queries over five MapPoiOb rows that setUp saves before each test. Three rows are
 * type 0 with seq 2, 5 and 3. Two rows are type 1 and share one snapshot path. Ordering, type
 * filtering with -1 for all types, max seq, lookup by pid and type, bulk replace and the snapshot
 * reference check are all asserted against this fixed set.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.poi.MapPoiOb;

@RunWith(RobolectricTestRunner.class)
public class PoiDaoTest {
    private PoiDao dao;

    /**
     * map is always SOSO, and extra carries the snapshot path that isSnapReferenced looks for.
     */
    private static MapPoiOb poi(String pid, int type, long seq, String snap) {
        MapPoiOb ob = new MapPoiOb();
        ob.pid = pid;
        ob.map = "SOSO";
        ob.type = type;
        ob.seq = seq;
        ob.extra = snap;
        return ob;
    }

    /**
     * Reduces a result list to its pids so that order can be compared as plain strings.
     */
    private static List<String> pids(List<MapPoiOb> list) {
        List<String> pids = new ArrayList<>();
        for (MapPoiOb ob : list) {
            pids.add(ob.pid);
        }
        return pids;
    }

    @Before
    public void openFreshDatabase() {
        dao = PoiDao.getInstance();
        for (MapPoiOb ob : Arrays.asList(poi("a", 0, 2, "/snap/a.png"), poi("b", 0, 5, null),
                poi("t1", 1, 0, "/snap/t.png"), poi("c", 0, 3, null), poi("t2", 1, 0, "/snap/t.png"))) {
            assertTrue(dao.save(ob));
        }
    }

    @Test
    public void queriesFilterByTypeAndOrder() {
        // queryList(0) returns type 0 sorted by seq, highest first: b(5), c(3), a(2).
        assertEquals(Arrays.asList("b", "c", "a"), pids(dao.queryList(0)));
        // Both type-1 rows have seq 0 and come back in insertion order.
        assertEquals(Arrays.asList("t1", "t2"), pids(dao.listByType(1)));
        assertEquals(5, dao.listByType(-1).size());
        // The highest seq across all rows is 5, from b.
        assertEquals(5, dao.getMaxSeq());
        // Without a pid the newest record of the type is found: the current mock target.
        assertEquals("t2", dao.findByPidAndType(null, 1).pid);
        assertEquals("c", dao.findByPidAndType("c", 0).pid);
        // pid c exists only as type 0, so asking for type 1 gives null.
        assertNull(dao.findByPidAndType("c", 1));
    }

    @Test
    public void replaceAllRewritesTheRowsInPlace() {
        // The list is b, c, a. Setting b to 1 and a to 9 makes the new descending order a(9),
        // c(3), b(1).
        List<MapPoiOb> stars = dao.queryList(0);
        stars.get(0).seq = 1;
        stars.get(2).seq = 9;
        dao.replaceAll(MapPoiOb.class, stars);
        assertEquals(Arrays.asList("a", "c", "b"), pids(dao.queryList(0)));
        // The count stays at five, so replaceAll updated the rows instead of adding copies.
        assertEquals(5, dao.listByType(-1).size());
        // The id taken from the list entry still loads the row, so ids were kept.
        assertEquals(9, dao.load(MapPoiOb.class, stars.get(2).getId()).seq);
    }

    @Test
    public void snapshotStaysReferencedUntilItsLastRecordIsGone() {
        assertFalse(dao.isSnapReferenced("/snap/none.png"));
        // t1 and t2 share /snap/t.png, so removing one leaves the path referenced; it is free only
        // once both rows are gone.
        dao.findByPidAndType("t2", 1).delete();
        assertTrue(dao.isSnapReferenced("/snap/t.png"));
        dao.findByPidAndType("t1", 1).delete();
        assertFalse(dao.isSnapReferenced("/snap/t.png"));
        // a's snapshot is untouched by deleting the type-1 rows.
        assertTrue(dao.isSnapReferenced("/snap/a.png"));
    }
}
