/*
 * A GridView that shows edge glows when the user drags or flings past the top or bottom of its
 * content. Touches pass through onInterceptTouchEvent and onTouchEvent, which track the active
 * pointer, a velocity tracker and a scroll state (0 idle, 1 dragging, 2 settling). Once a drag
 * crosses the touch slop at an edge that isReadyToOverScroll confirms, scrollByInternal pulls the
 * matching EdgeEffect through pullGlows. Glows are built lazily by an SEdgeEffectFactory, which
 * must be set with setEdgeEffectFactory first, and lifting or cancelling the touch releases them.
 * The inner scroll-listener wrapper, installed in init, forwards events to any user listener,
 * notifies a SpringRelativeLayout parent during touch scrolls and absorbs the last fling velocity
 * into a glow when scrolling hits an edge.
 */
package com.google.android.material.edgeeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EdgeEffect;
import android.widget.GridView;

import com.google.android.material.appbar.CollapsingAppbarLayout;

public class SpringGridView extends GridView {

    /**
     * Top and bottom edge effects. They stay null until ensureTopGlow or ensureBottomGlow creates
     * them and are set back to null by invalidateGlows, so every user checks for null.
     */
    public EdgeEffect mTopGlow, mBottomGlow;
    public boolean mOverScrollNested = false;
    public int mTouchSlop;
    // mScrollState: 0 idle, 1 dragging, 2 settling
    public int mScrollState, mDispatchScrollCounter, mMaxFlingVelocity, mScrollPointerId, mLastTouchY, mInitialTouchY, mLastTouchX;
    /**
     * Fractions of the view height that bound the band where a touch may pull a glow: with height
     * 1000, only y between 100 and 900 pulls. mLastX and mLastY hold the last event position,
     * which the scroll listener reuses.
     */
    public float mPullGrowTop = 0.1f, mPullGrowBottom = 0.9f, mLastX, mLastY;
    /**
     * Two-element x/y buffers allocated in init. scrollStep writes into mScrollStepConsumed, and
     * mNestedOffsets is zeroed on each ACTION_DOWN before it offsets the velocity event copy.
     */
    public int[] mScrollStepConsumed, mScrollOffset, mNestedOffsets, mScrollConsumed;
    public VelocityTracker mVelocityTracker;
    public SpringRelativeLayout.SEdgeEffectFactory mEdgeEffectFactory;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent only when the edge being checked is fully
     * visible, and cleared at the start of every down.
     */
    public boolean mReadToOverScroll = false;
    /**
     * User listener stored by setOnScrollListener. The base class only ever holds the wrapper,
     * which forwards each callback to this one.
     */
    public AbsListView.OnScrollListener mGivenOnScrollListener;
    public OnScrollListenerWrapper mOnScrollListenerWrapper = new OnScrollListenerWrapper();
    /**
     * Cached SpringRelativeLayout parent, looked up on a touch-scroll callback. It stays null if
     * the parent is another type, and the lookup then repeats on later callbacks.
     */
    public SpringRelativeLayout mSpringLayout = null;
    /**
     * True once pullGlows has pulled a glow and false again after releaseGlows. It keeps the
     * scroll listener from pulling and absorbing again while a glow is already showing.
     */
    public boolean mGlowing = false;
    public float mLastYVel = 0;// Last non-zero y velocity seen when the finger was lifted
    /**
     * Bottom of the last child, recorded at ACTION_DOWN in onTouchEvent, or 0 when there are no
     * children.
     */
    public int mLastChildBottom;
    public int mFirstChildTop = 0;

    public class OnScrollListenerWrapper implements AbsListView.OnScrollListener {

        /**
         * Last state reported by the base class; onScroll reads it to decide whether to react.
         */
        public int state = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int newState) {
            state = newState;
            if (mGivenOnScrollListener != null) {
                mGivenOnScrollListener.onScrollStateChanged(absListView, newState);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mGivenOnScrollListener != null) {
                mGivenOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // First of all,tell SpringLayout to optimize it's scrolling!
            if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                // The parent is resolved on first use rather than in init. A parent of any other
                // type leaves the field null.
                if (mSpringLayout == null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent instanceof SpringRelativeLayout) {
                        mSpringLayout = (SpringRelativeLayout) parent;
                    }
                }

                if (mSpringLayout != null) {
                    mSpringLayout.onRecyclerViewScrolled();
                }
            }

