package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reflect.ReflectUtils;
import app.update.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void anObjectComesBackAsStored() {
        // The singleton outlives a test; this test's application gets its own store.
        ReflectUtils.on(ReflectUtils.forClass(PreferenceStore.class).get("instance")).set("instance", null);
        PreferenceStore store = PreferenceStore.getInstance();
        assertNull(store.getObject("app_info", AppInfo.class, null));

        AppInfo info = new AppInfo();
        info.pkgName = "top.peldera.moloc";
        info.vn = "1.2.0";
        info.v = 12;
        info.size = 4096;
        store.putObject("app_info", AppInfo.class, info);

        AppInfo back = store.getObject("app_info", AppInfo.class, null);
        assertEquals("top.peldera.moloc", back.pkgName);
        assertEquals("1.2.0", back.vn);
        assertEquals(12, back.v);
        assertEquals(4096, back.size);
    }
}
