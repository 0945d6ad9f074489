/*
 * Builds and plays animations of RichPath properties in one fluent chain. animate creates a fresh
 * PathAnimator whose builders list collects every AnimationBuilder made by andAnimate. Each
 * property call adds one ValueAnimator per path to the current builder. Duration and interpolator
 * are read only when start runs, so they may be set before or after the property calls. Calling
 * start on any builder plays the whole chain at once.
 */
package top.peldera.ui.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.richpath.RichPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates properties of RichPath objects. Each builder names the paths it changes; builders
 * chained with andAnimate all run together once start is called, each with its own duration and
 * interpolator.
 */
public class PathAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();

    private PathAnimator() {
    }

    /**
     * Each call begins a separate chain with its own builders list.
     */
    public static AnimationBuilder animate(RichPath... paths) {
        return new PathAnimator().add(paths);
    }

    private AnimationBuilder add(RichPath... paths) {
        AnimationBuilder builder = new AnimationBuilder(paths);
        builders.add(builder);
        return builder;
    }

    /**
     * Collects every builder's animators into one set, so all paths and properties start at the
     * same time.
     */
    private PathAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            for (ValueAnimator animator : builder.animators) {
                animator.setDuration(builder.duration);
                // Without an interpolator, the ValueAnimator keeps its default one.
                if (builder.interpolator != null) {
                    animator.setInterpolator(builder.interpolator);
                }
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
        return this;
    }

    private interface FloatSetter {
        void set(RichPath path, float value);
    }

    public class AnimationBuilder {

        private final RichPath[] paths;
        private final List<ValueAnimator> animators = new ArrayList<>();
        /**
         * In milliseconds; a builder that is left untouched runs for 300 ms.
         */
        private long duration = 300;
        private Interpolator interpolator;

        private AnimationBuilder(RichPath[] paths) {
            this.paths = paths;
        }

        public AnimationBuilder andAnimate(RichPath... paths) {
            return add(paths);
        }

        public AnimationBuilder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationBuilder fillColor(int... colors) {
            for (RichPath path : paths) {
                // One animator per path, each interpolating the ARGB channels separately, so
                // opaque red to opaque blue passes through purple halfway.
                ValueAnimator animator = ValueAnimator.ofArgb(colors);
                animator.addUpdateListener(a -> path.setFillColor((int) a.getAnimatedValue()));
                animators.add(animator);
            }
            return this;
        }

        public AnimationBuilder strokeWidth(float... widths) {
            return animateFloat(widths, RichPath::setStrokeWidth);
        }

        public AnimationBuilder trimPathEnd(float... values) {
            return animateFloat(values, RichPath::setTrimPathEnd);
        }

        public AnimationBuilder rotation(float... degrees) {
            return animateFloat(degrees, RichPath::setRotation);
        }

        public AnimationBuilder scale(float... scales) {
            // Both axes get the same value, so the path scales without distortion.
            return animateFloat(scales, (path, scale) -> {
                path.setScaleX(scale);
                path.setScaleY(scale);
            });
        }

        /**
         * Shared by the float properties: the setter decides which property of each path receives
         * the animated value.
         */
        private AnimationBuilder animateFloat(float[] values, FloatSetter setter) {
            for (RichPath path : paths) {
                ValueAnimator animator = ValueAnimator.ofFloat(values);
                animator.addUpdateListener(a -> setter.set(path, (float) a.getAnimatedValue()));
                animators.add(animator);
            }
            return this;
        }

        public PathAnimator start() {
            // Starts the enclosing PathAnimator, so every builder of the chain plays, not just
            // this one.
            return PathAnimator.this.start();
        }
    }
}
