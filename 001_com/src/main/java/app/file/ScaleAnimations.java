package app.file;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Scale show and hide helpers; show pairs with the decelerate curve and hide with the accelerate
 * curve.
 */
public class ScaleAnimations {

    /**
     * Decelerate interpolator, used when showing a view
     */
    public final static Interpolator decelerateInterpolator = new PathInterpolator(0.f, 0.f, 0.2f, 1);
    /**
     * Accelerate interpolator, used when hiding a view
     */
    public final static Interpolator accelerateInterpolator = new PathInterpolator(0.4f, 0.f, 1, 1);

    static {
        // standard ease in/out curve, created but never kept
        new PathInterpolator(0.4f, 0.f, 0.2f, 1);
    }

    /**
     * Shows a view by scaling it from 0 to 1
     *
     * @param view       showed view
     * @param duration   animation duration in milliseconds, -1 keeps the default
     * @param startDelay delay before the animation starts
     */
    public static void show(final View view, int duration, int startDelay) {
        animateScale(view, 0, 1, duration, startDelay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show leaves the view at full size instead of a partial scale.
                view.setScaleX(1f);
                view.setScaleY(1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set on start, not before the call, so the view stays hidden during
                // startDelay.
                view.setVisibility(View.VISIBLE);
            }


        }, decelerateInterpolator);
    }

    /**
     * Hides a view by scaling it from 1 to 0
     *
     * @param view     hidden view
     * @param duration animation duration in milliseconds, -1 keeps the default
     */
    public static void hide(final View view, int duration) {
        animateScale(view, 1, 0, duration, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide still ends fully hidden at scale 0, matching a completed hide.
                view.setVisibility(View.GONE);
                view.setScaleX(0f);
                view.setScaleY(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        }, accelerateInterpolator);
    }

    public static void animateScale(final View view, int fromScale, int toScale, int duration,
                                    int startDelay,
                                    AnimatorListenerAdapter custAnimListener,
                                    Interpolator interpolator) {

        final AnimatorListenerAdapter listener = custAnimListener;

        // The start scale is set before animating, so the view always jumps to fromScale even if
        // it was mid-animation at another scale.
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);

        ViewPropertyAnimator animator = view.animate();
        // Cancelling first stops a running show or hide, so its own listener's cancel branch runs
        // before this listener is attached.
        animator.cancel();
        animator.setInterpolator(interpolator)
                .scaleX(toScale)
                .scaleY(toScale)
                .setListener(listener)
                .withLayer();
        // A duration of -1 leaves the animator's current duration in place; any other value,
        // including 0, is applied.
        if (duration != -1)
            animator.setDuration(duration);
        animator.setStartDelay(startDelay);

        animator.start();
    }

}
