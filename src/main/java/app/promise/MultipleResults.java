/*
 * Fixed-size holder of OneResult values addressed by input index. Slots start as null until
 * setResult fills them, and iteration runs over a snapshot of the copy-on-write list.
 */
package app.promise;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultipleResults implements Iterable<OneResult> {

	private final List<OneResult> results;

	public MultipleResults(int num) {
		results = new CopyOnWriteArrayList<>(new OneResult[num]);
	}

	protected void setResult(int index, OneResult result) {
		results.set(index, result);
	}

	@Override
	public Iterator<OneResult> iterator() {
		return results.iterator();
	}

	@Override
	public String toString() {
		return "MultipleResults [results=" + results + "]";
	}

}
