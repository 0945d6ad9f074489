/*
 * Runs a reveal transition for an XAT_TransitionView. startMotion records a source view's screen
 * rectangle in a static map under a generated key, and create binds a view to that rectangle.
 * start animates the view's reveal progress from 0 to 1, and exit animates it back toward 0. Each
 * MotionUtils runs at most one animator, and starting another cancels the previous one, whose
 * listener then gets onCancel. Without a source rectangle nothing is animated: the view is shown
 * whole and onFinish is posted to the next message loop.
 */
package top.peldera.anim.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that grows out of the view it was opened from and shrinks back into it. startMotion
 * keeps the source view's bounds under a key; create(view, key).start() grows the screen from
 * them, exit() shrinks it back, release(key) forgets them.
 */
public class MotionUtils {

    public interface MotionEndListener {
        void onMotionEnd(@NonNull String key);
    }

    public interface TransitionListener {
        void onFinish();

        void onCancel();
    }

    public interface ExitCallback extends TransitionListener {
    }

    private static final long DURATION = 300;
    /**
     * Shared by all instances, and entries stay here until release(key) removes them.
     */
    private static final Map<String, Rect> sources = new HashMap<>();
    /**
     * The counter only grows, so each startMotion call in the process gets a fresh key: motion_1,
     * motion_2 and so on.
     */
    private static int lastKey;

    private final XAT_TransitionView view;
    private TransitionListener transitionListener;
    private ValueAnimator animator;

    private MotionUtils(XAT_TransitionView view) {
        this.view = view;
    }

    /**
     * Keeps the on-screen bounds of fromView and reports their key on the next message loop.
     */
    public static void startMotion(@NonNull View fromView, @NonNull final MotionEndListener listener) {
        int[] location = new int[2];
        // Bounds are taken in screen coordinates, the same frame that XAT_TransitionView subtracts
        // its own screen position from when it draws.
        fromView.getLocationOnScreen(location);
        final String key = "motion_" + (++lastKey);
        sources.put(key, new Rect(location[0], location[1],
                location[0] + fromView.getWidth(), location[1] + fromView.getHeight()));
        // Posting delays the callback until after the current message, so the listener never runs
        // inside startMotion itself.
        fromView.post(() -> listener.onMotionEnd(key));
    }

    /**
     * A transition of view from the bounds kept under key; with none, view shows at once.
     */
    public static MotionUtils create(@NonNull XAT_TransitionView view, @Nullable String key) {
        // An unknown or already released key also yields null, so the view then shows at once, as
        // with a null key.
        view.setRevealSource(key == null ? null : sources.get(key));
        return new MotionUtils(view);
    }

    public static void release(@Nullable String key) {
        sources.remove(key);
    }

    public void setTransitionListener(TransitionListener listener) {
        this.transitionListener = listener;
    }

    /** Grows the view from its source bounds. */
    public MotionUtils start() {
        // The inner listener reads transitionListener when the animation ends, so a listener set
        // after start still gets the outcome.
        animate(0f, 1f, new TransitionListener() {
            @Override
            public void onFinish() {
                if (transitionListener != null) {
                    transitionListener.onFinish();
                }
            }

            @Override
            public void onCancel() {
                if (transitionListener != null) {
                    transitionListener.onCancel();
                }
            }
        });
        return this;
    }

    /** Shrinks the view back into its source bounds, then tells callback. */
    public void exit(@NonNull ExitCallback callback) {
        // Starts from the current progress rather than 1, so an exit during the grow animation
        // shrinks from where it is without a jump.
        animate(view.getRevealProgress(), 0f, callback);
    }

    private void animate(float from, float to, final TransitionListener listener) {
        // Canceling fires the old animator's onAnimationCancel, so the previous transition's
        // listener gets onCancel before this one begins.
        if (animator != null) {
            animator.cancel();
        }
        // Without a source, even exit leaves progress at 1, and its callback is posted rather than
        // animated.
        if (!view.hasRevealSource()) {
            view.setRevealProgress(1f);
            view.post(listener::onFinish);
            return;
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame sets the progress, which invalidates the view so that dispatchDraw clips to
        // the new rectangle.
        animator.addUpdateListener(a -> view.setRevealProgress((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, and this flag
            // keeps a canceled run from also reporting onFinish.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                listener.onCancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }
}
