/*
 * Abstract value holder with a status and an optional error code; success builds one with
 * Status.DEFAULT.
 */
package app.result;

import androidx.annotation.Nullable;

public abstract class Result<T> {

	public abstract T getValue();

	public abstract Status getStatus();

	@Nullable
	public abstract Integer getErrorCode();

	public static <T> Result<T> success(T value) {
		return new ResultImpl<>(null, value, Status.DEFAULT);
	}
}
