/*
 * Registers a named Android test location provider with the LocationManager and feeds it fixes.
 * start() drops any earlier registration of the name, then adds and enables the provider; stop()
 * clears and removes it; pushLocation stamps a fix with the current clocks and hands it over. The
 * running flag records which of start() or stop() ran last. SecurityException from the manager is
 * printed, not rethrown. Delay and tracking are only stored and reported; nothing here schedules
 * pushes.
 */
package location.mock;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class MockLocationProvider {
    private final LocationManager locationManager;
    private final String providerName;
    private final boolean networkEnabled;
    private final int accuracy;
    private long delay;
    private boolean tracking;
    private boolean running = false;


    public MockLocationProvider(String name, LocationManager locationManager, boolean networkEnabled, int accuracy, long delay, boolean tracking) {
        this.providerName = name;
        this.locationManager = locationManager;
        this.networkEnabled = networkEnabled;
        this.accuracy = accuracy;
        this.delay = delay;
        this.tracking = tracking;
    }

    /**
     * Writes the name, running flag, network flag, accuracy and delay in milliseconds to pw, one
     * per line.
     */
    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        pw.println("MockProvider: " + providerName);
        pw.println("开关: " + running);
        pw.println("网络: " + networkEnabled);
        pw.println("精度: " + accuracy);
        pw.println("简隔: " + delay + "(ms)");
    }


    public void start() {
        Logger.d("start provider(" + providerName + ")");
        try {
            Logger.d("try to move test provider " + providerName);
            // Clearing a leftover registration of this name first lets start() run again without
            // meeting an existing provider; a failure here, such as when none exists, is only
            // printed.
            locationManager.removeTestProvider(providerName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The booleans are, in order: requires network (from the constructor), satellite and
            // cell not required, no monetary cost, and altitude, speed and bearing all supported;
            // accuracy is passed as the accuracy class.
            locationManager.addTestProvider(
                    providerName,
                    networkEnabled, false, false, false, true, true, true,
                    Criteria.POWER_LOW, accuracy
            );
            locationManager.setTestProviderEnabled(providerName, true);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        // Set after the try even when registration threw SecurityException, so it reflects that
        // start() ran.
        running = true;
    }

    public void stop() {
        Logger.d("stop provider(" + providerName + ")");
        try {
            // Disable, then drop the last pushed fix, then unregister.
            locationManager.clearTestProviderEnabled(providerName);
            locationManager.clearTestProviderLocation(providerName);
            locationManager.removeTestProvider(providerName);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        running = false;
    }


    public long getDelay() {
        return delay;
    }

    public String getProviderName() {
        return providerName;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * Returns false for a null fix or when the manager refuses with SecurityException, true
     * otherwise; the caller's Location object is modified in place.
     */
    public boolean pushLocation(@Nullable Location location) {
        if (location == null) {
            return false;
        }
        // stamp with the current time
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime timestamp are overwritten, so whatever
        // times the caller set are discarded.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // push location
        try {
            locationManager.setTestProviderLocation(providerName, location);
        } catch (SecurityException ex) {
            ex.printStackTrace();
            return false;
        }
        // success
        return true;
    }


    public void setDelay(long delay) {
        this.delay = delay;
    }


}
