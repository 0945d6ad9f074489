package app.result;

import androidx.annotation.Nullable;

/**
 * A value with its status and, for a failure, an error code.
 */
final class ResultImpl<T> extends Result<T> {
	@Nullable
	private final Integer errorCode;
	private final T value;
	private final Status status;

	ResultImpl(@Nullable Integer errorCode, T value, Status status) {
		this.errorCode = errorCode;
		this.value = value;
		this.status = status;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	@Nullable
	@Override
	public Integer getErrorCode() {
		return errorCode;
	}
}
