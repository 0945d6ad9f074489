/*
 * Combines several jdeferred promises into one deferred that resolves with all their results in
 * input order, or rejects as soon as any one of them fails. Each input gets fail, progress and
 * done callbacks that lock on this object and return early once it is no longer pending, so the
 * first outcome wins and later callbacks are ignored. Every done or fail first notifies a
 * MasterProgress with the current counts, while this object is still pending.
 */
package app.promise;

import java.util.concurrent.atomic.AtomicInteger;

import org.jdeferred.impl.DeferredObject;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.ProgressCallback;
import org.jdeferred.Promise;

/**
 * The MasterPromise class summaries all progress and results of a list of promises.
 */
public class MasterPromise extends DeferredObject<MultipleResults, OneReject, MasterProgress> {

	private final MultipleResults results;
	private final AtomicInteger doneCount = new AtomicInteger();
	private final AtomicInteger failCount = new AtomicInteger();
	private final int total;

	/**
	 * Constructor
	 * 
	 * @param promises a list of promises
	 */
	public MasterPromise(final Promise... promises) {
		// An empty list is refused instead of resolving at once with no results.
		if (promises == null || promises.length == 0) {
			throw new IllegalArgumentException("Promises is null or empty");
		}
		total = promises.length;
		results = new MultipleResults(total);
		for (int i = 0; i < promises.length; i++) {
			final int index = i;
			final Promise promise = promises[i];
			promise.fail(new FailCallback<Object>() {
				@Override
				public void onFail(Object result) {
					synchronized (MasterPromise.this) {
						if (!isPending()) {
							return;
						}
						final int fc = failCount.incrementAndGet();
						MasterPromise.this.notify(new MasterProgress(doneCount.get(), fc, total));
						reject(new OneReject(index, promise, result));
					}
				}
			}).progress(new ProgressCallback() {
				@Override
				public void onProgress(Object progress) {
					synchronized (MasterPromise.this) {
						if (!isPending()) {
							return;
						}
						MasterPromise.this.notify(new OneProgress(doneCount.get(), failCount.get(), total, index, promise, progress));
					}
				}
			}).done(new DoneCallback() {
				@Override
				public void onDone(Object result) {
					synchronized (MasterPromise.this) {
						if (!isPending()) {
							return;
						}
						// The result is stored by input index before counting. With three inputs,
						// the third done gives dc 3, notifies progress 3 of 3 and then resolves.
						results.setResult(index, new OneResult(index, promise, result));
						final int dc = doneCount.incrementAndGet();
						MasterPromise.this.notify(new MasterProgress(dc, failCount.get(), total));
						if (dc == total) {
							resolve(results);
						}
					}
				}
			});
		}
	}

}
