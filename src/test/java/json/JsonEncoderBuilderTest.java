/*
 * Covers JsonEncoderBuilder with a custom object encoder for Place. configure registers a lambda
 * that writes Place fields through FieldWriter. createEncoder then yields an encoder that writes
 * to a Writer, and setIgnoreNullValues drops null fields. The tests check field order and formats,
 * the error for an unregistered type, and that dates stay right while four threads each use their
 * own builder at once.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import writer.EncodingException;
import writer.FieldWriter;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderBuilderTest {

    /**
     * note is left null to exercise null handling, and added is the epoch.
     */
    static final class Place {
        String name = "Home";
        Boolean starred = true;
        Date added = new Date(0);
        String note;
        long seq = 7;
    }

    /**
     * A new encoder is created for each call, so no encoder state carries over between writes.
     */
    private static String write(JsonEncoderBuilder builder, Object value) throws Exception {
        StringWriter out = new StringWriter();
        builder.createEncoder().write(value, out);
        return out.toString();
    }

    private static JsonEncoderBuilder placeEncoder() {
        // writeValue returns the writer, which allows chaining, and the fields come out in call
        // order.
        return new JsonEncoderBuilder().configure(config -> config.registerObjectEncoder(Place.class, (value, writer) -> {
            Place place = (Place) value;
            ((FieldWriter) writer).writeValue("name", place.name).writeValue("starred", place.starred)
                    .writeValue("added", place.added).writeValue("note", place.note).writeLong("seq", place.seq);
        }));
    }

    @Test
    public void writesRegisteredObjectsWithStringBooleanAndUtcDate() throws Exception {
        // Date(0) is written as an ISO-8601 UTC string with milliseconds, and the null note is
        // written as null.
        assertEquals("{\"name\":\"Home\",\"starred\":true,\"added\":\"1970-01-01T00:00:00.000Z\",\"note\":null,\"seq\":7}",
                write(placeEncoder(), new Place()));
        // With ignoreNullValues the note key disappears entirely, not only its value.
        assertEquals("{\"name\":\"Home\",\"starred\":true,\"added\":\"1970-01-01T00:00:00.000Z\",\"seq\":7}",
                write(placeEncoder().setIgnoreNullValues(true), new Place()));
    }

    @Test
    public void anUnknownTypeFailsWithItsName() {
        EncodingException e = assertThrows(EncodingException.class, () -> write(new JsonEncoderBuilder(), new Place()));
        // The message gives the nested type with a dot before Place, not a $.
        assertEquals("Couldn't find encoder for type json.JsonEncoderBuilderTest.Place", e.getMessage());
    }

    /** Encoders on several threads at once still write each date right. */
    @Test
    public void datesAreWrittenRightFromSeveralThreadsAtOnce() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<String>> wrong = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // Thread starts are 400 days apart (86,400,000 ms per day), so the four threads cover
            // different date ranges.
            long start = t * 400L * 86_400_000L;
            wrong.add(threads.submit(() -> {
                // Each thread has its own reference formatter because SimpleDateFormat is not
                // thread-safe; the encoder's output must match it for every date.
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                JsonEncoderBuilder builder = placeEncoder();
                for (int i = 0; i < 3000; i++) {
                    Place place = new Place();
                    // Steps are one hour plus one millisecond, so hours, days and milliseconds all
                    // vary. For example, i=1000 lands 1000 hours and 1 s past start, which is 41
                    // days 16 hours and 1 s.
                    place.added = new Date(start + i * 3_600_001L);
                    String json = write(builder, place);
                    if (!json.contains("\"added\":\"" + utc.format(place.added) + "\"")) {
                        // The first mismatching JSON is returned as the failure; null means all
                        // 3000 dates matched.
                        return json;
                    }
                }
                return null;
            }));
        }
        // shutdown lets the submitted tasks finish. get then waits for each result and rethrows
        // any exception raised in a thread.
        threads.shutdown();
        for (Future<String> result : wrong) {
            assertNull(result.get());
        }
    }
}
