/*
 * Text view for empty pages, centred in both directions, whose text comes from a string resource.
 */
package top.peldera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Centred text telling why there is nothing to show.
 */
public class MyEmptyView extends AppCompatTextView {

    public MyEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it wins over any gravity given in XML.
        setGravity(Gravity.CENTER);
    }

    public void setEmptyText(@StringRes int resId) {
        setText(resId);
    }
}
