/*
 * Checks that QueuingLogger turns each error and warn call into a LogEvent and adds it to the
 * queue it was given, in call order. Each event keeps the level, the message, any throwable and
 * the delegate logger with its name.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.slf4j.helpers.SubstituteLogger;

public class QueuingLoggerTest {

    @Test
    public void recordsErrorAndWarnEventsInItsQueue() {
        SubstituteLogger delegate = new SubstituteLogger("net", new LinkedBlockingQueue<>(), false);
        Queue<LogEvent> events = new ArrayDeque<>();
        QueuingLogger logger = new QueuingLogger(delegate, events);
        IllegalStateException cause = new IllegalStateException();

        logger.error("failed", cause);
        logger.warn("slow");

        LogEvent error = events.poll();
        assertEquals(Level.ERROR, error.level);
        assertEquals("failed", error.message);
        // The throwable is kept as the same instance, not copied or wrapped.
        assertSame(cause, error.throwable);
        assertSame(delegate, error.getLogger());
        assertEquals("net", error.loggerName);
        LogEvent warn = events.poll();
        assertEquals(Level.WARN, warn.level);
        assertEquals("slow", warn.message);
        // Exactly two events were queued, one for each call.
        assertEquals(0, events.size());
    }
}
