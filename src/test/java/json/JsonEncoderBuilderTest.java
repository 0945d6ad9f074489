package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.StringWriter;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import writer.EncodingException;
import writer.FieldWriter;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderBuilderTest {

    static final class Place {
        String name = "Home";
        Boolean starred = true;
        Date added = new Date(0);
        String note;
        long seq = 7;
    }

    private static String write(JsonEncoderBuilder builder, Object value) throws Exception {
        StringWriter out = new StringWriter();
        builder.createEncoder().write(value, out);
        return out.toString();
    }

    private static JsonEncoderBuilder placeEncoder() {
        return new JsonEncoderBuilder().configure(config -> config.registerObjectEncoder(Place.class, (value, writer) -> {
            Place place = (Place) value;
            ((FieldWriter) writer).writeValue("name", place.name).writeValue("starred", place.starred)
                    .writeValue("added", place.added).writeValue("note", place.note).writeLong("seq", place.seq);
        }));
    }

    @Test
    public void writesRegisteredObjectsWithStringBooleanAndUtcDate() throws Exception {
        assertEquals("{\"name\":\"Home\",\"starred\":true,\"added\":\"1970-01-01T00:00:00.000Z\",\"note\":null,\"seq\":7}",
                write(placeEncoder(), new Place()));
        assertEquals("{\"name\":\"Home\",\"starred\":true,\"added\":\"1970-01-01T00:00:00.000Z\",\"seq\":7}",
                write(placeEncoder().setIgnoreNullValues(true), new Place()));
    }

    @Test
    public void anUnknownTypeFailsWithItsName() {
        EncodingException e = assertThrows(EncodingException.class, () -> write(new JsonEncoderBuilder(), new Place()));
        assertEquals("Couldn't find encoder for type json.JsonEncoderBuilderTest.Place", e.getMessage());
    }
}
