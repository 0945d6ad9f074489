/*
 * Runs a single draggable floating popup: it shows it with a slide-in, hides it with a fade-out
 * and removal, snaps it to a side edge after a drag, and switches it to the expanded look while
 * mocking is active. setVisible writes each show or hide request into pendingAction, which keeps
 * only the latest request. That slot is read at once when nothing is animating, or later by an
 * animation's end or cancel callback. Each show builds a new MockFloatView and restores the
 * position saved by the last hide. Touches arrive through MoveLayout.MoveCallback and taps through
 * MockFloatView.ClickListener.
 */
package app.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.core.app.ActivityOptionsCompat;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicInteger;

import app.mock.PoiMockManager;
import app.device.IntentHelper;
import app.util.ProcessUtils;
import top.peldera.moloc.base.ResultCallback;
import app.toast.ToastUtil;
import top.peldera.moloc.R;
import top.peldera.moloc.widget.MockPopupItem;
import top.peldera.moloc.widget.MoveLayout;
import ui.util.AndroidUtils;

public class FloatWindowManager implements MoveLayout.MoveCallback, MockFloatView.ClickListener {
    protected MockPopupItem view;
    protected MockFloatView popup;
    protected WindowManager windowManager;
    /**
     * Screen width minus the popup's measured width, set in onSizeReady. It is the largest x
     * offset, and half of it is the midpoint that decides left or right. Until the first size
     * callback it is 0.
     */
    protected int windowWidth;
    private boolean showing = false;
    private final int edgeMargin;
    private boolean inMocking = false;
    /**
     * A value of -1 means no position has been saved yet, so showView uses its default top-right
     * spot.
     */
    protected int xOffset = -1;
    protected int yOffset = -1;
    ContextThemeWrapper themeContext;
    private int touchStartX;
    private int touchStartY;
    private float touchRawX;
    private float touchRawY;
    protected Point screenSize;

    // 1 = show, 2 = hide, 0 = nothing pending
    private AtomicInteger pendingAction = new AtomicInteger(0);
    /**
     * Stays true while an animation runs, and after a fade-out until scheduleAction's delayed
     * step. While true, touches are dropped and setVisible only records its request.
     */
    private boolean animating = false;
    private boolean dragging = false;
    private Context context;
    private Handler handler;

