/*
 * Reads the install channel from the manifest meta-data on the first call and keeps it in a static
 * field for every later call.
 */
package stats;

import app.util.ProcessUtils;
import ui.util.AndroidUtils;

/**
 * Where the app was installed from, as the statistics and the server see it.
 */
public final class StatsInitializer {
    private static volatile String channel;

    private StatsInitializer() {
    }

    /** The manifest's APP_CHANNEL meta-data, or "" when it has none. */
    public static String getChannel() {
        if (channel == null) {
            String value = AndroidUtils.getMetaData(ProcessUtils.getApplication(), "APP_CHANNEL");
            // A missing entry is stored as "", so later calls skip the manifest lookup too.
            channel = value == null ? "" : value;
        }
        return channel;
    }
}
