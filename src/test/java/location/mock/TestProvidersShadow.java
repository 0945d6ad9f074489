/*
 * A Robolectric shadow of LocationManager that routes the test-provider calls onto
 * ShadowLocationManager's own provider state. Code under test can add a provider, enable it, push
 * locations and remove it. Tests then read the results back through the normal LocationManager
 * getters.
 */
package location.mock;

import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric's LocationManager has no test providers; these map them onto its own providers.
 * Every test has it (robolectric.properties).
 */
@Implements(LocationManager.class)
public class TestProvidersShadow extends ShadowLocationManager {
    @Implementation
    protected void addTestProvider(String provider, ProviderProperties properties) {
        // A newly added provider starts disabled until setTestProviderEnabled turns it on.
        setProviderEnabled(provider, false);
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
        setProviderEnabled(provider, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        // The provider argument is not passed on; simulateLocation receives only the location.
        simulateLocation(location);
    }

    @Implementation
    protected void removeTestProvider(String provider) {
        removeProvider(provider);
    }
}
