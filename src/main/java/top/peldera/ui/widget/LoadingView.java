/*
 * Progress bar that spins without showing a known amount.
 */
package top.peldera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning indicator shown while a page loads.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forced on after the attributes have been applied.
        setIndeterminate(true);
    }
}
