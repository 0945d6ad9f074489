/*
 * A MoveLayout whose content is a RichPathView vector. setActive switches three named paths of
 * that vector, bg_path, ring_path and arrow_path, between an inactive and an active look. It
 * chains all changes into one animation of 400 ms steps that starts with a single start call.
 * Going active darkens the background, thickens its stroke, swaps the ring and arrow fill colours,
 * rotates the arrow 45 degrees and enlarges it by a quarter; going inactive plays the same steps
 * in reverse.
 */
package top.peldera.moloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.richpath.RichPath;

import top.peldera.ui.widget.anim.PathAnimator;

import top.peldera.moloc.R;

public class MockPopupItem extends MoveLayout {

    /**
     * Holds the value last passed to setActive.
     */
    private boolean active = false;

    public MockPopupItem(@NonNull Context context) {
        super(context);
    }

    public MockPopupItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MockPopupItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each step runs from a fixed start value rather than the current one. Calling setActive(true)
     * twice therefore replays the whole transition from the inactive look, and an animation cut
     * short restarts from its start value.
     */
    public void setActive(boolean active) {
        if (active) {
            RichPath background = contentView.findRichPathByName("bg_path");
            RichPath ring = contentView.findRichPathByName("ring_path");
            RichPath arrow = contentView.findRichPathByName("arrow_path");
            PathAnimator.animate(background)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.background_light), getResources().getColor(R.color.background_dark))
                    .duration(400)
                    .andAnimate(background)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .strokeWidth(0.3f, 0.4f)
                    .duration(400)
                    .andAnimate(ring)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.mc_primary_inverse), getResources().getColor(R.color.text_secondary_inverse))
                    .duration(400)
                    .andAnimate(arrow)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.mc_primary_inverse), getResources().getColor(R.color.text_secondary_inverse))
                    .duration(400)
                    .andAnimate(arrow)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .rotation(0, 45)
                    .duration(400)
                    .andAnimate(arrow)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .scale(1f, 1.25f)
                    .duration(400)
                    .start();
        } else {
            // Mirror of the active branch: every start and end value is swapped, so the arrow
            // turns from 45 back to 0 degrees and shrinks from 1.25 to 1.
            RichPath background = contentView.findRichPathByName("bg_path");
            RichPath ring = contentView.findRichPathByName("ring_path");
            RichPath arrow = contentView.findRichPathByName("arrow_path");
            PathAnimator.animate(background)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.background_dark), getResources().getColor(R.color.background_light))
                    .duration(400)
                    .andAnimate(background)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .strokeWidth(0.4f, 0.3f)
                    .duration(400)
                    .andAnimate(ring)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.text_secondary_inverse), getResources().getColor(R.color.mc_primary_inverse))
                    .duration(400)
                    .andAnimate(arrow)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.text_secondary_inverse), getResources().getColor(R.color.mc_primary_inverse))
                    .duration(400)
                    .andAnimate(arrow)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .rotation(45, 0)
                    .duration(400)
                    .andAnimate(arrow)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .scale(1.25f, 1.0f)
                    .duration(400)
                    .start();
        }
        // Stored after the animation is started, whether or not the state actually changed.
        this.active = active;
    }

    /**
     * setActive looks up paths by name in the vector loaded here, so those names need to match
     * paths inside this drawable.
     */
    @Override
    public void setContentDrawable(@DrawableRes int resId) {
        contentView.setVectorDrawable(resId);
    }
}
