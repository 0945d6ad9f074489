package app.promise;

import org.jdeferred.Promise;

/**
 * The first failure among the promises of a MasterPromise: its index in the input and its reject
 * value.
 */
public class OneReject {

	private final int index;
	private final Promise promise;
	private final Object reject;

	public OneReject(int index, Promise promise, Object reject) {
		this.index = index;
		this.promise = promise;
		this.reject = reject;
	}

	public int getIndex() {
		return index;
	}

	public Object getReject() {
		return reject;
	}

	@Override
	public String toString() {
		return "OneReject [index=" + index + ", promise=" + promise + ", reject=" + reject + "]";
	}
}
