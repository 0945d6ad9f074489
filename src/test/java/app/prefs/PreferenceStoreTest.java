package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.reflect.ReflectUtils;
import app.update.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private PreferenceStore store;

    @Before
    public void freshStore() {
        // The singleton outlives a test; this test's application gets its own store.
        ReflectUtils.on(ReflectUtils.forClass(PreferenceStore.class).get("instance")).set("instance", null);
        store = PreferenceStore.getInstance();
    }

    @Test
    public void anObjectComesBackAsStored() {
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

    @Test
    public void dumpListsTheConfigFileThenTheEmptyCacheFile() {
        store.putString("pref_map_name", "AMAP");
        StringWriter out = new StringWriter();
        store.dump(new PrintWriter(out), new String[0]);

        String dump = out.toString();
        int entry = dump.indexOf("\npref_map_name: AMAP\n");
        assertTrue(dump.startsWith("=========>>配置文件<<=======\n"));
        assertTrue(entry > 0 && entry < dump.indexOf("=========>>缓存文件<<======="));
        assertTrue(dump.endsWith("=========>>缓存文件<<=======\n"));
    }
}
