/*
 * Mutable record of one log call: level, source logger and its name, message with arguments,
 * timestamp, thread name and throwable. It is filled in through setters, and getLogger is its one
 * accessor.
 */
package app.log;

import org.slf4j.helpers.SubstituteLogger;

public class LogEvent implements LoggingEvent {
    Level level;
    SubstituteLogger logger;
    String loggerName;

    String message;

    /**
     * Values for the message placeholders; QueuingLogger's error and warn store null here.
     */
    Object[] arguments;


    /**
     * Epoch milliseconds; QueuingLogger sets it from System.currentTimeMillis() when the event is
     * queued.
     */
    long timestamp;

    String threadName;

    Throwable throwable;

    public SubstituteLogger getLogger() {
        return logger;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }


    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogger(SubstituteLogger logger) {
        this.logger = logger;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
