/*
 * Serializes a tree of values as JSON through one Android JsonWriter stream. encodeValue chooses a
 * path from the runtime type: null, number, collection, map, a registered object encoder, a
 * registered value serializer, or the fallback. Encoders get this writer back and call writeValue,
 * writeLong, writeString or writeBoolean. Those calls reach encodeValue again for nested values,
 * so everything goes through the same stream and the same null rule. Call finish once the top
 * value is written so buffered output reaches the Writer.
 */
package json;

import android.util.JsonWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import writer.ChainWriter;
import writer.FieldWriter;
import writer.ValueEncoder;
import writer.ValueSerializer;

/**
 * Writes values as JSON, handing each object to the encoder registered for its class: object
 * encoders write named fields through this writer, value encoders write one plain value. Types with
 * no encoder go to the fallback encoder.
 */
final class JsonObjectWriter implements ChainWriter, FieldWriter {
    private final JsonWriter jsonWriter;
    /**
     * Looked up by exact runtime class, so a subclass of a registered type does not match and
     * falls through to the next branch.
     */
    private final Map<Class<?>, ValueEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueSerializer<?>> valueEncoders;
    private final ValueEncoder<Object> fallbackEncoder;
    /**
     * When true, writeValue drops null fields and map entries with null values; nulls inside a
     * collection still go out as JSON null, because items skip writeValue.
     */
    private final boolean ignoreNullValues;

    JsonObjectWriter(@NonNull Writer writer, @NonNull Map<Class<?>, ValueEncoder<?>> objectEncoders,
                     @NonNull Map<Class<?>, ValueSerializer<?>> valueEncoders,
                     @NonNull ValueEncoder<Object> fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @NonNull
    @Override
    public JsonObjectWriter writeString(@Nullable String value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @NonNull
    @Override
    public JsonObjectWriter writeBoolean(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @NonNull
    @Override
    public JsonObjectWriter writeLong(@NonNull String field, long value) throws IOException {
        // Writes name and value together, so it is only valid while an object is open.
        jsonWriter.name(field).value(value);
        return this;
    }

    /**
     * A null value is written as JSON null, or left out when null values are ignored.
     */
    @NonNull
    @Override
    public JsonObjectWriter writeValue(@NonNull String field, @Nullable Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(field);
        return encodeValue(value, false);
    }

    /**
     * Writes one value; with inline an object's fields go into the object being written instead of
     * a new one.
     */
    JsonObjectWriter encodeValue(@Nullable Object value, boolean inline) throws IOException {
        // Branch order matters: numbers, collections and maps are caught first, so an encoder
        // registered for such a class is never reached.
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) value) {
                encodeValue(item, false);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned into text with String.valueOf, so a null key becomes the name
                // "null"; null values follow the ignoreNullValues rule.
                writeValue(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (objectEncoders.containsKey(value.getClass())) {
            // With inline the encoder's fields land in the object the caller already began, so
            // that caller must have opened it.
            if (!inline) {
                jsonWriter.beginObject();
            }
            objectEncoders.get(value.getClass()).encode(value, this);
            if (!inline) {
                jsonWriter.endObject();
            }
        } else if (valueEncoders.containsKey(value.getClass())) {
            // A value serializer writes one bare value and gets no surrounding object.
            valueEncoders.get(value.getClass()).serialize(value, this);
        } else {
            fallbackEncoder.encode(value, this);
        }
        return this;
    }

    /**
     * Flushes only; the Writer passed to the constructor is not closed here.
     */
    void finish() throws IOException {
        jsonWriter.flush();
    }
}
