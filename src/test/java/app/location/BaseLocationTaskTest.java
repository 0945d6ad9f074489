/*
 * Checks which answers a location task passes on. LaterTask holds every query until the test
 * answers it from a worker thread, then runs the main looper so a posted delivery reaches its
 * listener. Each listener checks that it runs on the main thread and records the place name. The
 * first test shows that a newer query replaces an older one and that stop drops later answers. The
 * second runs the real ReverseGeocoder with two points in a row.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.geocode.ReverseGeocoder;
import app.request.AddressQuery;
import app.result.AddressResult;

@RunWith(RobolectricTestRunner.class)
public class BaseLocationTaskTest {

    /** Answers each query only when told to, from a worker thread as map SDKs do. */
    private static class LaterTask extends BaseLocationTask {
        final List<AddressQuery> queries = new ArrayList<>();

        @Override
        public void onQuery(@NonNull AddressQuery query) {
            queries.add(query);
        }

        /**
         * Joining the worker ensures deliver has returned before the looper is idled, so any
         * result posted to the main thread runs here and not in a later step.
         */
        void answer(int index, String name) throws InterruptedException {
            AddressQuery query = queries.get(index);
            Thread worker = new Thread(() -> {
                // The result is built from the query's own map name and coordinates, so the only
                // thing that differs between answers is the name.
                AddressResult result = new AddressResult(query.mapName, query.latitude, query.longitude);
                result.name = name;
                query.deliver(result);
            });
            worker.start();
            worker.join();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final List<String> answers = new ArrayList<>();

    private AddressQuery query(double lat, double lng) {
        AddressQuery query = new AddressQuery("SOSO", lat, lng);
        query.setListener(addr -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answers.add(addr.name);
        });
        return query;
    }

    @Test
    public void onlyTheLatestQueryOfARunningTaskIsAnswered() throws InterruptedException {
        LaterTask task = new LaterTask();
        task.start();
        task.query(query(31.1, 121.5));
        task.query(query(31.2, 121.5));
        // The first query was replaced by the second before this answer, so its result is dropped.
        task.answer(0, "first");
        task.answer(1, "second");
        assertEquals(List.of("second"), answers);

        task.query(query(31.3, 121.5));
        // Stopping while query 2 is still open means its later answer must be dropped as well.
        task.stop();
        task.answer(2, "after stop");
        assertTrue(task.isCanceled());
        assertEquals(List.of("second"), answers);
    }

    /** AMap's geocoder, asked twice in a row, answers the second point only, with that point's place. */
    @Test
    public void reverseGeocoderAnswersTheLatestPointWithItsOwnPlace() {
        ReverseGeocoder geocoder = new ReverseGeocoder();
        geocoder.start();
        geocoder.query(query(39.9163, 116.3972));
        geocoder.query(query(31.2194, 121.5405));
        // One idle is enough: the geocoder's answer has to be on the main looper by this point for
        // the listener to record it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("上海科技馆"), answers);
    }
}
