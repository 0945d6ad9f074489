/*
 * A callback that receives a finished Task, whatever its outcome, to inspect through the Task
 * methods.
 */
package tasks;

import androidx.annotation.NonNull;

/**
 * Called once a task has ended, whether it succeeded, failed or was canceled.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
