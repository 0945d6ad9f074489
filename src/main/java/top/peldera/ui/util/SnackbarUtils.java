/*
 * Static helper that builds short snackbars without showing them.
 */
package top.peldera.ui.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The private constructor keeps the class from being instantiated.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    /**
     * A short snackbar on the nearest suitable parent of view; the caller styles and shows it.
     */
    public static Snackbar make(View view, CharSequence text) {
        return Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
    }
}
