package top.peldera.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import top.peldera.ui.R;

/**
 * Card holding one content view made by the subclass. The content's drawable comes from the
 * {@code vector} attribute, or later from setContentDrawable.
 */
public abstract class MyCardItem<T extends View> extends CardView {

    protected T contentView;

    public MyCardItem(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MyCardItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyCardItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCardItem);
        int vector = a.getResourceId(R.styleable.MyCardItem_vector, 0);
        a.recycle();
        if (vector != 0) {
            setContentDrawable(vector);
        }
    }

    /**
     * Called from the constructor, before the subclass's own fields are set.
     */
    protected abstract T createContentView(Context context);

    public abstract void setContentDrawable(@DrawableRes int resId);

    public T getContentView() {
        return contentView;
    }
}
