/*
 * Turns log calls into LogEvent records and appends them to a queue supplied by the caller,
 * without writing them anywhere itself. Each event captures the wall-clock time, the calling
 * thread's name, and the delegate SubstituteLogger with its name, for whoever drains the queue.
 * The error overload that takes a throwable and the warn overload that takes a message both go
 * through enqueueUnmarked, with no marker and no arguments.
 */
package app.log;

import java.util.Queue;

import org.slf4j.helpers.SubstituteLogger;

import app.logapi.Logger;
import app.logapi.Marker;

public class QueuingLogger  implements Logger{
    SubstituteLogger delegate;
    Queue<LogEvent> events;

    public QueuingLogger(SubstituteLogger delegate, Queue<LogEvent> events){
        this.delegate=delegate;
        // The name is read once here and getName returns this copy, so delegate must be non-null
        // at construction.
        this.loggerName=delegate.getName();
        this.events=events;
    }
    String loggerName;


    @Override
    public String getName() {
        return loggerName;
    }


    /**
     * The marker parameter is accepted but not stored on the event.
     */
    private void enqueue(Level level, Marker marker, String message, Object[] arguments, Throwable t){
        LogEvent logEvent=new LogEvent();
        logEvent.setTimestamp(System.currentTimeMillis());
        logEvent.setLevel(level);
        logEvent.setLogger(delegate);
        logEvent.setLoggerName(this.loggerName);
        logEvent.setMessage(message);
        logEvent.setArguments(arguments);
        logEvent.setThrowable(t);
        // Captured at call time, so it names the logging thread, not the thread that later drains
        // the queue.
        logEvent.setThreadName(Thread.currentThread().getName());
        // Queue.add throws if a capacity-bounded queue is full, and that exception reaches the log
        // call.
        events.add(logEvent);
    }

    private void enqueueUnmarked(Level level, String message, Object[] arguments, Throwable t){
        enqueue(level,null,message,arguments,t);
    }


    @Override
    public void error(String msg, Throwable t) {
        enqueueUnmarked(Level.ERROR,msg,null,t);
    }

    @Override
    public void warn(String msg) {
        enqueueUnmarked(Level.WARN,msg,null,null);
    }
}
