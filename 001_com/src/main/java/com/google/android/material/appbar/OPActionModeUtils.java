/*
 * Places the support action mode bar of an activity relative to a CollapsingAppbarLayout and keeps
 * it moving as the app bar collapses. getStatusBarHeight reads the platform status bar height,
 * which setLocationWithAppLayout adds to the bar's top margin when the decor is laid out
 * fullscreen. setLocationWithAppLayout first posts an initial top margin, chosen by whether the
 * app bar fraction is zero. It then registers a fraction listener that translates the bar and sets
 * the expanded title alpha on each change. The listener reads the bar's current top margin to pick
 * one of two behaviors, and its posted runnables may rewrite that margin.
 */
package com.google.android.material.appbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ActionMode;

import com.google.android.material.R;

public class OPActionModeUtils {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the dimension is not found, so result stays 0 and no status
        // bar margin is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void setLocationWithAppLayout (final Activity activity, final CollapsingAppbarLayout appbarLayout, ActionMode mode) {
        final View actionModeView = activity.getWindow().findViewById(R.id.action_mode_bar);
        int margin = 0;
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Content is laid out behind the status bar, so the action mode bar has to clear it
        if ((flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == flags) {
            margin = getStatusBarHeight(activity);
        }
        if (actionModeView != null) {
            // Clears any translation left by earlier listener calls before the margin is reset.
            actionModeView.setTranslationY(0);
            // With the app bar fully expanded (fraction 0) the margin is op_app_bar_distance plus
            // the status bar margin; otherwise it is the status bar margin alone. Both changes are
            // posted, so they apply after this call returns.
            if (appbarLayout.getFraction() == 0) {
                final int finalDecorMargin = margin;
                actionModeView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) actionModeView.getLayoutParams());
                        layoutParams.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.op_app_bar_distance) + finalDecorMargin;
                        actionModeView.setLayoutParams(layoutParams);
                    }
                });
            } else {
                final int finalDecorMargin1 = margin;
                actionModeView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) actionModeView.getLayoutParams());
                        layoutParams.topMargin = finalDecorMargin1;
                        actionModeView.setLayoutParams(layoutParams);
                    }
                });
            }
        }
        final int margin1 = margin;
        appbarLayout.addOnCollapsingChangeListener(new CollapsingAppbarLayout.OnFractionChangeListener() {
            // Fraction seen on the previous call; the size of the step from it to the new fraction
            // gates the snap-to-end branches below.
            public float mTempFraction;
            @Override
            public void onFractionChanged(float fraction) {
                final View view = activity.getWindow().findViewById(R.id.action_mode_bar);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // A margin above margin1 means the bar already sits below the expanded app
                    // bar, so it moves up by up to offset as the app bar collapses: with offset
                    // 100 and fraction 0.5, translationY is -50.
                    if (layoutParams.topMargin > margin1) {
                        final int offset = activity.getResources().getDimensionPixelOffset(R.dimen.op_app_bar_distance);
                        if (fraction > 0) {
                            view.setTranslationY(-offset * fraction);
                            if (fraction < 0.4f) {
                                // The title fades linearly over the first 40% of the collapse:
                                // fraction 0.2 gives (1 - 0.5) * 255 = 127.
                                appbarLayout.setExpandedTitleAlpha((int) ((1 - fraction * 2.5f) * 255));
                            }
                            // Only for a nonzero step under 0.4: landing exactly on 1 restores
                            // alpha 255, while landing between 0.9 and 1 hides the title.
                            if (Math.abs(mTempFraction - fraction) < 0.4 && Math.abs(mTempFraction - fraction) > 0 && fraction == 1f) {
                                appbarLayout.setExpandedTitleAlpha(255);
                            } else if (Math.abs(mTempFraction - fraction) < 0.4 && Math.abs(mTempFraction - fraction) > 0 && fraction > 0.9f && fraction < 1f) {
                                appbarLayout.setExpandedTitleAlpha(0);
                            }
                        } else if (Math.abs(mTempFraction - fraction) < 0.5 && Math.abs(mTempFraction - fraction) > 0 && fraction == 0f) {
                            // Returning to 0 from within 0.5 clears the translation and restores
                            // the title.
                            view.setTranslationY(0);
                            appbarLayout.setExpandedTitleAlpha(255);
                        }
                        mTempFraction = fraction;
                    } else {
                        // Here the margin holds at most margin1, so the bar starts offset pixels
                        // lower and rises to its margin as the fraction reaches 1: with offset 100
                        // and fraction 0.25, translationY is 75.
                        final int offset = activity.getResources().getDimensionPixelOffset(R.dimen.op_app_bar_distance);
                        if (fraction > 0) {
                            view.setTranslationY(Math.abs(1 - fraction) * offset);
                            // Between 0.4 and 0.9 (both exclusive) the title is hidden; exactly
                            // 0.4, or 0.9 and above, gives 255.
                            if (fraction < 0.4f) {
                                appbarLayout.setExpandedTitleAlpha((int) ((1 - fraction * 2.5f) * 255));
                            } else if (fraction > 0.4f && fraction < 0.9f) {
                                appbarLayout.setExpandedTitleAlpha(0);
                            } else {
                                appbarLayout.setExpandedTitleAlpha(255);
                            }
                        } else if (Math.abs(mTempFraction - fraction) < 0.5 && Math.abs(mTempFraction - fraction) > 0 && fraction == 0f) {
                            view.setTranslationY(offset);
                            appbarLayout.setExpandedTitleAlpha(255);
                        }
                        // At fraction 0 the translation is folded into the margin: the margin
                        // becomes margin1 + offset and the translation resets, so later calls take
                        // the first branch.
                        if ((layoutParams.topMargin == 0 || layoutParams.topMargin == margin1) && fraction == 0f) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) view.getLayoutParams());
                                    layoutParams.topMargin = margin1 + offset;
                                    view.setTranslationY(0);
                                    view.setLayoutParams(layoutParams);
                                }
                            });
                        } else if (layoutParams.topMargin == 0 && fraction == 1f) {
                            // At full collapse with a zero margin, the margin is raised to margin1
                            // on the next message.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) view.getLayoutParams());
                                    layoutParams.topMargin = margin1;
                                    view.setLayoutParams(layoutParams);
                                }
                            });
                        }
                        // Recorded in this branch too, so the next call compares against it.
                        mTempFraction = fraction;
                    }
                }
            }
        });
    }
}