    public FloatWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (screenSize == null) {
            screenSize = new Point();
        }
        // The screen size is read once here, and the snap duration and windowWidth use this stored
        // value.
        display.getSize(screenSize);
        // This y offset from the top is used for the first show. Example: a 60 px status bar gives
        // 240.
        edgeMargin = AndroidUtils.getStatusBarHeight() * 4;
        themeContext = new ContextThemeWrapper(this.context, R.style.MockPopupItem);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The window is removed at once. The pending request is handled 50 ms later on the main
     * thread. animating stays true until then, so setVisible calls made in that gap are queued and
     * not run directly.
     */
    private void scheduleAction(final int action) {
        removeFloatView();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                handlePendingAction(action);
            }
        }, 50);
    }

    private boolean isIdle() {
        return !animating;
    }

    /**
     * The null check makes repeated calls harmless. Listeners are cleared before the window is
     * removed, and clearing view lets the next showView pass its guard.
     */
    private void removeFloatView() {
        if (view == null) {
            return;
        }
        popup.destroy();
        windowManager.removeView(view);
        view = null;
    }

    /**
     * The argument has no effect on the branch taken. getAndSet(0) reads and clears the slot in
     * one step, so each stored request runs at most once.
     */
    private void handlePendingAction(int action) {
        int nextAction = pendingAction.getAndSet(0);
        switch (nextAction) {
            case 1:
                showView();
                break;
            case 2:
                hideView();
                break;
            default:
                break;
        }
    }

    /**
     * Slide in mock view from left or right.
     */
    private void animateSlideIn(WindowManager.LayoutParams params) {
        // A view that was just added has not been laid out yet, so it is measured here to get a
        // width for the start offset.
        if (view.getWidth() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Because gravity is END, an x beyond the midpoint means the popup sits near the left
        // edge, so it starts one width off-screen to the left. Otherwise it starts off to the
        // right.
        int translation = params.x > (windowWidth / 2) ?
                -view.getMeasuredWidth() : view.getMeasuredWidth();
        view.setTranslationX(translation);
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view, "translationX", translation, 0);
        transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        transAnimator.setDuration(500);
        transAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                handlePendingAction(11);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Resetting the translation keeps a cancelled slide-in from leaving the popup
                // partly off-screen.
                if (view != null) {
                    view.setTranslationX(0);
                }
                animating = false;
                handlePendingAction(12);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The flag is set before start so the busy state holds from the moment the animation is
        // requested.
        animating = true;
        transAnimator.start();
    }

    /**
     * Snap float view to left or right.
     */
    private void snapToEdge(WindowManager.LayoutParams params) {
        final int paramX = params.x;
        // Snaps to the nearer side: windowWidth is the left edge and 0 is the right edge.
        int dest = paramX > (windowWidth / 2) ? windowWidth : 0;
        // The animator calls the public setParamX through reflection by the property name
        // "paramX", so that method's name and signature must stay as they are.
        ObjectAnimator transAnimator = ObjectAnimator.ofInt(FloatWindowManager.this,
                "paramX", paramX, dest);
        // The duration scales with distance against half the screen, with a floor of 180 ms.
        // Example: screen 1080, windowWidth 900, x 600 gives dest 900, ratio 300/540 ≈ 0.556, and
        // 555 ms.
        float ratio = Math.abs((float) (dest - paramX) / (screenSize.x / 2));
        long duration = Math.max((long) (ratio * 1000.0F), 180L);
        transAnimator.setInterpolator(new BounceInterpolator());
        transAnimator.setDuration(duration);
        transAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                handlePendingAction(31);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled snap still places the window at its target edge.
                setParamX(dest);
                animating = false;
                handlePendingAction(32);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animating = true;
        transAnimator.start();
    }

    /**
     * Fade view out by slide it to left or right
     */
    private void animateFadeOut(WindowManager.LayoutParams params) {
        // The fade-out slides toward the same nearby edge as the slide-in direction, while alpha
        // drops to half.
        PropertyValuesHolder translation = PropertyValuesHolder
                .ofFloat("translationX", 0, params.x > (windowWidth / 2) ?
                        -view.getWidth() : view.getWidth());
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.5f);
        ObjectAnimator outAnimator = ObjectAnimator
                .ofPropertyValuesHolder(view, translation, alpha);
        outAnimator.setInterpolator(new AccelerateInterpolator());
        outAnimator.setStartDelay(180);
        outAnimator.setDuration(280);
        outAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end and cancel callbacks do not clear animating themselves. scheduleAction
                // removes the window and clears the flag in its delayed step.
                scheduleAction(21);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                scheduleAction(22);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animating = true;
        outAnimator.start();
    }

    private void hideView() {
        // Only hide a view that exists and is shown.
        if (view == null || !showing) {
            return;
        }
        // showing is cleared before the animation, so a second hide during the fade-out returns
        // early.
        showing = false;
        WindowManager.LayoutParams params
                = (WindowManager.LayoutParams) popup.getLayoutParams();
        // The current position is saved so the next showView reopens the popup in the same place.
        xOffset = params.x;
        yOffset = params.y;
        animateFadeOut(params);
    }

    private void showView() {
        // Only show when no view exists and nothing is shown yet.
        if (view != null || showing) {
            return;
        }
        // A new holder and view are created on each show, because hide removes and drops the
        // previous ones.
        popup = new MockFloatView(themeContext);
        popup.setClickListener(this);
        view = popup.inflateView();
        view.setMoveCallback(this);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
        if (xOffset >= 0) {
            params.x = xOffset;
            params.y = yOffset;
        } else {
            params.x = 0;
            params.y = edgeMargin;
        }
        windowManager.addView(view, params);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The new view starts in the default state, so the current mocking state is applied again.
        popup.setExpanded(inMocking);
        animateSlideIn(params);
        showing = true;
    }

    /**
     * Called on every animation frame by the snap animator. It does nothing once the view has been
     * removed. Because the view is in the window, popup.getLayoutParams returns that window's own
     * params.
     */
    public void setParamX(int newValue) {
        if (view == null) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
        params.x = newValue;
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public void onPopupClick() {
        if (inMocking) {
            // Stop mocking if click button while in mocking.
            PoiMockManager.stopMock(new ResultCallback<Boolean>() {
                @Override
                public void onResult(int status, Boolean isOk) {
                    // Any nonzero status leaves mocking on, with no toast shown.
                    if (status != 0) {
                        return;
                    }
                    ToastUtil.show(R.string.end_mock);
                    setMocking(false);
                }
            });
        } else {
            // Otherwise open home with a scale-up animation from the popup.
            int[] location = new int[2];
            // The popup's screen bounds are used as the origin of the scale-up transition into the
            // home screen.
            view.getLocationOnScreen(location);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                    view, location[0], location[1], view.getWidth(), view.getHeight());
            IntentHelper.openHome(ProcessUtils.getApplication(), options.toBundle());
        }
    }

    @Override
    public void onTouchDispatched(View v, MotionEvent event) {
        // Drop event if current status is animating.
        if (!isIdle()) {
            return;
        }
        int action = event.getAction();
        // Only ACTION_DOWN can start a drag, so a MOVE or UP event without a prior DOWN is
        // ignored.
        if (action != MotionEvent.ACTION_DOWN && !dragging) {
            return;
        }
        WindowManager.LayoutParams params
                = (WindowManager.LayoutParams) popup.getLayoutParams();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                touchStartX = params.x;
                touchStartY = params.y;
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The horizontal delta is subtracted because x counts from the right edge.
                // Example: start x 100 and a 30 px move to the right give x 70, which moves the
                // popup 30 px right.
                params.x = touchStartX - (int) (event.getRawX() - touchRawX);
                params.y = touchStartY + (int) (event.getRawY() - touchRawY);
                windowManager.updateViewLayout(view, params);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // snapToEdge sets animating, so events that arrive before the snap finishes are
                // dropped.
                snapToEdge(params);
                dragging = false;
                break;
        }
    }

    @Override
    public void onSizeReady(int measuredWidth, int measuredHeight, int oldWidth, int oldHeight) {
        // Only the first nonzero measurement after a 0x0 size sets windowWidth. Example: screen
        // 1080 and a popup 180 wide give 900.
        if (oldWidth == 0 && oldHeight == 0 && measuredWidth > 0 && measuredHeight > 0) {
            windowWidth = screenSize.x - view.getMeasuredWidth();
        }
    }

    public void release() {
        // Clears any posted delayed step, including one waiting after a fade-out, so a request
        // still in the slot stays unhandled until the next setVisible.
        handler.removeCallbacksAndMessages(null);
        animating = false;
    }

    /**
     * Prints the showing, mocking and animation flags, windowWidth and the saved offsets for
     * diagnostics.
     */
    public void dump(FileDescriptor fd, PrintWriter printWriter, String[] args) {
        printWriter.println("==========浮窗信息============");
        printWriter.println("show: " + showing + ", inMocking: " + inMocking
                + ", mWidth: " + windowWidth);
        printWriter.println("animation: " + animating);
        printWriter.println("xOffset: " + xOffset + ", yOffset: " + yOffset);
    }

    public void setVisible(boolean isVisible) {
        int nextState = isVisible ? 1 : 2;
        // A later call overwrites an earlier one. For example, hide and then show during a
        // fade-out leaves 1, so the popup reappears after removal.
        pendingAction.getAndSet(nextState);
        // A running animation's callback will consume the slot later.
        if (animating) {
            return;
        }
        handlePendingAction(0);
    }

    public void setMocking(boolean mocking) {
        if (this.inMocking == mocking) {
            return;
        }
        this.inMocking = mocking;
        // While hidden, the value is only stored, and showView applies it on the next show.
        if (!showing) {
            return;
        }
        popup.setExpanded(mocking);
    }
}
