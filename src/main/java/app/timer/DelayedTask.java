/*
 * Base class for work driven by a delayed message on the main looper. scheduleDelayed replaces any
 * pending message with what 100, and the handler later passes it to onMessage. The handler reaches
 * the task through WeakHandler, so a collected task gets no callback. pause only clears the
 * running flag, while resume sets it and drops all pending messages. TickState tracks a step
 * counter with pending and finished flags.
 */
package app.timer;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.CallSuper;

import ui.util.WeakHandler;

public abstract class DelayedTask {

    /**
     * Marked volatile so a change made on one thread is seen by the others.
     */
    private volatile boolean running = true;

    private TaskHandler handler;

    protected DelayedTask() {
        handler = new TaskHandler(Looper.getMainLooper(), this);
    }

    @CallSuper
    public void destroy() {
        // resume() clears pending messages only when paused, so they are cleared here as well.
        resume();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // After destroy the handler is null and scheduleDelayed would throw NullPointerException,
        // so no scheduling may follow destroy.
        handler = null;
    }

    public boolean isRunning() {
        return running;
    }

    public final void scheduleDelayed(long delayTime) {
        // Removing first keeps at most one pending message: scheduling 500 ms and then 200 ms
        // fires once, after 200 ms.
        handler.removeMessages(100);
        Message message = handler.obtainMessage(100);
        handler.sendMessageDelayed(message, delayTime);
    }

    @CallSuper
    public void pause() {
        // Pending messages are not removed, so a scheduled message still reaches onMessage;
        // subclasses can check isRunning there.
        if (!isRunning())
            return;

        running = false;
    }

    @CallSuper
    public void resume() {
        if (isRunning()) {
            return;
        }

        running = true;
        // Resuming discards messages queued before it, including ones scheduled before pause.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected abstract void onMessage(final Message m);

    private static final class TaskHandler extends WeakHandler<DelayedTask> {

        public TaskHandler(Looper looper, DelayedTask owner) {
            super(looper, owner);
        }

        @Override
        public void handleMessage(Message msg) {
            DelayedTask self = getReference();
            if (self == null)
                return;

            switch (msg.what) {
                case 100:
                    self.onMessage(msg);
                    break;
            }
        }
    }

    public static class TickState {

        protected long    count    = 0;
        protected boolean pending  = false;
        protected boolean finished = false;

        /**
         * Each advance starts a new step that is pending and has no result yet; complete then
         * clears pending and stores the result.
         */
        public void advance() {
            this.count += 1;
            finished = false;
            pending = true;
        }


        public final void complete(boolean result) {
            this.pending = false;
            this.finished = result;
        }

    }
}
