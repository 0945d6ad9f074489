/*
 * Checks the layout of the preference dump: the config section header, then that section's key:
 * value lines, then the cache section header with nothing after it, because the cache is empty.
 */
package app.prefs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void dumpListsTheConfigFileThenTheEmptyCacheFile() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putString("pref_map_name", "AMAP");
        StringWriter out = new StringWriter();
        store.dump(new PrintWriter(out), new String[0]);

        String dump = out.toString();
        // The newlines around the entry ensure it sits on its own line, in key: value form.
        int entry = dump.indexOf("\npref_map_name: AMAP\n");
        assertTrue(dump.startsWith("=========>>配置文件<<=======\n"));
        // The entry must appear after the first header and before the cache header, so it belongs
        // to the config section.
        assertTrue(entry > 0 && entry < dump.indexOf("=========>>缓存文件<<======="));
        assertTrue(dump.endsWith("=========>>缓存文件<<=======\n"));
    }
}
