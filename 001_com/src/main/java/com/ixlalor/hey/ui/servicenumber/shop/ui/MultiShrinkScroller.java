package com.ixlalor.hey.ui.servicenumber.shop.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ixlalor.mms.R;

/**
 * A bottom sheet that slides over a transparent top area. Its single child holds the view
 * {@code R.id.transparent_view} on top of the content. Scroll 0 shows the transparent area;
 * a scroll of the transparent area's height shows the content full screen; a negative scroll
 * moves the sheet down, off the bottom.
 */
public class MultiShrinkScroller extends FrameLayout {

    /** Sheet events: the exit slide starts or ends, the sheet reaches or leaves full screen. */
    public interface ScrollListener {
        /**
         * Called once the exit slide has ended.
         */
        void onScrolledOffBottom();

        /**
         * Called right after the exit slide is started.
         */
        void onStartScrollOffBottom();

        /**
         * Called when the scroll reaches full screen, and only on that change.
         */
        default void onCollapsed() {
        }

        /**
         * Called when the scroll drops below full screen, and only on that change.
         */
        default void onExpanded() {
        }
    }

    private static final int EXIT_ANIMATION_DURATION_MS = 250;

    private ScrollListener mListener;
    private View mTransparentView;
    /**
     * Never above the transparent area's height; may go below zero while the sheet slides down.
     */
    private int mScroll;
    private boolean mFullScreen;
    /**
     * Only ever set to true here; from then on every touch is taken and dropped.
     */
    private boolean mExiting;
    private float mLastY;
    private boolean mDragging;
    private final int mTouchSlop;

    public MultiShrinkScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTransparentView = findViewById(R.id.transparent_view);
    }

    public void setScrollListener(ScrollListener listener) {
        mListener = listener;
    }

    private int getTransparentViewHeight() {
        // Before layout the height is 0, so setScroll clamps every scroll to at most 0.
        return mTransparentView == null ? 0 : mTransparentView.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child is as tall as this view plus the part of the transparent area scrolled away,
        // so that the sheet's bottom stays at this view's bottom and, once that area is scrolled
        // away, the content fills the screen.
        View child = getChildAt(0);
        if (child != null && mTransparentView != null) {
            // Example: view 2000 px, scroll 800 gives a child 2800 px tall; a negative scroll adds
            // nothing.
            int height = getMeasuredHeight() + Math.max(mScroll, 0);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public int getScroll() {
        return mScroll;
    }

    /** Used by the animators ("scroll" property) and to restore full screen after recreation. */
    public void setScroll(int scroll) {
        int previous = mScroll;
        mScroll = Math.min(scroll, getScrollNeededToBeFullScreen());
        // Only the positive part of the scroll changes the measured child height. So -100 to -300
        // skips the layout pass, but 0 to 50 needs one.
        if (Math.max(previous, 0) != Math.max(mScroll, 0)) {
            requestLayout();
        }
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(-mScroll);
        }
        boolean fullScreen = mScroll >= getScrollNeededToBeFullScreen();
        if (fullScreen != mFullScreen) {
            mFullScreen = fullScreen;
            if (mListener != null) {
                if (fullScreen) {
                    mListener.onCollapsed();
                } else {
                    mListener.onExpanded();
                }
            }
        }
    }

    public int getScrollNeededToBeFullScreen() {
        return getTransparentViewHeight();
    }

    private int getScrollUntilOffBottom() {
        // Scroll left before the content's top reaches the bottom edge. Example: view 2000,
        // transparent 800, scroll 0 gives 1200.
        return getHeight() + mScroll - getTransparentViewHeight();
    }

    /**
     * Part of the screen the sheet covers at its starting scroll, from 0 to 1: the scrim is faded
     * to this share of full opacity.
     */
    public float getStartingTransparentHeightRatio() {
        // Guards the division below before the first layout.
        if (getHeight() == 0) {
            return 0f;
        }
        float ratio = (float) getTransparentViewHeight() / getHeight();
        // Example: transparent 800 of 2000 gives 0.4, so 0.6 is returned.
        return 1 - Math.max(Math.min(1.0f, ratio), 0f);
    }

    /**
     * Slides the sheet in from below the bottom edge, to the current scroll when
     * scrollToCurrentPosition, else up to full screen.
     */
    public void scrollUpForEntranceAnimation(boolean scrollToCurrentPosition) {
        int current = getScroll();
        // Starts one pixel short of fully off the bottom. Example: current 0, 1200 until off
        // bottom, so start at -1199.
        int bottomScroll = current - getScrollUntilOffBottom() + 1;
        int desired = scrollToCurrentPosition ? current : getScrollNeededToBeFullScreen();
        // No duration is set, so the animator's default is used.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scroll", bottomScroll, desired);
        animator.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                android.R.interpolator.linear_out_slow_in));
        animator.start();
    }

    /** Slides the sheet off the bottom edge; the listener hears when it starts and ends. */
    public void scrollOffBottom() {
        mExiting = true;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scroll",
                getScroll() - getScrollUntilOffBottom());
        animator.setDuration(EXIT_ANIMATION_DURATION_MS);
        animator.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                android.R.interpolator.fast_out_linear_in));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onScrolledOffBottom();
                }
            }
        });
        animator.start();
        if (mListener != null) {
            mListener.onStartScrollOffBottom();
        }
    }

    // Dragging moves the sheet until it is full screen; after that the content scrolls itself.
    // A drag that ends with the sheet pulled down below its starting place dismisses it.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mExiting) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undragged and measures from this point.
                mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // Drag over the slop only when not full screen, or when pulling down while the
                // content is already at its top.
                if (Math.abs(dy) > mTouchSlop && (!mFullScreen || (dy > 0 && !contentCanScrollUp()))) {
                    mDragging = true;
                    // Resetting here keeps the sheet from jumping by the slop on the first drag
                    // step.
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean contentCanScrollUp() {
        View child = getChildAt(0);
        return child != null && canScrollUp(child);
    }

    private static boolean canScrollUp(View view) {
        // Negative direction means the content can still move toward its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth first: any descendant that can scroll up keeps the gesture with the content.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mExiting) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Returning true keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                mDragging = true;
                // Dragging down (positive dy) lowers the scroll. The cast drops the fraction, and
                // the next step measures from the new y anyway.
                setScroll(mScroll - (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Below its starting place means dismiss. Otherwise the sheet stays where it was
                // let go.
                if (mScroll < 0) {
                    scrollOffBottom();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
