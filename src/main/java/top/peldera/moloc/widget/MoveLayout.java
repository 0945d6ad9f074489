/*
 * A card that hosts a RichPathView and tells a drag from a tap. On each down event it records the
 * raw touch point. Once either axis moves past the system touch slop, the gesture is marked as
 * moved, and an up event of a moved gesture returns true. From onInterceptTouchEvent that takes
 * the event away from child views; from onTouchEvent it skips the base handling of the up. Every
 * touch event, and every size change, is also forwarded to an optional MoveCallback before normal
 * handling.
 */
package top.peldera.moloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.richpath.RichPathView;

import top.peldera.ui.widget.MyCardItem;

public class MoveLayout extends MyCardItem<RichPathView> {

    /**
     * Reset on each down; it only ever turns true during a gesture, because every later event ORs
     * in the slop test.
     */
    private boolean moved = false;

    /**
     * Raw screen coordinates, which unlike view-local ones do not shift if this layout moves
     * during the gesture.
     */
    private int downX;
    private int downY;

    private MoveCallback moveCallback;

    /**
     * The deltas are cut to whole pixels before the test. For example, with a 24 px slop a move of
     * (10, 30) counts as moved, because 30 > 24 on the y axis.
     */
    private boolean isMoveBeyondSlop(MotionEvent event) {
        int deltaX = (int) (event.getRawX() - downX);
        int deltaY = (int) (event.getRawY() - downY);
        return Math.abs(deltaX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                Math.abs(deltaY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void dispatchMove(View view, MotionEvent event) {
        if (moveCallback != null) {
            moveCallback.onTouchDispatched(view, event);
        }
    }

    /**
     * The callback sees each event first, including ones a child will handle and ones later
     * intercepted; it cannot consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatchMove(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected RichPathView createContentView(Context context) {
        RichPathView contentView = new RichPathView(context);
        // 设置contentView的事件不响应，清除多余的点击效果
        contentView.setClickable(false);
        contentView.setFocusable(false);
        return contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignores events other than down, move and up, such as cancel, and leaves them to
                // the base class.
                moved |= isMoveBeyondSlop(ev);
                break;
            case MotionEvent.ACTION_UP:
                moved |= isMoveBeyondSlop(ev);
                // Returning true here makes the framework send the child a cancel event, so a
                // dragged child does not treat the release as a click.
                if (moved) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (moveCallback != null) {
            moveCallback.onSizeReady(w, h, oldw, oldh);
        }
    }

    /**
     * Repeats the intercept logic for events that reach this layout directly, when no child took
     * the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= isMoveBeyondSlop(event);
                break;
            case MotionEvent.ACTION_UP:
                moved |= isMoveBeyondSlop(event);
                // For a moved gesture the up never reaches the base class, so its tap handling
                // does not run after a drag.
                if (moved) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentDrawable(@DrawableRes int resId) {
        contentView.setVectorDrawable(resId);
    }

    public void setMoveCallback(MoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    /**
     * Set through setMoveCallback, which replaces any earlier callback; null turns forwarding off.
     */
    public interface MoveCallback {
        void onTouchDispatched(View view, MotionEvent event);
        void onSizeReady(int w, int h, int oldw, int oldh);
    }

    public MoveLayout(@NonNull Context context) {
        super(context);
    }

    public MoveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
