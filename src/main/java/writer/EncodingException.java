/*
 * Checked exception for values the writer cannot encode; as an IOException, it passes through
 * ObjectWriter.write.
 */
package writer;

import java.io.IOException;

/**
 * A value could not be encoded, e.g. no encoder is registered for its type.
 */
public class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }
}
