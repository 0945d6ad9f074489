/*
 * Card that fills itself with one view from createContentView, whichever constructor inflates it,
 * and exposes that view to callers. Subclasses decide the view type T and how a drawable resource
 * is applied to it.
 */
package top.peldera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * Card holding one content view made by the subclass; setContentDrawable gives it its drawable.
 */
public abstract class MyCardItem<T extends View> extends CardView {

    protected T contentView;

    public MyCardItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyCardItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCardItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // All three constructors end here, so contentView is created and added before any subclass
        // constructor code runs.
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called from the constructor, before the subclass's own fields are set.
     */
    protected abstract T createContentView(Context context);

    /**
     * Applies the resource to contentView in whatever way the concrete view type needs.
     */
    public abstract void setContentDrawable(@DrawableRes int resId);

    public T getContentView() {
        return contentView;
    }
}
