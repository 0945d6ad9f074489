/*
 * Delivers a successful task's result to its parent CompletionDispatcher's listener when the
 * executor runs it.
 */
package tasks;

final class CompletionRunnable implements Runnable {
    private final CompletionDispatcher parent;
    private final Task task;

    CompletionRunnable(CompletionDispatcher dispatcher, Task task) {
        parent = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // The null check and the onSuccess call happen while holding the parent's lock, so
        // onSuccess itself runs with mLock held.
        synchronized(this.parent.mLock) {
            if (this.parent.mListener != null) {
                this.parent.mListener.onSuccess(task.getResult());
            }

        }
    }
}
