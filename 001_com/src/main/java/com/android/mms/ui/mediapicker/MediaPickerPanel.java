/*
 * Runs the media picker as a panel whose height the code sets itself, with a view pager of pickers
 * and a tab strip. Visibility and expansion requests (setPanelVisible, setExpanded) take a target
 * from getDesiredHeight and pass it to animateHeight. animateHeight steps currentHeight frame by
 * frame and requests layout. onMeasure then caps currentHeight by getRealHeight and sizes the
 * children, and onLayout stacks them. The nested TouchHandler turns vertical drags into direct
 * height changes and, on release, into expand, collapse, hide or settle. The MediaPicker must be
 * set before any show, drag or expand, since those paths call it without a null check.
 */
package com.android.mms.ui.mediapicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import app.file.Features;
import app.file.ToastUtils;
import app.file.ContactUtils;
import app.mms.spam.MessageHelper;

import com.android.mms.ui.PagingAwareViewPager;
import com.ixlalor.mms.R;

public class MediaPickerPanel extends ViewGroup {
    /**
     * Height in pixels last set by the animation or a drag; onMeasure uses it as the panel height,
     * capped by the real available height.
     */
    public int currentHeight;
    public MediaPicker mediaPicker;
    public LinearLayout tabStrip;
    public PagingAwareViewPager viewPager;
    public TouchHandler touchHandler;
    /**
     * Pager height used when the panel is at 0 or 1 pixel; measureContentHeight replaces it with
     * the keyboard height when that leaves room for the tab strip.
     */
    public int defaultViewPagerHeight;
    /**
     * True while the panel fills the available height; every call of setPanelVisible resets it to
     * false.
     */
    public boolean expanded;
    /**
     * Requested visibility, set at once by setPanelVisible even while the height animation is
     * still running.
     */
    public boolean visibleRequested;
    public boolean fullScreenOnly;
    /**
     * Read once at construction; when false, or in landscape, the compose container is taken into
     * account by getDesiredHeight and getRealHeight.
     */
    public final boolean supportsFullScreen;
    /**
     * Read once at construction; when true and the first pager page is shown, getDesiredHeight
     * skips the compose container offset.
     */
    public final boolean composeHiddenOnFirstPage;

    /**
     * setPanelVisible posts its height animation through this handler, so the animation runs after
     * the current call has returned.
     */
    public final Handler handler = new Handler();

    /**
     * True from the start of an animated height change until its onAnimationEnd; an immediate
     * change clears it.
     */
    public boolean animating = false;

    public MediaPickerPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        defaultViewPagerHeight = getResources().getDimensionPixelSize(
                R.dimen.mediapicker_default_chooser_height);

