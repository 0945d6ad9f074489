/*
 * Preference that can show its summary in one colour by wrapping it in a foreground colour span.
 */
package top.peldera.ui.widget.preference;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.preference.Preference;

/**
 * Preference whose summary can be shown in a colour of its own.
 */
public class ColorSummaryPreference extends Preference {

    public ColorSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSummary(@ColorInt int color, CharSequence summary) {
        SpannableString text = new SpannableString(summary);
        // The span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps any text added later at
        // either end out of it.
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSummary(text);
    }
}
