/*
 * A read-only view of finished work: whether it was canceled, whether it failed with an exception,
 * and its result, which may be null.
 */
package tasks;

import androidx.annotation.Nullable;

/**
 * The outcome of some work, as a completion listener receives it.
 */
public interface Task<TResult> {
    boolean isCanceled();

    boolean hasException();

    @Nullable
    TResult getResult();
}
