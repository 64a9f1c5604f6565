/*
 * Turns horizontal drags on conversation list rows into swipe animations, acting as a RecyclerView
 * item touch listener. onInterceptTouchEvent picks the row under the first finger on down. It then
 * watches moves until they pass the touch slop horizontally, or gives up on a mostly vertical
 * move, and claims the gesture. onTouchEvent moves the row with the finger and, on release, either
 * animates it off screen through animateSwipeOut or back to zero through settleSwipe. The
 * per-gesture state (velocityTracker, swiping, downX/downY, swipedItem) is cleared by
 * resetSwipeState, and finishSwipe undoes the animating, transient-state and hardware-layer flags
 * each animation sets.
 */
package com.android.mms.ui.conversationlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.file.ToastUtils;
import app.file.Preconditions;

import com.ixlalor.mms.R;

/**
 * Handles horizontal swipe gestures on the items of the conversation list.
 */
public class ConversationListSwipeHelper implements RecyclerView.OnItemTouchListener {
    /**
     * Direction codes chosen on release; NONE means the row settles back rather than leaving the
     * list.
     */
    private static final int ANIMATION_DIRECTION_NONE = 0;
    private static final int ANIMATION_DIRECTION_LEFT = 1;
    private static final int ANIMATION_DIRECTION_RIGHT = 2;

    public final RecyclerView recyclerView;

    /**
     * All three durations read the same integer resource, so they start out equal; restoreDuration
     * is used when settling without a usable velocity, swipeDuration for a dismissal with zero
     * velocity, and maxSwipeDuration caps any velocity-derived duration.
     */
    public final long restoreDuration;
    public final long swipeDuration;
    public final long maxSwipeDuration;

    public final int touchSlop;
    public final int maxFlingVelocity;
    public final int minFlingVelocity;

    /**
     * Created on the first ACTION_DOWN and reused after that; resetSwipeState recycles it and sets
     * it to null, so it exists only from a down until the gesture state is reset.
     */
    public VelocityTracker velocityTracker;

    /**
     * True once the horizontal slop has been crossed; returning it from onInterceptTouchEvent is
     * what routes later events to onTouchEvent.
     */
    public boolean swiping;

    /**
     * Anchor of the gesture: set on ACTION_DOWN and moved to the finger position when swiping
     * starts, so the row's translation is measured from that point and does not jump by the slop
     * distance.
     */
    public float downX;
    public float downY;

    /**
     * Row tracked in the current gesture; while non-null, a new ACTION_DOWN does not pick another
     * row until the state is reset.
     */
    public ConversationListItemView swipedItem;

    public ConversationListSwipeHelper(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        final Context context = recyclerView.getContext();
        final Resources res = context.getResources();
        this.restoreDuration = res.getInteger(R.integer.swipe_duration_ms);
        this.swipeDuration = res.getInteger(R.integer.swipe_duration_ms);
        this.maxSwipeDuration = res.getInteger(R.integer.swipe_duration_ms);

        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        this.touchSlop = viewConfig.getScaledPagingTouchSlop();
        // Fling speeds are clamped to the smaller of the system maximum and the app's own limit,
        // in pixels per second.
        this.maxFlingVelocity = Math.min(viewConfig.getScaledMaximumFlingVelocity(),
                res.getInteger(R.integer.swipe_max_fling_velocity_px_per_s));
        this.minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
    }

