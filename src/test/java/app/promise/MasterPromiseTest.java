/*
 * Checks MasterPromise over two deferreds. It resolves only after every input has resolved, with
 * the results in input order and not in the order they finished, and it passes progress on both as
 * each input's own progress and as a count of finished inputs. On failure, the first rejection
 * wins and carries its input's index.
 */
package app.promise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;
import org.junit.Test;

public class MasterPromiseTest {

    @Test
    public void resolvesWithTheResultsInInputOrderOnceAllAreDone() {
        DeferredObject<String, String, Integer> first = new DeferredObject<>();
        DeferredObject<String, String, Integer> second = new DeferredObject<>();
        MasterPromise master = new MasterPromise(first, second);
        List<Object> progress = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        master.progress(progress::add).done(r -> r.forEach(one -> results.add(one.getResult())));

        // The second input reports progress and resolves before the first, so the results must be
        // reordered to match the inputs.
        second.notify(50);
        second.resolve("b");
        // One finished input is not enough; the master stays pending until both are done.
        assertTrue(master.isPending());
        first.resolve("a");

        assertTrue(master.isResolved());
        assertEquals(List.of("a", "b"), results);
        assertTrue(progress.get(0) instanceof OneProgress);
        // The last progress event is the master's count, which reaches 2 once both inputs have
        // resolved.
        assertEquals(2, ((MasterProgress) progress.get(progress.size() - 1)).getDone());
    }

    @Test
    public void theFirstFailureRejectsWithItsIndexAndLaterOnesAreIgnored() {
        DeferredObject<String, String, Integer> first = new DeferredObject<>();
        DeferredObject<String, String, Integer> second = new DeferredObject<>();
        MasterPromise master = new MasterPromise(first, second);
        List<OneReject> rejects = new ArrayList<>();
        master.fail(rejects::add);

        second.reject("broken");
        // This rejection comes after the master has already failed, so it produces no second
        // callback.
        first.reject("later");

        assertTrue(master.isRejected());
        assertEquals(1, rejects.size());
        // The index is 1 because the second input in constructor order failed first.
        assertEquals(1, rejects.get(0).getIndex());
        assertEquals("broken", rejects.get(0).getReject());
    }
}
