package top.peldera.moloc.ui.map;

import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Set;

/**
 * Robolectric's LocationManager without the system's test providers: a test provider here is a
 * provider whose location is the last one set, as a mock-location app sets it.
 */
@Implements(LocationManager.class)
public class TestProviderShadow extends ShadowLocationManager {

    @Implementation
    protected void addTestProvider(String provider, ProviderProperties properties, Set<String> tags) {
        setProviderEnabled(provider, false);
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
        setProviderEnabled(provider, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        simulateLocation(provider, location);
    }

    @Implementation
    protected void removeTestProvider(String provider) {
    }
}
