package writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Writes named fields; each method returns a FieldWriter so calls can be chained.
 */
public interface FieldWriter {
    @NonNull
    FieldWriter writeLong(@NonNull String field, long value) throws IOException;
    /**
     * The field name must not be null, but the value may be.
     */
    @NonNull
    FieldWriter writeValue(@NonNull String field, @Nullable Object value) throws IOException;
}