            // Always ensured,this only solved one specified situation:
            // An user scroll the list and made the list became not scroll-able. Besides,he did't release his fingers!
            // So,we should react immediately to help him do the job of finally putting out the edge effect on his behalf

            // Only Take TOUCH_SCROLL/FLING into consideration!
            if ((state != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) & (state != OnScrollListener.SCROLL_STATE_FLING))
                return;

            // At the top edge with no glow showing. A drag toward the top yields a negative
            // velocity, so mLastYVel is reused only when negative; otherwise the tracker is
            // sampled now. Dividing by 20 scales it: -2000 px/s becomes an overscroll of -100.
            // That pulls the top glow by 100 divided by the height when mLastY lies in the pull
            // band, and the same -100 is then passed to onAbsorb.
            if (!canScrollVertically(-1) && !mGlowing) {
                float velocityY = mLastYVel;
                if (velocityY >= 0)
                    velocityY = computeVelocity();
                pullGlows(mLastX, 0, mLastY, velocityY / 20);
                if (mTopGlow != null)
                    mTopGlow.onAbsorb((int) (velocityY / 20));
            }
            // Mirror case for the bottom edge, where mLastYVel is kept only when positive. A fling
            // of 1500 px/s pulls the bottom glow with 75 and absorbs 75.
            if (!canScrollVertically(1) && !mGlowing) {
                float velocityY = mLastYVel;
                if (velocityY <= 0)
                    velocityY = computeVelocity();
                pullGlows(mLastX, 0, mLastY, velocityY / 20);
                if (mBottomGlow != null)
                    mBottomGlow.onAbsorb((int) (velocityY / 20));
            }

        }
    }

    public SpringGridView(Context context) {
        super(context);
        init();
    }

    public SpringGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpringGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SpringGridView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Shared by all constructors. It reads the scaled touch slop and maximum fling velocity,
     * allocates the offset buffers and installs the wrapper through setOnScrollListener, which
     * passes it to the base class rather than storing it as the user listener.
     */
    private void init() {

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScrollStepConsumed = new int[2];
        mScrollOffset = new int[2];
        mNestedOffsets = new int[2];
        mScrollConsumed = new int[2];
        setOnScrollListener(mOnScrollListenerWrapper);

    }

    /**
     * Whether this View has reached the edge at which it would over scroll.
     *
     * @param positiveDirection true checks the top edge, false checks the bottom edge
     * @param posX              x of the touch point, not used
     * @param posY              y of the touch point, not used
     * @param dy                scroll delta, not used
     * @return true if the checked edge is fully visible
     */
    private boolean isReadyToOverScroll(boolean positiveDirection, int posX, int posY, int dy) {

        /*
         * If this view has yet to be laid out,or it's not scrollable,we can't over scroll it
         */

        Adapter adapter = getAdapter();
        // No adapter or no items means there is nothing to overscroll at either edge.
        if (adapter == null || adapter.isEmpty())
            return false;

        View first, last;

        // Top edge is ready only when item 0 is shown and its view starts at or below the top list
        // padding. With padding 16, a child top of 16 passes, while a top of 10 means it is partly
        // scrolled off.
        if (positiveDirection) {
            if (getFirstVisiblePosition() != 0)
                return false;

            first = getChildAt(0);
            if (first == null)
                return false;

            int top = first.getTop();
            if (top < getListPaddingTop())
                return false;

        } else {

            // Bottom edge needs the final adapter item to be the last visible one, with its view
            // ending inside the bottom padding. With height 1000 and padding 20, a bottom of 980
            // passes and 990 does not.
            int lastVisiblePos = getLastVisiblePosition();
            if (lastVisiblePos != adapter.getCount() - 1)
                return false;

            last = getChildAt(getChildCount() - 1);
            if (last == null)
                return false;

            int bottom = last.getBottom();
            if (bottom > getHeight() - getListPaddingBottom())
                return false;

        }

        return true;

    }

    /**
     * When the lifted pointer is the one driving the scroll, tracking moves to the other of the
     * first two pointers. Both touch Y values jump to its position so the next move does not see a
     * large delta.
     */
    private void onPointerUp(MotionEvent motionEvent) {
        int newPointerIndex = motionEvent.getActionIndex();
        if (motionEvent.getPointerId(newPointerIndex) == mScrollPointerId) {
            final int newIndex = newPointerIndex == 0 ? 1 : 0;
            mScrollPointerId = motionEvent.getPointerId(newIndex);
            mInitialTouchY = mLastTouchY = (int) (motionEvent.getY(newIndex) + 0.5f);
        }
    }

    /**
     * Feeds every intercepted event to the velocity tracker and updates the scroll state. The
     * intercept decision itself is left to GridView, except when the active pointer is missing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);

        int action = e.getActionMasked();
        int index = e.getActionIndex();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                int pointerIndex = e.findPointerIndex(mScrollPointerId);
                mReadToOverScroll = false;

                if (pointerIndex < 0)
                    return false;

                int posX = (int) (e.getX(pointerIndex) + 0.5f);
                int posY = (int) (e.getY(pointerIndex) + 0.5f);

                // true when the last item is visible
                boolean direction = getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
                // direction is true when the last item is visible, so the bottom edge is checked
                // then and the top edge otherwise. If that edge is not reached, the base result is
                // returned at once, skipping the mLastX/mLastY update.
                if (!isReadyToOverScroll(!direction, posX, posY, 0))
                    return super.onInterceptTouchEvent(e);

                mReadToOverScroll = true;
                mInitialTouchY = mLastTouchY = (int) (e.getY() + 0.5f);
                // A touch that lands while settling takes over the scroll: the parent is told not
                // to intercept and the state goes straight to dragging.
                if (mScrollState == 2) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(1);
                }

                // Offsets restart at zero for the new gesture before a vertical nested scroll
                // begins.
                mNestedOffsets[0] = mNestedOffsets[1] = 0;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;

            // A new finger becomes the active pointer, and the touch origin moves to it.
            case MotionEvent.ACTION_POINTER_DOWN:
                mScrollPointerId = e.getPointerId(index);
                mInitialTouchY = mLastTouchY = (int) (e.getY(index) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE:
                pointerIndex = e.findPointerIndex(mScrollPointerId);
                if (pointerIndex < 0)
                    return false;

                posX = (int) (e.getX(pointerIndex) + 0.5f);
                posY = (int) (e.getY(pointerIndex) + 0.5f);
                // Only watches for the start of a drag. Once the finger has moved more than the
                // slop from where it went down, mLastTouchY is taken here and the state becomes
                // dragging, which onTouchEvent relies on.
                if (mScrollState != 1) {

                    final int dy = posY - mInitialTouchY;
                    final int adjustedDy;
                    adjustedDy = dy;
                    boolean startScroll = Math.abs(adjustedDy) > mTouchSlop;

                    if (startScroll) {
                        mLastTouchY = posY;
                        setScrollState(1);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;

            // Lifting the finger drops the tracked samples and ends the nested scroll.
            case MotionEvent.ACTION_UP:
                mVelocityTracker.clear();
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                break;
        }

        mLastX = e.getX();
        mLastY = e.getY();
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Clears the tracker, releases both glows and returns to idle.
     */
    private void cancelTouch() {
        resetTouch();
        setScrollState(0);
    }

    /**
     * Runs the same pointer and slop tracking as the intercept path and calls scrollByInternal for
     * drags. It always hands the event on to GridView, so normal list scrolling still happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // The velocity tracker gets a copy shifted by mNestedOffsets, so the original event
        // reaches the base class unchanged. The copy is recycled on every exit path.
        MotionEvent vtEv = MotionEvent.obtain(e);
        int action = e.getActionMasked();
        int index = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mNestedOffsets[0] = mNestedOffsets[1] = 0;
                break;
        }

        vtEv.offsetLocation(mNestedOffsets[0], mNestedOffsets[1]);

        boolean skipOverScrollBy = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                mInitialTouchY = mLastTouchY = (int) (e.getY() + 0.5f);

                // Remember the bottom of the last child
                int childCount = getChildCount();
                if (childCount > 0) {
                    mLastChildBottom = getChildAt(childCount - 1).getBottom();
                } else
                    mLastChildBottom = 0;

                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mScrollPointerId = e.getPointerId(index);
                mInitialTouchY = mLastTouchY = (int) (e.getY(index) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = e.findPointerIndex(mScrollPointerId);
                // A missing active pointer means events for it were lost. The move is dropped and
                // the copy recycled before returning false.
                if (pointerIndex < 0) {
                    Log.e("SpringListView", "Error processing scroll; pointer index for id " + mScrollPointerId
                            + " not found. Did any MotionEvents get skipped?");
                    vtEv.recycle();
                    return false;
                }

                int posX = (int) (e.getX(pointerIndex) + 0.5f);
                int posY = (int) (e.getY(pointerIndex) + 0.5f);

                // don't modify this line please.
                int dy = mLastTouchY - posY;
                // dy is positive when the finger moves up. The first move past the slop has the
                // slop trimmed off so scrolling starts from the slop boundary: with slop 8, dy 20
                // becomes 12 and dy -20 becomes -12.
                if (mScrollState != 1) {
                    boolean startScroll = false;

                    if (Math.abs(dy) > mTouchSlop) {
                        if (dy > 0) {
                            dy -= mTouchSlop;
                        } else {
                            dy += mTouchSlop;
                        }
                        startScroll = true;
                    }
                    if (startScroll) {
                        setScrollState(1);
                    }
                }

                if (mScrollState == 1) {
                    // Stores the next reference Y less mScrollOffset[1]. The parent is then
                    // blocked from intercepting only when scrollByInternal reports consumed
                    // movement.
                    mLastTouchY = posY - mScrollOffset[1];
                    if (scrollByInternal(posX, posY, dy, vtEv)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;

            case MotionEvent.ACTION_UP:
                float yVel;
                mVelocityTracker.addMovement(vtEv);
                // Velocity is in pixels per second, capped at the maximum fling velocity and
                // negated so that upward finger motion gives a positive value. A zero result goes
                // idle; anything else is saved for the scroll listener's edge handling.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                yVel = -mVelocityTracker.getYVelocity(mScrollPointerId);

                if (yVel == 0)
                    setScrollState(0);
                else
                    mLastYVel = yVel;

                resetTouch();
                // resetTouch has just cleared the tracker, so this flag stops the copy from being
                // added back to it below.
                skipOverScrollBy = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                break;
        }
        if (!skipOverScrollBy) {
            mVelocityTracker.addMovement(vtEv);
        }

        vtEv.recycle();

        mLastX = e.getX();
        mLastY = e.getY();

        return super.onTouchEvent(e);
    }

    /**
     * Handles one drag step. It gives up unless the edge that dy heads into is fully visible
     * (negative dy checks the top), asks scrollStep for the consumed amount, pulls a glow with the
     * remainder and releases the opposite glow. It returns true only when scrollStep reports some
     * consumed movement, which is what lets onTouchEvent block parent interception.
     */
    public boolean scrollByInternal(int x, int y, int dy, MotionEvent ev) {

        if (!isReadyToOverScroll(dy < 0, x, y, dy)) {
            // We can't control
            return false;
        }

        int consumedX = 0, consumedY = 0;
        int unconsumedX = 0, unconsumedY = 0;

        if (getAdapter() != null) {
            scrollStep(x, dy, mScrollStepConsumed);
            consumedX = mScrollStepConsumed[0];
            consumedY = mScrollStepConsumed[1];
            // Here x is the touch X coordinate, so unconsumedX is that coordinate less any
            // consumed amount; pullGlows uses it only to decide whether to redraw.
            unconsumedX = x - consumedX;
            unconsumedY = dy - consumedY;
        }
        invalidate();

        if (getOverScrollMode() != OVER_SCROLL_NEVER) {
            // Mouse input never pulls a glow, but moving away from an edge still releases one.
            if (ev != null && !ev.isFromSource(InputDevice.SOURCE_MOUSE)) {
                pullGlows(ev.getX(), unconsumedX, ev.getY(), unconsumedY);
            }
            considerReleasingGlowsOnScroll(x, dy);
        }

        if (consumedX != 0 || consumedY != 0) {
            dispatchOnScrolled(consumedX, consumedY);
        }
        // awakenScrollBars returns false when it scheduled no redraw, so one is requested here.
        if (!awakenScrollBars()) {
            invalidate();
        }
        return consumedX != 0 || consumedY != 0;
    }

    /**
     * Samples the tracker in pixels per second with the same sign and cap as ACTION_UP, creating a
     * tracker first if none exists.
     */
    public float computeVelocity() {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();

        mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
        return -mVelocityTracker.getYVelocity(mScrollPointerId);
    }

    /**
     * The counter brackets the callbacks, so it is non-zero while they run. onScrollChanged gets
     * the unchanged scroll position as both old and new values, and onScrolled gets the real
     * deltas.
     */
    public void dispatchOnScrolled(int dx, int dy) {
        mDispatchScrollCounter++;
        // Pass the current scrollX/scrollY values; no actual change in these properties occurred
        // but some general-purpose code may choose to respond to changes this way.
        final int horizontalScrollOffset = getScrollX();
        final int verticalScrollOffset = getScrollY();
        onScrollChanged(horizontalScrollOffset, verticalScrollOffset,
                horizontalScrollOffset, verticalScrollOffset);

        // Pass the real deltas to onScrolled.
        onScrolled(dx, dy);
        mDispatchScrollCounter--;
    }

    /**
     * Creates the top edge effect if needed and sizes it to this view.
     */
    public void ensureTopGlow() {

        // Without a factory no glow is made and the field stays null, which pullGlows checks. The
        // glow is created once and sized only then, to the padded area when clipping to padding;
        // invalidateGlows forces a new one.
        if (mEdgeEffectFactory == null) {
            Log.e(SpringGridView.class.getSimpleName(), "setEdgeEffectFactory first, please!");
            return;
        }

        if (mTopGlow == null) {
            mTopGlow = mEdgeEffectFactory.createEdgeEffect(this, 1);
            if (getClipToPadding()) {
                // Update the size
                mTopGlow.setSize((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()),
                        (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()));

            } else {
                // Update the size: change the content size
                mTopGlow.setSize(getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    /**
     * Creates the bottom edge effect if needed and sizes it to this view.
     */
    public void ensureBottomGlow() {

        // Same rules as ensureTopGlow, with the factory called with argument 3 instead of 1.
        if (mEdgeEffectFactory == null) {
            Log.e(SpringGridView.class.getSimpleName(), "setEdgeEffectFactory first, please!");
            return;
        }

        if (mBottomGlow == null) {

            mBottomGlow = mEdgeEffectFactory.createEdgeEffect(this, 3);
            if (getClipToPadding()) {
                // Update the size
                mBottomGlow.setSize((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()),
                        (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()));
            } else {
                // Update the size: change the content size
                mBottomGlow.setSize(getMeasuredWidth(), getMeasuredHeight());
            }
        }

    }

    /**
     * Pulls a glow for a touch at (x, y). Negative overscrollY pulls the top glow and positive the
     * bottom, but only when y lies in the mPullGrowTop to mPullGrowBottom band. With height 1000
     * and width 500, y 400 gives an offset of 0.4, and overscrollY -30 at x 100 pulls the top glow
     * by 0.03 at displacement 0.2. The bottom glow mirrors the displacement as one minus x over
     * width.
     */
    private void pullGlows(float x, float overscrollX, float y, float overscrollY) {

        // Touches outside the view's vertical bounds are ignored, which also keeps offsetY between
        // 0 and 1.
        if (y > getHeight() || y < 0)
            return;

        boolean invalidate = false;
        float offsetY = y / getHeight();
        if (overscrollY < 0 && offsetY < mPullGrowBottom && offsetY > mPullGrowTop) {

            ensureTopGlow();
            if (mTopGlow != null) {
                mTopGlow.onPull(-overscrollY / getHeight(), x / getWidth());
                mGlowing = true;
                invalidate = true;
            }
        } else if (overscrollY > 0 && offsetY > mPullGrowTop && offsetY < mPullGrowBottom) {

            ensureBottomGlow();
            if (mBottomGlow != null) {
                mBottomGlow.onPull(overscrollY / getHeight(), 1.f - x / getWidth());
                mGlowing = true;
                invalidate = true;
            }
        }
        // A redraw is posted whenever a glow was pulled or either overscroll amount is non-zero.
        if (invalidate || overscrollX != 0 || overscrollY != 0) {
            postInvalidateOnAnimation();
        }

    }

    /**
     * Moving away from an edge releases that edge's glow: positive dy (finger up) releases the
     * top, negative dy the bottom. A redraw is posted only when a release finished a glow.
     */
    public void considerReleasingGlowsOnScroll(int dx, int dy) {
        boolean invalidate = false;
        if (mTopGlow != null && !mTopGlow.isFinished() && dy > 0) {
            mTopGlow.onRelease();
            invalidate |= mTopGlow.isFinished();
        }
        if (mBottomGlow != null && !mBottomGlow.isFinished() && dy < 0) {
            mBottomGlow.onRelease();
            invalidate |= mBottomGlow.isFinished();
        }
        if (invalidate) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Releases both glows at the end of a touch and clears mGlowing so the scroll listener can
     * react to the next edge hit. It redraws when either glow has finished.
     */
    private void releaseGlows() {
        boolean need = false;
        if (mTopGlow != null) {
            mTopGlow.onRelease();
            mGlowing = false;
            need = mTopGlow.isFinished();
        }
        if (mBottomGlow != null) {
            mBottomGlow.onRelease();
            mGlowing = false;
            need |= mBottomGlow.isFinished();
        }
        if (need) {
            postInvalidateOnAnimation();
        }
    }

    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }

        releaseGlows();
    }

    /**
     * @param consumed consumed[0] is the consumed x, consumed[1] the consumed y. Callers can provide a null param
     *                 to ignore if they don't care
     */
    public void scrollStep(int dx, int dy, int[] consumed) {
        // Empty implementation,don't ignore please !
        if (consumed != null)
            consumed[1] = 0;

    }

    public void setOverScrollNested(boolean val) {
        mOverScrollNested = val;
    }

    /**
     * Dropping the current glows makes the next ensure call build them from the new factory.
     */
    public void setEdgeEffectFactory(SpringRelativeLayout.SEdgeEffectFactory factory) {
        mEdgeEffectFactory = factory;
        invalidateGlows();
    }

    /**
     * Any listener other than the wrapper, null included, counts as a user listener.
     */
    public boolean isUserOnScrollListener(OnScrollListener listener) {
        return listener != mOnScrollListenerWrapper;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // User listeners are only stored for the wrapper to forward, so the base class keeps the
        // wrapper set in init. Passing null removes the user listener without detaching the
        // wrapper.
        boolean isUserListener = isUserOnScrollListener(l);
        if (isUserListener)
            mGivenOnScrollListener = l;
        else
            super.setOnScrollListener(l);

    }

    /**
     * Hook for linking this view with a {@link CollapsingAppbarLayout}; does nothing here.
     *
     * @param appbarLayout
     */
    public void bindWithCollapsingAppbarLayout(CollapsingAppbarLayout appbarLayout) {

    }

    /**
     * Only stores the state; no listener is told of the change.
     */
    public void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
    }

    public void invalidateGlows() {
        mBottomGlow = null;
        mTopGlow = null;
    }

    /**
     * Empty hook that dispatchOnScrolled calls with the consumed deltas.
     */
    public void onScrolled(int dx, int dy) {
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Horizontal delta, scroll position and range are zeroed, and both maximum overscroll
        // distances are 0. The base class therefore clamps vertical scrolling to the content
        // range, and the glows are the only edge feedback.
        return super.overScrollBy(0, deltaY, 0, scrollY, 0, scrollRangeY, 0, 0, isTouchEvent);
    }

}
