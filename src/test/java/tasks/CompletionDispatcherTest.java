/*
 * Tests CompletionDispatcher, which takes an executor and a listener. onComplete ignores canceled
 * and failed tasks and hands delivery of a successful task's result to the executor. Here the
 * executor only collects Runnables, so the test decides when delivery runs.
 */
package tasks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CompletionDispatcherTest {

    /**
     * A minimal Task whose state and result are fixed when it is created.
     */
    private static Task<String> task(boolean canceled, boolean failed, String result) {
        return new Task<String>() {
            public boolean isCanceled() { return canceled; }
            public boolean hasException() { return failed; }
            public String getResult() { return result; }
        };
    }

    @Test
    public void onlyASuccessfulTaskReachesTheListenerThroughTheExecutor() {
        List<Runnable> queued = new ArrayList<>();
        List<Object> received = new ArrayList<>();
        // queued::add serves as an executor that holds work until run, and received::add is the
        // listener.
        CompletionDispatcher<String> dispatcher = new CompletionDispatcher<>(queued::add, received::add);

        dispatcher.onComplete(task(true, false, "canceled"));
        dispatcher.onComplete(task(false, true, "failed"));
        dispatcher.onComplete(task(false, false, "done"));
        assertEquals(1, queued.size());
        // Nothing has been delivered before the queued runnable runs, so the listener is never
        // called inline.
        assertEquals(0, received.size());

        // The single queued job delivers only "done".
        queued.get(0).run();
        assertEquals(List.of("done"), received);
    }
}
