package top.peldera.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import top.peldera.ui.R;

/**
 * Bottom sheet with a title, a message and two buttons: the negative one on the left, the positive
 * one on the right.
 */
public class CommonBottomSheet extends EmptyBottomSheet {

    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public CommonBottomSheet(@NonNull Context context) {
        super(context);
        setContentLayout(R.layout.ui_sheet_common);
        titleView = (TextView) findView(R.id.sheet_title);
        messageView = (TextView) findView(R.id.sheet_message);
        negativeButton = (Button) findView(R.id.sheet_negative);
        positiveButton = (Button) findView(R.id.sheet_positive);
    }

    /**
     * Shows the title in the sheet itself, not in the window's title bar.
     */
    @Override
    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setMessage(@StringRes int resId) {
        messageView.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setButtons(@StringRes int negativeText, View.OnClickListener onNegative,
                           @StringRes int positiveText, View.OnClickListener onPositive) {
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(onNegative);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(onPositive);
    }
}
