/*
 * Collects per-class encoders and options, then builds an ObjectWriter that writes JSON with them.
 * String, Boolean and Date value serializers are registered by default. Each class sits in at most
 * one of the two encoder maps, because each register method removes the class from the other map,
 * so the later registration wins. The returned writer reads the builder's maps and options on
 * every write call, not when createEncoder runs, so later changes to the builder affect writers
 * already created. Each write builds a fresh JsonObjectWriter, encodes the root value and then
 * calls finish.
 */
package json;

import androidx.annotation.NonNull;

import config.Configurator;
import config.EncoderConfig;
import writer.ChainWriter;
import writer.ObjectWriter;
import writer.ValueEncoder;
import writer.ValueSerializer;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderConfig<JsonEncoderBuilder> {
  private static final ValueEncoder<Object> defaultFallbackEncoder = FallbackEncoder.getInstance();
  private static final ValueSerializer<String> stringEncoder = StringEncoder.getInstance();
  private static final ValueSerializer<Boolean> booleanEncoder = BooleanEncoder.getInstance();
  /**
   * One DateEncoder is shared by every builder, which is why its formatter is locked.
   */
  private static final DateEncoder dateEncoder = new DateEncoder();

  private final Map<Class<?>, ValueEncoder<?>> objectEncoders = new HashMap<>();
  private final Map<Class<?>, ValueSerializer<?>> valueEncoders = new HashMap<>();
  private ValueEncoder<Object> fallbackEncoder = defaultFallbackEncoder;
  private boolean ignoreNullValues = false;

  public JsonEncoderBuilder() {
    // Registered through the public method, so a later registerObjectEncoder for one of these
    // classes replaces the default.
    registerValueEncoder(String.class, stringEncoder);
    registerValueEncoder(Boolean.class, booleanEncoder);
    registerValueEncoder(Date.class, dateEncoder);
  }

  @NonNull
  public ObjectWriter createEncoder() {
    return new ObjectWriter() {
      @Override
      public void write(@NonNull Object input, @NonNull Writer output) throws IOException {
        // A new JsonObjectWriter per call keeps any per-write state from carrying over between
        // writes.
        JsonObjectWriter objectWriter = new JsonObjectWriter(output, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        objectWriter.encodeValue(input, false);
        objectWriter.finish();
      }
    };
  }

  @NonNull
  public JsonEncoderBuilder configure(@NonNull Configurator configurator) {
    // The configurator receives this builder to register encoders on; returning this allows
    // chained calls.
    configurator.configure(this);
    return this;
  }

  @NonNull
  public JsonEncoderBuilder setIgnoreNullValues(boolean ignoreNulls) {
    ignoreNullValues = ignoreNulls;

    return this;
  }

  @NonNull
  @Override
  public <T> JsonEncoderBuilder registerObjectEncoder(@NonNull Class<T> clazz, @NonNull ValueEncoder<? super T> encoder) {
    objectEncoders.put(clazz, encoder);
    // Keeps the class in one map only; for example, registering an object encoder for Date drops
    // the default Date serializer.
    valueEncoders.remove(clazz);

    return this;
  }

  @NonNull
  public <T> JsonEncoderBuilder registerValueEncoder(@NonNull Class<T> clazz, @NonNull ValueSerializer<? super T> serializer) {
    valueEncoders.put(clazz, serializer);
    // Mirror of registerObjectEncoder: a value serializer displaces any object encoder for the
    // same class.
    objectEncoders.remove(clazz);

    return this;
  }

  private static final class DateEncoder implements ValueSerializer {
    /**
     * The pattern writes a literal Z, so the zone must stay UTC for that suffix to hold. Locale.US
     * keeps the digits ASCII. Shared by all encoders, so it is used under its own lock.
     */
    private static final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static {
      //noinspection ConstantConditions
      formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void serialize(@NonNull Object input, @NonNull Object output) throws IOException {
      encodeDate((Date) input, (ChainWriter) output);
    }

    public void encodeDate(@NonNull Date input, @NonNull ChainWriter output) throws IOException {
      String text;
      // SimpleDateFormat keeps mutable state during format, so concurrent calls without this lock
      // can produce corrupted text.
      synchronized (formatter) {
        // For example, epoch millisecond 0 formats as 1970-01-01T00:00:00.000Z.
        text = formatter.format(input);
      }
      output.writeString(text);
    }
  }
}
