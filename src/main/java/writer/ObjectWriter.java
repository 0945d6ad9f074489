/*
 * Contract for writing a whole object as text to a Writer.
 */
package writer;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes a whole object into a character stream.
 */
public interface ObjectWriter {
    void write(@NonNull Object input, @NonNull Writer output) throws IOException;
}
