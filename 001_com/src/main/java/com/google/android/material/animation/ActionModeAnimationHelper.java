/*
 * Runs the show and hide animations for a bottom action-mode bar, optionally swapping it with a
 * bottom navigation view. Opening with a navigation view chains two 150 ms sets: first the
 * navigation fades out while its items shrink to 60%, and only when that set ends does the bar
 * fade in while its two buttons grow back to full size. Closing runs the same steps in mirror
 * order. Without a navigation view the bar instead slides by its own measured height over 325 ms.
 * The bar's visibility is the state both directions read: close sets it to GONE at the end, and
 * open without a navigation view acts only when it is GONE.
 */
package com.google.android.material.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import androidx.animation.AnimatorUtils;
import android.animation.ObjectAnimator;
import androidx.annotation.NonNull;

import com.google.android.material.appbar.CollapsingAppbarLayout;
import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ActionModeAnimationHelper {
    /**
     * Passes a null navigation view, so a visible bar slides down rather than fading.
     */
    public static void closeActionModeAnim(BottomActionModeView bottomActionModeView, CollapsingAppbarLayout collapsingAppbarLayout) {
        closeActionModeAnim(bottomActionModeView, null, collapsingAppbarLayout);
    }

    /**
     * Passes a null navigation view, so the bar slides up from below, and only if it is currently
     * GONE.
     */
    public static void startActionModeAnim(BottomActionModeView bottomActionModeView, CollapsingAppbarLayout collapsingAppbarLayout) {
        startActionModeAnim(bottomActionModeView, null, collapsingAppbarLayout);
    }

    /**
     * Hides the bar, either by fading it while shrinking its buttons or by sliding it down; a null
     * bar makes the call do nothing.
     */
    public static void closeActionModeAnim(final BottomActionModeView bottomActionModeView, final BottomNavigationView bottomNavigationView, CollapsingAppbarLayout collapsingAppbarLayout) {
        if (bottomActionModeView != null) {
            // The fade path runs when there is a navigation view to restore, or
            // when the bar is not currently visible. Only a visible bar with no navigation view
            // slides down.
            if (bottomNavigationView != null || bottomActionModeView.getVisibility() != View.VISIBLE) {
                // With a single target value the fade starts from the view's current alpha, so a
                // half-transparent bar fades from there, while the button scales always start at
                // 1.0.
                ObjectAnimator barFadeOut = ObjectAnimator.ofFloat(bottomActionModeView, "alpha", 0.0f);
                ObjectAnimator negativeScaleY = ObjectAnimator.ofFloat(bottomActionModeView.getNegativeButton(), "scaleY", 1.0f, 0.6f);
                ObjectAnimator negativeScaleX = ObjectAnimator.ofFloat(bottomActionModeView.getNegativeButton(), "scaleX", 1.0f, 0.6f);
                ObjectAnimator positiveScaleY = ObjectAnimator.ofFloat(bottomActionModeView.getPositiveButton(), "scaleY", 1.0f, 0.6f);
                ObjectAnimator positiveScaleX = ObjectAnimator.ofFloat(bottomActionModeView.getPositiveButton(), "scaleX", 1.0f, 0.6f);
                // All five animators share the set's 150 ms duration and start at the same moment.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(150L);
                animatorSet.playTogether(barFadeOut, negativeScaleY, negativeScaleX, positiveScaleY, positiveScaleX);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override 
                    public void onAnimationEnd(@NonNull Animator animator) {
                        // It is set only after the fade ends, so the bar keeps its
                        // layout space while it animates.
                        bottomActionModeView.setVisibility(View.GONE);
                        if (bottomNavigationView != null) {
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            ObjectAnimator navigationFadeIn = ObjectAnimator.ofFloat(bottomNavigationView, "alpha", 1.0f);
                            // The navigation view's first child must be a
                            // BottomNavigationMenuView, or this cast throws ClassCastException.
                            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                                View childAt = bottomNavigationMenuView.getChildAt(i);
                                ObjectAnimator itemScaleY = ObjectAnimator.ofFloat(childAt, "scaleY", 0.6f, 1.0f);
                                // Each pass ties another item's scale pair to the same fade
                                // animator, so with three items all six scale animators run
                                // alongside the one fade.
                                animatorSet2.play(navigationFadeIn).with(itemScaleY).with(ObjectAnimator.ofFloat(childAt, "scaleX", 0.6f, 1.0f));
                            }
                            animatorSet2.setDuration(150L);
                            animatorSet2.start();
                        }
                    }
                });
                animatorSet.start();
                return;
            }
            // The view animation moves only where the bar is drawn, not its layout bounds; ending
            // at the measured height, e.g. 0 to 168 px for a 168 px bar, leaves it drawn just
            // below its own bottom edge.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, bottomActionModeView.getMeasuredHeight());
            translateAnimation.setDuration(325L);
            translateAnimation.setInterpolator(AnimatorUtils.op__control_interpolator_fast_out_linear_in);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override 
                public void onAnimationRepeat(Animation animation) {
                }

                @Override 
                public void onAnimationStart(Animation animation) {
                }

                @Override 
                public void onAnimationEnd(Animation animation) {
                    // Without fill-after the bar would snap back to its laid-out position when the
                    // animation ends; hiding it here keeps that from showing.
                    bottomActionModeView.setVisibility(View.GONE);
                }
            });
            bottomActionModeView.startAnimation(translateAnimation);
        }
    }

    /**
     * Shows the bar, first fading out the navigation view when one is given; with no navigation
     * view, a bar that is VISIBLE or INVISIBLE is left as it is.
     */
    public static void startActionModeAnim(final BottomActionModeView bottomActionModeView, BottomNavigationView bottomNavigationView, CollapsingAppbarLayout collapsingAppbarLayout) {
        if (bottomNavigationView != null) {
            ObjectAnimator navigationFadeOut = ObjectAnimator.ofFloat(bottomNavigationView, "alpha", 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                View childAt = bottomNavigationMenuView.getChildAt(i);
                ObjectAnimator itemScaleY = ObjectAnimator.ofFloat(childAt, "scaleY", 1.0f, 0.6f);
                ObjectAnimator itemScaleX = ObjectAnimator.ofFloat(childAt, "scaleX", 1.0f, 0.6f);
                // Same fade-anchored pattern as the close path: every item shrinks from 1.0 to 0.6
                // together with the single navigation fade.
                animatorSet.play(navigationFadeOut).with(itemScaleY).with(itemScaleX);
            }
            animatorSet.setDuration(150L);
            // The bar is brought in only from this listener, so the bar's animation starts only
            // after the navigation animation has finished.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override 
                public void onAnimationEnd(@NonNull Animator animator) {
                    super.onAnimationEnd(animator);
                    if (bottomActionModeView != null) {
                        // A GONE bar is made VISIBLE at alpha 0 first, so the fade-in below starts
                        // from fully transparent instead of popping in; a bar that is already
                        // visible fades up from whatever alpha it has.
                        if (bottomActionModeView.getVisibility() == View.GONE) {
                            bottomActionModeView.setVisibility(View.VISIBLE);
                            bottomActionModeView.setAlpha(0.0f);
                        }
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        ObjectAnimator barFadeIn = ObjectAnimator.ofFloat(bottomActionModeView, "alpha", 1.0f);
                        ObjectAnimator negativeScaleY = ObjectAnimator.ofFloat(bottomActionModeView.getNegativeButton(), "scaleY", 0.6f, 1.0f);
                        ObjectAnimator negativeScaleX = ObjectAnimator.ofFloat(bottomActionModeView.getNegativeButton(), "scaleX", 0.6f, 1.0f);
                        ObjectAnimator positiveScaleY = ObjectAnimator.ofFloat(bottomActionModeView.getPositiveButton(), "scaleY", 0.6f, 1.0f);
                        ObjectAnimator positiveScaleX = ObjectAnimator.ofFloat(bottomActionModeView.getPositiveButton(), "scaleX", 0.6f, 1.0f);
                        animatorSet2.setDuration(150L);
                        animatorSet2.playTogether(barFadeIn, negativeScaleY, negativeScaleX, positiveScaleY, positiveScaleX);
                        animatorSet2.start();
                    }
                }
            });
            animatorSet.start();
            return;
        }
        if (bottomActionModeView != null && bottomActionModeView.getVisibility() == View.GONE) {
            // This lets the bar be measured and laid out without being drawn,
            // so getMeasuredHeight is non-zero inside the posted runnable.
            bottomActionModeView.setVisibility(View.INVISIBLE);
            bottomActionModeView.post(new Runnable() {
                @Override
                public void run() {
                    // Starting the offset at the measured height, e.g. 168 px, draws the bar just
                    // below its final spot, and the animation eases it up to offset 0.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, bottomActionModeView.getMeasuredHeight(), 0.0f);
                    translateAnimation.setDuration(325L);
                    translateAnimation.setInterpolator(AnimatorUtils.op_control_interpolator_linear_out_slow_in);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override 
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override 
                        public void onAnimationStart(Animation animation) {
                            // The fade close path leaves the bar at alpha 0 and its buttons at 0.6
                            // scale, so these values are reset before the slide shows the bar.
                            bottomActionModeView.setVisibility(View.VISIBLE);
                            bottomActionModeView.setAlpha(1.0f);
                            bottomActionModeView.getNegativeButton().setScaleX(1.0f);
                            bottomActionModeView.getNegativeButton().setScaleY(1.0f);
                            bottomActionModeView.getPositiveButton().setScaleX(1.0f);
                            bottomActionModeView.getPositiveButton().setScaleY(1.0f);
                            bottomActionModeView.setClickable(true);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                    bottomActionModeView.startAnimation(translateAnimation);
                }
            });
        }
    }
}
