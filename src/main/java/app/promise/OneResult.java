package app.promise;

import org.jdeferred.Promise;

/**
 * The value one promise of a MasterPromise resolved with, at its index in the input.
 */
public class OneResult {

	private final int index;
	private final Promise promise;
	private final Object result;

	public OneResult(int index, Promise promise, Object result) {
		this.index = index;
		this.promise = promise;
		this.result = result;
	}

	public Object getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "OneResult [index=" + index + ", promise=" + promise + ", result=" + result + "]";
	}
}