    /**
     * Settle the child back to the start of its parent.
     *
     * @param child The conversation list item to settle back.
     * @param velocityX The speed at which the child view was traveling in the
     *            x-dimension when the swipe gesture stopped. May be zero.
     */
    public final void settleSwipe(final ConversationListItemView child, final float velocityX) {
        child.setAnimating(true);
        ViewCompat.setHasTransientState(child, true);
        setHardwareLayer(child, true);

        final float swipeProgress = child.getSwipeTranslationX();
        final long settleDuration;
        // A velocity pointing back toward zero sets the duration; e.g. translation +200 px and
        // velocity -1000 px/s give 200 ms, capped by maxSwipeDuration. Zero velocity, or velocity
        // moving further away, uses restoreDuration.
        if (velocityX != 0 && velocityX > 0 != swipeProgress > 0) {
            settleDuration = computeSettleDuration(swipeProgress, velocityX);
        } else {
            settleDuration = restoreDuration;
        }

        final Interpolator interpolator = ToastUtils.DEFAULT_INTERPOLATOR;
        // The property name makes the animator call the row's setSwipeTranslationX on each frame,
        // ending at 0.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(child, "swipeTranslationX", 0F);
        animator.setDuration(settleDuration);
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Clears the animating, transient-state and layer settings made at the top of this
                // method.
                finishSwipe(child);
            }
        });
        animator.start();
    }

    public final boolean hasSwipedItem() {
        return swipedItem != null;
    }

    public final boolean isSwipedItemAttached() {
        // Attached means the row is still a direct child of this list; a row detached during the
        // gesture is no longer moved.
        return hasSwipedItem() && swipedItem.getParent() == recyclerView;
    }

    /**
     * Requires velocityTracker to be non-null, i.e. an ACTION_DOWN has been seen since the last
     * reset.
     */
    public final void resetSwipeState() {
        velocityTracker.recycle();
        velocityTracker = null;
        swiping = false;
        swipedItem = null;
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent event) {
        // Multi-touch is never intercepted, so the list handles it as usual.
        if (event.getPointerCount() > 1) {
            return false;
        }
        final int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A down that arrives while a row is still tracked keeps the old row and anchor.
            if (!hasSwipedItem()) {
                swiping = false;

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);

                downX = event.getX();
                downY = event.getY();

                final View child = recyclerView.findChildViewUnder(downX, downY);
                final ConversationListItemView conversation =
                        child instanceof ConversationListItemView ?
                                (ConversationListItemView) child : null;
                // Only rows that report canSwipe and are not swipe-locked become the swiped item;
                // otherwise it stays null and later moves are ignored.
                if (conversation != null && conversation.canSwipe()) {
                    swipedItem = conversation;
                    if (swipedItem.isSwipeLocked()) {
                        swipedItem = null;
                    }
                } else {
                    swipedItem = null;
                }
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The gesture ended before the slop was crossed, so there is nothing to animate; only
            // the state is dropped.
            if (hasSwipedItem()) {
                resetSwipeState();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (isSwipedItemAttached()) {
                velocityTracker.addMovement(event);

                // Batched samples are checked oldest first, with index historySize standing for
                // the current position, so a fast move that crosses the slop between frames is
                // still caught.
                final int historySize = event.getHistorySize();
                for (int i = 0; i < historySize + 1; i++) {
                    final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
                    final float y = i < historySize ? event.getHistoricalY(i) : event.getY();

                    final float dx = x - downX;
                    final float dy = y - downY;
                    final float absDx = Math.abs(dx);
                    final float absDy = Math.abs(dy);

                    // A mostly vertical movement is a scroll, not a swipe.
                    if (!swiping && absDy > touchSlop && absDy > absDx * 1.2f) {
                        // e.g. dy 40 px and dx 30 px with a smaller slop: 40 > 36, so the list
                        // keeps the gesture as a scroll and the state is dropped.
                        resetSwipeState();
                        return false;
                    }

                    // Crossing the horizontal slop starts the swipe; the anchor moves to the
                    // current event position, not the historical sample.
                    if (absDx > touchSlop) {
                        swiping = true;
                        downX = event.getX();
                        downY = event.getY();

                        final ConversationListItemView child = swipedItem;
                        // Stops ancestors of the list, such as a horizontal pager, from taking the
                        // rest of this gesture.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        setHardwareLayer(child, true);
                        child.setAnimating(true);

                        return true;
                    }
                }
            }
            break;
        }

        // Stays false until a swipe starts, leaving normal scrolling to the list.
        return swiping;
    }

    @Override
    public void onTouchEvent(final RecyclerView rv, final MotionEvent event) {
        // The list only routes events here after onInterceptTouchEvent returned true, which
        // requires swiping.
        Preconditions.checkState(swiping);

        velocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_UP: {
            if (isSwipedItemAttached()) {
                // Velocity in pixels per second, clamped to maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float velocityX = getVelocityX();
                final float childTranslationX = swipedItem.getSwipeTranslationX();
                int animationDirection;
                if (childTranslationX != 0) {
                    // If it's already translated, then continue animating it in the same
                    // direction in which it is already leaning.
                    animationDirection = childTranslationX > 0 ?
                            ANIMATION_DIRECTION_RIGHT : ANIMATION_DIRECTION_LEFT;
                } else if (velocityX == 0) {
                    animationDirection = ANIMATION_DIRECTION_NONE;
                } else {
                    // If it wasn't already translated and it was flung, then allow it to continue
                    // to animate in the direction in which it was flung.
                    animationDirection = velocityX > 0 ?
                            ANIMATION_DIRECTION_RIGHT : ANIMATION_DIRECTION_LEFT;
                }

                // Flung fast enough horizontally in the direction it is leaning.
                final float flingVelocityX = getVelocityX();
                final float velocityY = velocityTracker.getYVelocity();
                final float flingTranslationX = swipedItem.getSwipeTranslationX();
                final float flingWidth = swipedItem.getWidth();
                // A fling dismisses when the horizontal speed beats both minFlingVelocity and the
                // vertical speed, points the same way as the translation, and the row has moved
                // over 5% of its width; e.g. on a 1000 px row, translation 60 px with 1500 px/s
                // qualifies.
                final boolean isSwipeFling = Math.abs(flingVelocityX) > minFlingVelocity
                        && Math.abs(flingVelocityX) > Math.abs(velocityY)
                        && flingVelocityX > 0 == flingTranslationX > 0
                        && Math.abs(flingTranslationX) > flingWidth * 0.05F;

                // Swiped far enough past the threshold.
                final float halfwayVelocityX = getVelocityX();
                final float halfwayTranslationX = swipedItem.getSwipeTranslationX();
                final float halfwayWidth = swipedItem.getWidth();
                // A slower release dismisses past 40% of the width when the velocity sign agrees
                // with the translation; e.g. translation 450 px on a 1000 px row with velocity 0
                // dismisses.
                final boolean isSwipeHalfway = halfwayVelocityX >= 0 == halfwayTranslationX > 0
                        && Math.abs(halfwayTranslationX) > halfwayWidth * 0.4F;

                final boolean shouldDismiss = isSwipeFling || isSwipeHalfway;
                if (shouldDismiss) {
                    if (isSwipeFling) {
                        final ConversationListItemView child = swipedItem;
                        // A fling implies a speed above minFlingVelocity, so velocityX is nonzero
                        // here, and its sign matches the translation, so this direction agrees
                        // with animationDirection.
                        Preconditions.checkState(velocityX != 0F);
                        animateSwipeOut(child, velocityX > 0 ?
                                ANIMATION_DIRECTION_RIGHT : ANIMATION_DIRECTION_LEFT,
                                velocityX);
                    } else {
                        // Without a fling the row leaves in the direction it leans, over the fixed
                        // swipeDuration.
                        animateSwipeOut(swipedItem, animationDirection, 0);
                    }
                } else {
                    settleSwipe(swipedItem, velocityX);
                }

                final ConversationListItemView child = swipedItem;
                // Direction is cleared on a settle so onSwipeDismissed fires only for rows that
                // leave the list.
                if (!shouldDismiss) {
                    animationDirection = ANIMATION_DIRECTION_NONE;
                }
                if (animationDirection == ANIMATION_DIRECTION_RIGHT ||
                        animationDirection == ANIMATION_DIRECTION_LEFT) {
                    child.onSwipeDismissed();
                }
                child.setAnimating(false);

                // Clears the gesture state at once; the running animator keeps its own reference
                // to the row.
                resetSwipeState();
            } else {
                resetSwipeState();
            }
        }
            break;

        case MotionEvent.ACTION_CANCEL: {
            if (isSwipedItemAttached()) {
                // A cancelled gesture always settles back with zero velocity, so restoreDuration
                // applies.
                settleSwipe(swipedItem, 0);
                swipedItem.setAnimating(false);
                resetSwipeState();
            } else {
                resetSwipeState();
            }
        }
            break;

        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_OUTSIDE: {
            if (isSwipedItemAttached()) {
                // The row follows the finger relative to the anchor set when swiping began.
                swipedItem.setSwipeTranslationX(event.getX() - downX);
            }
        }
            break;
        }
    }

    public final void finishSwipe(final ConversationListItemView child) {
        child.setAnimating(false);
        ViewCompat.setHasTransientState(child, false);
        setHardwareLayer(child, false);
    }

    /**
     * Animate the view out of the list in {@code direction}.
     */
    public final void animateSwipeOut(final ConversationListItemView child, final int direction,
            final float velocityX) {
        // Callers must pass LEFT or RIGHT; the target offset is the full list width in that
        // direction.
        Preconditions.checkState(direction != ANIMATION_DIRECTION_NONE);
        child.setAnimating(true);
        ViewCompat.setHasTransientState(child, true);
        setHardwareLayer(child, true);

        final float finalXOffset = direction == ANIMATION_DIRECTION_RIGHT ?
                recyclerView.getWidth() : -recyclerView.getWidth();

        final long dismissDuration;
        if (velocityX != 0) {
            // Derive the duration from the remaining distance and the fling velocity.
            final float distance = finalXOffset - child.getSwipeTranslationX();
            // e.g. translation 300 px moving right on a 1080 px list leaves 780 px; at 2000 px/s
            // that is 390 ms, capped by maxSwipeDuration.
            dismissDuration = computeSettleDuration(distance, velocityX);
        } else {
            dismissDuration = swipeDuration;
        }

        final Interpolator interpolator = ToastUtils.DEFAULT_INTERPOLATOR;
        final ObjectAnimator animator =
                ObjectAnimator.ofFloat(child, "swipeTranslationX", finalXOffset);
        animator.setDuration(dismissDuration);
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                finishSwipe(child);
            }
        });
        animator.start();
    }

    public final long computeSettleDuration(final float distance, final float velocityX) {
        Preconditions.checkState(velocityX != 0);

        // Time to cover the distance at velocityX, converted from seconds to milliseconds,
        // truncated to int and capped; the signs of both values are ignored.
        return Math.min((int) (1000 * Math.abs(distance / velocityX)), maxSwipeDuration);
    }

    public final void setHardwareLayer(final ConversationListItemView child, final boolean hardwareLayer) {
        if (hardwareLayer) {
            child.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Need to rebuild the layer explicitly in case the view has been
            // updated since the view was attached to the window.
            if (child.getWindowToken() != null) {
                child.buildLayer();
            }
        } else {
            // Returns the row to no layer once its animation ends.
            child.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public final float getVelocityX() {
        // Meaningful only after computeCurrentVelocity; onTouchEvent's ACTION_UP calls that first.
        return velocityTracker.getXVelocity();
    }

    /**
     * Disallow requests are ignored; the helper keeps receiving events either way.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
    }
}
