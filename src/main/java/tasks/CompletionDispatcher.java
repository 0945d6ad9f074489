/*
 * Adapts a task-completion callback into a success callback that runs on a given executor.
 * onComplete ignores canceled or failed tasks. For a successful task it posts a
 * CompletionRunnable, which delivers the task's result to the OnSuccessListener. mLock guards
 * mListener both here and in the runnable.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class CompletionDispatcher<TResult> implements OnCompleteListener<TResult> {
    private final Executor mExecutor;
    final Object mLock = new Object();
    @GuardedBy("mLock")
    OnSuccessListener mListener;

    public CompletionDispatcher(@NonNull Executor executor, @NonNull OnSuccessListener listener) {
        this.mExecutor = executor;
        this.mListener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        // Canceled or failed tasks produce no callback at all.
        if (!task.isCanceled() && !task.hasException()) {
            synchronized(this.mLock) {
                if (this.mListener == null) {
                    return;
                }
            }

            // The listener is checked again inside the runnable under the same lock, because it
            // may become null between this check and the executor running the task.
            this.mExecutor.execute(new CompletionRunnable(this, task));
        }
    }
}
