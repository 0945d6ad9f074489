/*
 * Immutable one-field event; MockRecorder answers it by reloading the stored settings and
 * reporting at once.
 */
package event;

/**
 * Posted when the user changes how often the mocked location is reported.
 */
public class LocationIntervalEvent {
    /** The new report interval, as the interval setting stores it. */
    public final int interval;

    public LocationIntervalEvent(int interval) {
        this.interval = interval;
    }
}
