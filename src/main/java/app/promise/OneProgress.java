/*
 * Progress event for one input promise. It carries the done, fail and total counts at the moment
 * it was raised, plus that promise's index, the promise itself and the progress value it reported.
 */
package app.promise;

import org.jdeferred.Promise;

public class OneProgress extends MasterProgress {

	private final int index;
	private final Promise promise;
	private final Object progress;

	public OneProgress(
			int done, int fail, int total,
			int index, Promise promise, Object progress
	) {
		super(done, fail, total);
		this.index = index;
		this.promise = promise;
		this.progress = progress;
	}

	@Override
	public String toString() {
		return "OneProgress [index=" + index + ", promise=" + promise + ", progress=" + progress + ", getDone()=" + getDone()
				+ ", getFail()=" + getFail() + ", getTotal()=" + getTotal() + "]";
	}

}
