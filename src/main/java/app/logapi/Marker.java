package app.logapi;

/**
 * A named tag that can go with a log event.
 */
public interface Marker {
}