        final int actionbarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);

        supportsFullScreen = MessageHelper.isNotchDevice();
        composeHiddenOnFirstPage = MessageHelper.isFitSystemCutoutDevice();
    }

    public void setFullScreenOnly(final boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    public void setMediaPicker(final MediaPicker mp) {
        mediaPicker = mp;
    }

    /**
     * Moves an expanded panel to its current desired height and re-syncs paging; a panel that is
     * not expanded keeps its height.
     */
    public void refreshState() {
        if (expanded) {
            animateHeight(getDesiredHeight(), true);
        }
        updatePagingEnabled();
    }

    public final boolean isFullScreen() {
        return fullScreenOnly || ToastUtils.isLandscapeMode();
    }

    /**
     * The tab strip overlaps the bottom of the view pager in full screen or when not expanded;
     * only an expanded panel that is not full screen places it below the pager.
     */
    public boolean isTabStripAtBottom() {
        return isFullScreen() || !isExpanded();
    }

    public int getDefaultViewPagerHeight() {
        return defaultViewPagerHeight;
    }

    /**
     * Determine what height the panel needs to be in order to show content.
     *
     * @return The desired height of this panel.
     */
    public int getDesiredHeight() {
        if (expanded) {
            // Expanded height starts from the display height plus the navigation bar under gesture
            // navigation, e.g. 2000 + 48 = 2048 pixels.
            final int navBarHeight = getNavigationBarHeightInGestureMode();
            int height = getContext().getResources().getDisplayMetrics().heightPixels + navBarHeight;

            // On these devices in portrait, the status bar height is removed only when the display
            // reports no cutout; a reported cutout keeps the full height.
            if (MessageHelper.isNotchDevice()) {
                if (!ToastUtils.isLandscapeMode()) {
                    final Display display = getDisplay();
                    final DisplayCutout cutout = display != null ? display.getCutout() : null;
                    final int statusBarHeight = ToastUtils.getStatusBarHeight();
                    height -= cutout != null ? 0 : statusBarHeight;
                }
            }

            // With the feature on and the view attached, the top of the conversation container is
            // subtracted, e.g. 2048 - 120 = 1928. This is skipped in portrait when full screen is
            // supported, or when the compose area is hidden on the first page.
            if (Features.COMPOSE_OFFSET_ENABLED && isAttachedToWindow()) {
                final View container = getRootView().findViewById(R.id.conversation_and_compose_container);
                if (container != null && (ToastUtils.isLandscapeMode() || !supportsFullScreen)
                        && !(composeHiddenOnFirstPage && viewPager.getCurrentItem() == 0)) {
                    height -= ToastUtils.getViewRect(container).top;
                }
            }
            return height;
        } else if (visibleRequested) {
            // WRAP_CONTENT acts as a marker here; animateHeight resolves it through
            // measureContentHeight.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            return 0;
        }
    }

    /**
     * Gives the largest height onMeasure allows, whatever the expanded state. It takes the display
     * height plus the gesture bar, minus the status bar on devices without a cutout in portrait.
     * It also removes the toolbar height and, when the compose container applies, the status bar
     * height.
     */
    public int getRealHeight() {
        final int navBarHeight = getNavigationBarHeightInGestureMode();
        int height = getContext().getResources().getDisplayMetrics().heightPixels + navBarHeight;

        if (MessageHelper.isNotchDevice()) { // 刘海屏布局
            if (!ToastUtils.isLandscapeMode()) {
                final int statusBarHeight = ToastUtils.getStatusBarHeight();
                final Display display = getDisplay();
                final DisplayCutout cutout = display != null ? display.getCutout() : null;
                if (cutout == null) { // 并且不是刘海屏
                    height -= statusBarHeight;
                }
            }
        }

        final View toolbarView = getRootView().findViewById(R.id.toolbar);
        final boolean toolbarVisible = toolbarView != null
                && toolbarView.getVisibility() == VISIBLE;
        // && binds tighter than ||, so the toolbar height is removed when the toolbar exists and
        // items are selected, or when it is visible; both branches need a non-null toolbarView.
        if (toolbarView != null && mediaPicker.hasSelectedItems() || toolbarVisible) {
            height -= toolbarView.getMeasuredHeight();
        }

        final View container = getRootView().findViewById(R.id.conversation_and_compose_container);
        // Unlike getDesiredHeight, a visible toolbar forces this step even on the first page, and
        // the status bar height is removed rather than the container's top.
        if (container != null && (ToastUtils.isLandscapeMode() || !supportsFullScreen)
                && (toolbarVisible || !(composeHiddenOnFirstPage && viewPager.getCurrentItem() == 0))) {
            final int statusBarHeight = ToastUtils.getStatusBarHeight();
            height -= statusBarHeight;
        }
        return height;
    }

    public final void updatePagingEnabled() {
        // Horizontal paging is on only while the panel is not expanded.
        viewPager.setPagingEnabled(!expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The panel was asked to show (it may still be animating). */
    public boolean isOpen() {
        return visibleRequested;
    }

    private int getNavigationBarHeightInGestureMode() {
        // Returns 0 under button navigation, so the bar height is added only when gesture
        // navigation is active.
        return ToastUtils.isGestureNavigation() ? ToastUtils.getNavigationBarHeight() : 0;
    }

    public boolean isAnimating() {
        return animating;
    }

    public final void animateHeight(final int height, final boolean animate) {
        // On the first page in landscape, a request for 0 first sets currentHeight to the real
        // height, so the collapse starts from full size rather than from the stored value.
        if (viewPager.getCurrentItem() == 0) {
            if (height == 0 && ToastUtils.isLandscapeMode()) {
                currentHeight = getRealHeight();
            }
        }
        final int startHeight = currentHeight;
        final int targetHeight = (height == ViewGroup.LayoutParams.WRAP_CONTENT)
                ? measureContentHeight()
                : height;
        // e.g. from 0 to 800 gives a delta of 800; at interpolated time 0.25 the frame height is
        // 200.
        final int delta = targetHeight - startHeight;

        // Any running animation is dropped, so a new call starts from wherever currentHeight
        // stood.
        clearAnimation();
        animating = false;
        if (animate) {
            animating = true;
            final Animation a = new Animation() {
                @Override
                public void applyTransformation(final float interpolatedTime, final Transformation t) {
                    // Each frame writes currentHeight and requests layout; onMeasure reads the
                    // value back.
                    currentHeight = (int) (startHeight + delta * interpolatedTime);
                    requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration(ToastUtils.ANIMATION_DURATION);
            a.setInterpolator(ToastUtils.DEFAULT_INTERPOLATOR);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mediaPicker != null) {
                        // visibleRequested is read at the end of the animation, so a visibility
                        // change made meanwhile is what the picker receives.
                        mediaPicker.onPanelHeightSettled(visibleRequested);
                    }
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(a);
        } else {
            // Without animation the height is set at once and the picker is told at once.
            currentHeight = targetHeight;
            if (mediaPicker != null) {
                mediaPicker.onPanelHeightSettled(visibleRequested);
            }
        }
        // Needed in both branches so that the new height gets measured.
        requestLayout();
    }

    /**
     * Internal method for performing expanded state changes.
     */
    public void setExpanded(final boolean expand, final boolean animate) {
        if (expand == expanded) {
            return;
        }

        if (isFullScreen() && !expand) {
            // Leaving full screen: hide the panel instead of collapsing it
            showPanel(false, true, -1);
            return;
        }

        // The flag must change before getDesiredHeight runs, because that method branches on it.
        expanded = expand;

        animateHeight(getDesiredHeight(), animate);
        mediaPicker.setOptionsMenuVisible(expanded);

        updatePagingEnabled();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int actionbarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        tabStrip = findViewById(R.id.mediapicker_tabstrip);
        viewPager = findViewById(R.id.mediapicker_view_pager);

        touchHandler = new TouchHandler();
        setOnTouchListener(touchHandler);

        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Starts from the orientation at inflate time, so the first layout does not count as a
            // change.
            public boolean lastHidden = ToastUtils.isLandscapeMode();

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final boolean hidden = ToastUtils.isLandscapeMode();
                if (lastHidden != hidden) {
                    lastHidden = hidden;
                    if (visibleRequested) { // We got a layout change and we have a picker panel visible so it may need to be resized
                        // forceUpdate skips the early return for an unchanged visibility, so the
                        // height is worked out again; this also clears expanded, and only a
                        // full-screen panel is expanded again.
                        setPanelVisible(visibleRequested, false, viewPager.getCurrentItem(), true);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each event is first offered to TouchHandler.shouldIntercept, so the panel can take over
        // a vertical drag from its children.
        return touchHandler.shouldIntercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both children span the full width; the pager starts at top and the tab strip follows it,
        // moved up by its own height when isTabStripAtBottom.
        final int width = right - left;
        final int viewPagerHeight = viewPager.getMeasuredHeight();
        final int tabStripHeight = tabStrip.getMeasuredHeight();

        viewPager.layout(0, top, width, top + viewPagerHeight);
        int tabStripTop = top + viewPagerHeight;
        if (isTabStripAtBottom()) {
            tabStripTop -= tabStripHeight;
        }
        tabStrip.layout(0, tabStripTop, width, tabStripTop + tabStripHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel height is currentHeight capped by the real height, or by the parent spec when
        // the real height is 0.
        int realHeight = getRealHeight();
        final int newHeight = realHeight != 0 ? realHeight : MeasureSpec.getSize(heightMeasureSpec);
        int height = Math.min(currentHeight, newHeight);

        // A visible panel at 0 is given 1 pixel. A hidden one at 0 hides the pager and drops its
        // adapter; setupViewPager restores visibility, and the adapter for a valid page index.
        if (visibleRequested && height == 0) {
            height = 1;
        } else if (!visibleRequested && height == 0) {
            viewPager.setVisibility(GONE);
            viewPager.setAdapter(null);
        }

        measureChild(tabStrip, widthMeasureSpec, heightMeasureSpec);

        int tabStripTop = 0;
        int viewPagerHeight;
        if (isFullScreen()) {
            viewPagerHeight = height - tabStripTop - tabStrip.getMeasuredHeight();
        } else {
            viewPagerHeight = height - tabStripTop - Math.min(tabStrip.getMeasuredHeight(), (newHeight - height));
        }

        // Above 1 pixel the pager is measured at the full panel height; at 0 or 1 it takes
        // defaultViewPagerHeight.
        if (height > 1) {
            viewPagerHeight = height;
        } else {
            viewPagerHeight = defaultViewPagerHeight;
        }
        final int viewPagerHeightSpec = MeasureSpec.makeMeasureSpec(
                viewPagerHeight, MeasureSpec.EXACTLY);
        measureChild(viewPager, widthMeasureSpec, viewPagerHeightSpec);

        setMeasuredDimension(viewPager.getMeasuredWidth(), height);

        realHeight = getRealHeight();
        // Alpha follows the pager height between the default and the real height, e.g. real 2000,
        // default 800, pager 1400 gives 1 - 600/1200 = 0.5. It is kept when the desired height is
        // taller than the default and inverted otherwise; a pager shorter than the default leaves
        // the strip opaque.
        float percent = 1f - 1f * (realHeight - viewPagerHeight) / (realHeight - defaultViewPagerHeight);
        percent = viewPagerHeight >= defaultViewPagerHeight ? (isTallerThanDefault() ? percent : 1 - percent) : 1;
        tabStrip.setAlpha(percent);
    }

    /**
     * @return Whether the picker panel's desired height is taller than the normal height
     * of this panel.
     */
    public boolean isTallerThanDefault() {
        return getDesiredHeight() > getDefaultViewPagerHeight();
    }

    public void showPanel(boolean show, boolean animate, int viewId) {
        // A repeat of the current visibility is ignored here because the update is not forced.
        setPanelVisible(show, animate, viewId, false);
    }

    /**
     * The flags change at once, while the height animation is posted. When showing in full screen,
     * the posted step is skipped and setExpanded(true) drives the height. Otherwise it targets
     * WRAP_CONTENT for a show or 0 for a hide, because expanded was just cleared.
     */
    public final void setPanelVisible(final boolean show, final boolean animate, final int viewId, final boolean forceUpdate) {
        if (show == visibleRequested && !forceUpdate) {
            return;
        }
        expanded = false;
        visibleRequested = show;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!show || !isPanelFullScreen(MediaPickerPanel.this)) {
                    animateHeight(getDesiredHeight(), animate);
                }
            }
        });

        if (show) {
            requestFocus();
            setupViewPager(viewId);
            mediaPicker.enterPickerMode();
        } else {
            mediaPicker.exitPickerMode();
        }

        if (show && isFullScreen()) {
            setExpanded(true, animate);
        }
    }

    private void setupViewPager(int viewId) {
        viewPager.setVisibility(VISIBLE);
        // An out-of-range viewId such as -1 leaves the adapter and current page as they are and
        // only makes the pager visible.
        if (viewId >= 0 && viewId < mediaPicker.getPagerAdapter().getCount()) {
            viewPager.setAdapter(mediaPicker.getPagerAdapter());
            viewPager.setCurrentItem(viewId);
        }
        updatePagingEnabled();
    }

    public final int measureContentHeight() {
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE, MeasureSpec.AT_MOST);
        // Measures the tab strip without limit, then uses the stored keyboard height as the
        // default when it exceeds the strip: keyboard 900 and strip 120 give 900, while a keyboard
        // height of 0 keeps the previous default.
        measureChild(tabStrip, heightMeasureSpec, heightMeasureSpec);
        final int height = ContactUtils.keyboardHeight;
        if (height - tabStrip.getMeasuredHeight() > 0) {
            defaultViewPagerHeight = height;
        }
        return defaultViewPagerHeight;
    }

    /**
     * Follows one gesture from down to up. The down event is copied, and steep moves past the
     * touch slop resize the panel directly from its start height. The release picks expand,
     * collapse, hide or settle by vertical speed, then clears all gesture state.
     */
    public class TouchHandler implements View.OnTouchListener {
        public final float flingThreshold;
        public final float bigFlingThreshold;
        public final int touchSlop;

        /**
         * Panel height at ACTION_DOWN; -1 between gestures.
         */
        public int startHeight = -1;
        /**
         * Copy of the down event, null between gestures; moves without it just report the dragging
         * flag.
         */
        public MotionEvent downEvent;
        /**
         * Set once a move has resized the panel; from then on a panel that is not expanded
         * intercepts the gesture.
         */
        public boolean dragging = false;
        /**
         * Set by the move branch when the finger has gone down past the slop; from then on every
         * move is intercepted.
         */
        public boolean swipedUp = false;
        public boolean blockedByChild = false; // True while the media picker handles the current gesture itself.

        public TouchHandler() {
            final Resources resources = getContext().getResources();
            final ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // Both thresholds are pixel sizes compared with a speed in pixels per second.
            flingThreshold = resources
                    .getDimensionPixelSize(R.dimen.mediapicker_fling_threshold);
            bigFlingThreshold = resources
                    .getDimensionPixelSize(R.dimen.mediapicker_big_fling_threshold);
            touchSlop = configuration.getScaledTouchSlop();
        }

        public boolean shouldIntercept(final MotionEvent motionEvent) {
            final int motionEventAction = motionEvent.getActionMasked();
            switch (motionEventAction) {
                // The start is recorded but never intercepted, so the children still see the
                // gesture.
                case MotionEvent.ACTION_DOWN:
                    touchHandler.onTouch(MediaPickerPanel.this, motionEvent);
                    blockedByChild = mediaPicker.isTouchHandledByChooser();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Moves stay with the children when the picker asks to ignore panel touches or
                    // a chooser took the down event.
                    if (mediaPicker.shouldIgnorePanelTouch()) {
                        return false;
                    }
                    if (blockedByChild) {
                        return false;
                    }
                    if (!expanded && dragging) {
                        return true;
                    }
                    if (swipedUp) {
                        return true;
                    }
                    // swipedUp is read after onTouch runs, so a flag set by this very move is
                    // intercepted even on an expanded panel.
                    return touchHandler.onTouch(MediaPickerPanel.this, motionEvent) && !expanded || swipedUp;
            }
            return false;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startHeight = getHeight();
                    downEvent = MotionEvent.obtain(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (downEvent == null) {
                        return dragging;
                    }
                    // Distance runs from the current point to the down point, so moving the finger
                    // up makes totalY positive and raises the height: start 600 with the finger
                    // 100 px higher gives 700.
                    final float totalX = downEvent.getRawX() - event.getRawX();
                    final float totalY = downEvent.getRawY() - event.getRawY();
                    boolean steep = false;

                    // With no horizontal movement the float division gives infinity and counts as
                    // steep; no movement at all gives NaN and does not.
                    if (Math.abs(totalY) / Math.abs(totalX) > 1.1f) {
                        steep = true;
                    }

                    if (Math.abs(totalY) > touchSlop && steep) {
                        setHeightAnimated(MediaPickerPanel.this, (int) (startHeight + totalY),
                                false /* animate */);
                        dragging = true;
                        // A totalY below minus the slop means the finger moved down from the start
                        // point, and that is the case that sets swipedUp.
                        if (totalY < -touchSlop) {
                            swipedUp = true;
                        }
                    }
                    // Returns steep even below the slop, so a small steep move already reports
                    // true.
                    return steep;
                case MotionEvent.ACTION_UP:
                    if (!dragging || downEvent == null) {
                        return false;
                    }

                    // Here dY runs the other way, current minus down, so a positive speed is a
                    // downward fling: 300 px in 0.2 s gives 1500 px per second.
                    final float dX = event.getRawX() - downEvent.getRawX();
                    final float dY = event.getRawY() - downEvent.getRawY();
                    final float duration =
                            (event.getEventTime() - downEvent.getEventTime()) / 1000.0f;
                    final float speed = dY / duration;

                    boolean handled = false;
                    if (dX == 0 || Math.abs(dY) / Math.abs(dX) > 1.1f) {
                        if (Math.abs(speed) > flingThreshold) {

                            // An upward fling expands a visible panel. A downward one collapses an
                            // expanded panel unless it reaches bigFlingThreshold, and a panel that
                            // is not expanded is hidden.
                            if (speed < 0 && visibleRequested) {
                                setExpanded(true /* expand */, true /* animate */);
                                handled = true;
                            } else if (speed > 0) {
                                if (expanded && speed < bigFlingThreshold) {
                                    setExpanded(false /* expand */, true /* animate */);
                                } else {
                                    showPanel(false, true, -1);
                                }
                                handled = true;
                            }
                        }
                    }

                    if (!handled) {
                        // Not a fling: settle back at the desired height.
                        animateHeight(getDesiredHeight(), true /* animate */);
                    }
                    // Gesture state is cleared so the next ACTION_DOWN starts fresh.
                    downEvent = null;
                    startHeight = -1;
                    dragging = false;
                    swipedUp = false;
                    blockedByChild = false;
                    // Update paging state at the end of the gesture.
                    refreshPagingFor(MediaPickerPanel.this);
            }
            // For moves without a down event and for other actions, the result is whether a drag
            // is in progress.
            return dragging;
        }
    }

    /**
     * @return True if the panel is in full screen mode.
     */
    public static boolean isPanelFullScreen(MediaPickerPanel view) {
        return view.isFullScreen();
    }

    /**
     * Animates the panel to the desired height and invokes
     * {@link MediaPicker#onPanelHeightSettled} once the height is reached.
     *
     * @param height The desired height
     * @param animate Whether to animate to the height.
     */
    public static void setHeightAnimated(
            MediaPickerPanel view, int height, boolean animate) {
        view.animateHeight(height, animate);
    }

    /**
     * Enables/disables paging for the panel.
     */
    public static void refreshPagingFor(MediaPickerPanel view) {
        view.updatePagingEnabled();
    }
}
