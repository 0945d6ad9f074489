package location.mock;

import android.content.Intent;

import androidx.annotation.NonNull;

import top.peldera.moloc.base.ProviderListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Adds dumping, intent handling and the start of the environment check to ProviderListener.
 */
public interface MockProviderListener extends ProviderListener {
    void dump(FileDescriptor fd, PrintWriter pw, String[] args);
    boolean handleIntent(@NonNull Intent intent);
    void startEnvironmentCheck();
}
