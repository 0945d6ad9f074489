/*
 * Chained writer of strings and booleans; each call returns a ChainWriter for further calls.
 */
package writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ChainWriter {
    @NonNull
    ChainWriter writeString(@Nullable String string) throws IOException;
    @NonNull
    ChainWriter writeBoolean(boolean value) throws IOException;
}
