package app.log;

/**
 * Marker type of the log events that QueuingLogger hands on.
 */
public interface LoggingEvent {
}
