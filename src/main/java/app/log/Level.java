package app.log;

/**
 * Severity of a log event.
 */
public enum Level {
    ERROR, WARN
}
