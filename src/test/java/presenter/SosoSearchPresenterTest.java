/*
 * Checks that SosoSearchPresenter answers only its latest search. A new search replaces the
 * pending callback, and cancel drops the pending search. Results are delivered by idling the main
 * looper. The presenter is a singleton, so its state carries over between the calls in the test.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SosoSearchPresenterTest {

    /** Only the latest search is answered; a cancelled one never is. */
    @Test
    public void onlyTheLatestSearchIsAnswered() {
        List<String> answers = new ArrayList<>();
        SosoSearchPresenter presenter = SosoSearchPresenter.getInstance();
        // The next search replaces this one before the looper runs, so its callback never fires.
        presenter.search("Tower", (code, rows) -> answers.add("Tower " + rows.size()));
        presenter.search("Bridge", (code, rows) -> answers.add("Bridge " + code + " " + rows.size()));
        shadowOf(Looper.getMainLooper()).idle();
        presenter.search("Tower", (code, rows) -> answers.add("cancelled"));
        // cancel runs before idle, so the pending callback is dropped.
        presenter.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // The Bridge query answers with code 0 and one row.
        assertEquals(List.of("Bridge 0 1"), answers);
    }
}
