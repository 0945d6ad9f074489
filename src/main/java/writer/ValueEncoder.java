/*
 * Encodes a value onto a writer, both passed as Object.
 */
package writer;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoder<T> {
    public void encode(@NonNull Object value, @NonNull Object writer) throws IOException;
}
