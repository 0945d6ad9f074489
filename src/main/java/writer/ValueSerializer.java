/*
 * Serializes a value onto a writer, both passed as Object.
 */
package writer;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueSerializer<T> {
    public void serialize(@NonNull Object value, @NonNull Object writer) throws IOException;
}
