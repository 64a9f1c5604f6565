/*
 * Shows one message body full screen with its send time and, on multi-SIM devices, a slot icon,
 * and animates from and back to the rectangles the caller passes in. The caller passes its text
 * and background rectangles in a bundle extra. After the first layout pass the activity records
 * where its own views ended up in mTargetBounds and copies the caller's rectangles into
 * mSourceBounds. It then animates the background's layout params and the root layout's translation
 * between the two. Back presses, and taps anywhere while no text is selected, run the same
 * animations in reverse and finish the activity when they end, while links open an options dialog
 * and long bodies are linkified on a background task.
 */
package com.ixlalor.mms.ui.conversation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.animation.AnimatorUtils;

import app.file.AddressBook;
import app.file.TimedAsyncTask;
import app.file.TimestampFormatter;
import app.file.ToastUtils;
import app.messaging.common.text.TextBuilder;
import app.contacts.picker.link.LinkSpan;
import app.contacts.picker.link.MessageLinkMovementMethod;
import app.contacts.picker.link.MessageLinkifier;

import com.android.mms.ui.BugleActionBarActivity;
import com.garvivan.rcs.utils.ScreenUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.paser.LinkDialogFragment;
import com.ixlalor.mms.widget.SpringRelativeLayout;
import com.ixlalor.mms.widget.SpringScrollView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Serves as its own click and touch listener for the five main views, which setClickListeners
 * wires or unwires together. It is also the link-click and dialog-dismiss callback, so text
 * selection can be paused while the link dialog is up.
 */
public class MessageDetailActivity extends BugleActionBarActivity
        implements View.OnClickListener,
        View.OnTouchListener, LinkSpan.OnLinkClickListener, LinkDialogFragment.OnDismissListener {
    public RelativeLayout mRootLayout;
    public ImageView mSIMIcon;
    public TextView mShowMessageText;
    public TextView mTimeText;
    public int mSlotId;
    public long mTimestamp;
    public View mBackGroundView;
    /**
     * Uptime in milliseconds of the last ACTION_DOWN on a TextView, compared with the ACTION_UP
     * time to tell a tap from a long press.
     */
    public long mTouchDownTime = 0;
    /**
     * Set on ACTION_DOWN when the message text already has a selection; onClick then clears the
     * selection instead of exiting, and resets this flag.
     */
    public boolean mHasSelection = false;
    public SpringRelativeLayout mSpringLayout;
    public SpringScrollView mSpringScrollView;
    public String mBody;
    /**
     * Guards onBackPressed so the exit animations start only once.
     */
    public boolean mExiting = false;
    /**
     * Read only from the launching intent, not from saved state; when true the enter animation
     * ends with a synthetic tap on the text.
     */
    public boolean mSelectBody = false;
    /**
     * Animation lengths in milliseconds read from integer resources in onCreate. The short one
     * drives fades and the text enter animation; the long one drives the bounds transition and the
     * exit slide.
     */
    public int mShortDuration;
    public int mLongDuration;
    /**
     * Key of the intent bundle holding the caller's rectangles; readEnterInfo removes it after the
     * first read.
     */
    public static final String VIEW_INFO_EXTRA = "view_info_extra";

    private static final String MESSAGE_SOURCE = "msg_source";
    public static final String MESSAGE_SLOTID = "slotId";
    public static final String MESSAGE_TIMESTAMP = "timeStamp";
    public static final String MESSAGE_BODY = "body";
    public static final String MESSAGE_SELECT_BODY = "selectBody";

    /**
     * Bundle keys for the message text rectangle, used in both mSourceBounds and mTargetBounds.
     */
    private static final String VIEW_TOP = "text_top";
    private static final String VIEW_LEFT = "text_left";
    private static final String VIEW_WIDTH = "text_width";
    private static final String VIEW_HEIGHT = "text_height";
    private static final String VIEW_ALPHA = "text_alpha";

    /**
     * Matching keys for the background rectangle; in mSourceBounds its top is already shifted up
     * by the status bar height.
     */
    private static final String BACK_TOP = "background_top";
    private static final String BACK_LEFT = "background_left";
    private static final String BACK_WIDTH = "background_width";
    private static final String BACK_HEIGHT = "background_height";
    private static final String BACK_ALPHA = "background_alpha";

    /**
     * Operation codes shared by animateText, animateTransition and createTransitionAnimator:
     * VALUE_TARGET plays the enter direction, VALUE_DONE the exit.
     */
    private final static int VALUE_DONE = -1;
    private final static int VALUE_TARGET = 1;

    public long mLastTouchTime;
    /**
     * Two ACTION_UP events on spanned text closer than this many milliseconds count as a double
     * touch and are swallowed.
     */
    private static final long TOUCH_INTERVAL = 600;

    /**
     * Orientation captured when the enter transition starts. A different orientation at exit turns
     * the exit into a fade and slide instead of a return to the source rectangles.
     */
    public int mOrientation;
    /**
     * Source is filled from the launching intent, target from the views' own laid-out positions;
     * keys absent from a bundle read back as 0.
     */
    public Bundle mSourceBounds = new Bundle();
    public Bundle mTargetBounds = new Bundle();

    /**
     * A press on a link lasting at least this many milliseconds is left to the text view instead
     * of opening the link.
     */
    private static final long COUNTDOWN_FOR_LONG_PRESS = 500;
    public boolean mLongPress = false;
    public TextFormatTask mTextTask;

    /**
     * Interpolates two LayoutState values linearly in width, height, top margin, start margin and
     * alpha. A MATCH_PARENT or WRAP_CONTENT end size is replaced by the decor view's measured size
     * so the arithmetic has a pixel value; the start size is used as is. Example: start width 200
     * and end width 1000 at t 0.5 give 200 + 0.5 × 800 = 600, and alpha 0.1 to 1.0 gives 0.55.
     */
    public class BoundsEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            LayoutState startState = (LayoutState) startValue;
            LayoutState endState = (LayoutState) endValue;
            ViewGroup.MarginLayoutParams firstLp = startState.layoutParams;
            ViewGroup.MarginLayoutParams secondLp = endState.layoutParams;

            int secondWidth = secondLp.width == ViewGroup.LayoutParams.MATCH_PARENT ||
                    secondLp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? getWindow().getDecorView().getMeasuredWidth() : secondLp.width;
            int secondHeight = secondLp.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                    secondLp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? getWindow().getDecorView().getMeasuredHeight() : secondLp.height;

            // Fresh params each frame; other margins stay 0, and the update listener copies only
            // these four values into the view.
            RelativeLayout.LayoutParams resultLp = new RelativeLayout.LayoutParams(0, 0);
            resultLp.width = (int) (firstLp.width + t * (secondWidth - firstLp.width));
            resultLp.height = (int) (firstLp.height + t * (secondHeight - firstLp.height));
            resultLp.topMargin = (int) (firstLp.topMargin + t * (secondLp.topMargin - firstLp.topMargin));
            resultLp.setMarginStart((int) (firstLp.getMarginStart() + t * (secondLp.getMarginStart() - firstLp.getMarginStart())));
            float alpha = (endState.alpha - startState.alpha) * t + startState.alpha;
            return new LayoutState(resultLp, alpha);
        }
    }

    /**
     * Runs MessageLinkifier on a long body off the main thread and puts the result into the
     * message text. It holds the activity weakly so a pending task does not keep a finished
     * activity alive. If the activity is gone before the work runs, the result is null and nothing
     * is set.
     */
    public static class TextFormatTask extends TimedAsyncTask {
        public final WeakReference<MessageDetailActivity> activityRef;

        public TextFormatTask(final MessageDetailActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Object doInBackgroundTimed(final Object... params) {
            CharSequence formatString = null;
            if (params != null && params.length > 0
                    && activityRef != null && activityRef.get() != null) {
                formatString = MessageLinkifier.linkify((CharSequence) params[0], activityRef.get(),
                        R.color.op_control_text_color_primary_default);
            }
            return formatString;
        }

        @Override
        public void onPostExecute(final Object result) {
            final CharSequence formatString = (CharSequence) result;
            final MessageDetailActivity activity = activityRef.get();
            // Skips the update when the activity was destroyed meanwhile or linkifying produced
            // nothing, leaving the plain body shown by onCreate.
            if (activityRef != null && activity != null && !activity.isDestroyed()
                    && formatString != null) {
                activity.mShowMessageText.setText(formatString);
            }
        }
    }

    /**
     * Used by the fade-out exit after a rotation: finishes with no window animation so the view's
     * own fade is the only visible exit.
     */
    public Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Runs after the text enter animation. It gives the spring layout its opaque background and
     * focuses the text. When mSelectBody is set, it sends a synthetic ACTION_DOWN at the text's
     * top-left corner and an ACTION_UP 500 ms later on the current thread's looper, both stamped
     * with the same event time.
     */
    public class EnterEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mSpringLayout.setBackgroundColor(getColor(R.color.op_control_bg_color_default));
            mShowMessageText.requestFocus();
            if (mSelectBody) {
                final long eventTime = SystemClock.uptimeMillis();
                mShowMessageText.dispatchTouchEvent(MotionEvent.obtain(eventTime,
                        eventTime, MotionEvent.ACTION_DOWN, 0, 0, 0));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShowMessageText.dispatchTouchEvent(MotionEvent.obtain(eventTime, eventTime,
                                MotionEvent.ACTION_UP, 0, 0, 0));
                    }
                }, 500);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Copies the caller's rectangles from the intent extra into mSourceBounds, with both alphas
     * fixed at 0.1 so the enter animation starts nearly transparent. The extra is removed after
     * reading, so when both layout listeners call this, only the first call finds a bundle and the
     * second leaves mSourceBounds as it is. The background top has the status bar height
     * subtracted because captureLayoutState later uses it as a top margin.
     */
    public static void readEnterInfo(MessageDetailActivity activity) {
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getBundleExtra(VIEW_INFO_EXTRA);
        intent.removeExtra(VIEW_INFO_EXTRA);

        if (bundle != null) {
            // Status bar height looked up from the platform dimension by name; the same lookup is
            // repeated in captureViewBounds and applyLayoutState.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

            activity.mSourceBounds.putInt(MESSAGE_SOURCE,
                    bundle.getInt(MESSAGE_SOURCE));
            activity.mSourceBounds.putInt(VIEW_TOP,
                    bundle.getInt(VIEW_TOP));
            activity.mSourceBounds.putInt(VIEW_LEFT,
                    bundle.getInt(VIEW_LEFT));
            activity.mSourceBounds.putInt(VIEW_WIDTH,
                    bundle.getInt(VIEW_WIDTH));
            activity.mSourceBounds.putInt(VIEW_HEIGHT,
                    bundle.getInt(VIEW_HEIGHT));
            activity.mSourceBounds.putFloat(VIEW_ALPHA, 0.1f);
            activity.mSourceBounds.putInt(BACK_TOP,
                    bundle.getInt(BACK_TOP) - statusBarHeight);
            activity.mSourceBounds.putInt(BACK_LEFT,
                    bundle.getInt(BACK_LEFT));
            activity.mSourceBounds.putInt(BACK_WIDTH,
                    bundle.getInt(BACK_WIDTH));
            activity.mSourceBounds.putInt(BACK_HEIGHT,
                    bundle.getInt(BACK_HEIGHT));
            activity.mSourceBounds.putFloat(BACK_ALPHA, 0.1f);
        }
    }

    /**
     * If the enter transition never ran, mOrientation is still 0, which no defined orientation
     * equals, so this reports a change.
     */
    public boolean isOrientationChanged() {
        Configuration configuration = getResources().getConfiguration();
        return mOrientation != configuration.orientation;
    }

    /**
     * Moves the given view, the root layout in both callers, by the offset between the source and
     * target text positions. Example: source left 40 and top 500 with target left 0 and top 300
     * give offsets 40 and 200, so on enter the root starts 40 right and 200 down and slides to 0
     * while fading in. On exit it slides back out and fades, unless the orientation changed, in
     * which case createFadeOutAnimator fades it and slides it down.
     */
    public final void animateText(int operation, View view) {
        switch (operation) {
            case VALUE_DONE:
                if (isOrientationChanged()) {
                    AnimatorSet animatorSet = createFadeOutAnimator(view);
                    animatorSet.addListener(mAnimatorListener);
                    animatorSet.start();
                } else {
                    // No listener here: on this path finishing is left to the background
                    // transition animator.
                    int xOffset = mSourceBounds.getInt(VIEW_LEFT) -
                            mTargetBounds.getInt(VIEW_LEFT);
                    int yOffset = mSourceBounds.getInt(VIEW_TOP) -
                            mTargetBounds.getInt(VIEW_TOP);
                    ObjectAnimator translationX =
                            ObjectAnimator.ofFloat(view, "TranslationX", 0.0f, xOffset);
                    ObjectAnimator translationY =
                            ObjectAnimator.ofFloat(view, "TranslationY", 0.0f, yOffset);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(translationX, translationY);
                    animatorSet.setInterpolator(AnimatorUtils.op_control_interpolator_fast_out_slow_in_reverse);
                    animatorSet.setDuration(mLongDuration);
                    animatorSet.start();

                    ObjectAnimator alphaText =
                            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    alphaText.setInterpolator(AnimatorUtils.op_control_interpolator_fast_out_slow_in_reverse);
                    // The fade uses the short duration, so the text is gone before the longer
                    // slide ends.
                    alphaText.setDuration(mShortDuration);
                    alphaText.start();
                }
                break;

            case VALUE_TARGET: // End on the target item
                int xOffset = mSourceBounds.getInt(VIEW_LEFT) -
                        mTargetBounds.getInt(VIEW_LEFT);
                int yOffset = mSourceBounds.getInt(VIEW_TOP) -
                        mTargetBounds.getInt(VIEW_TOP);
                ObjectAnimator translationX =
                        ObjectAnimator.ofFloat(view, "TranslationX", xOffset, 0.0f);
                ObjectAnimator translationY =
                        ObjectAnimator.ofFloat(view, "TranslationY", yOffset, 0.0f);
                ObjectAnimator alphaLeft = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
                // initial alpha
                view.setAlpha(0.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY, alphaLeft);
                animatorSet.setInterpolator(AnimatorUtils.
                        op_control_interpolator_fast_out_slow_in_standard);
                animatorSet.setDuration(mShortDuration);
                animatorSet.addListener(new EnterEndListener());
                animatorSet.setStartDelay(50);
                animatorSet.start();
                break;
        }
    }

    /**
     * Records where a view landed after layout into mTargetBounds. The background stores its
     * position within the parent and its measured size. The text stores its on-screen rectangle
     * from ToastUtils.getBoundsOnScreen, which animateText compares with the caller's text
     * rectangle. Other view ids are ignored.
     */
    public final void captureViewBounds(View view) {
        switch (view.getId()) {
            case R.id.background_view:
                mTargetBounds.putInt(BACK_TOP, view.getTop());
                mTargetBounds.putInt(BACK_LEFT, view.getLeft());
                mTargetBounds.putInt(BACK_WIDTH, view.getMeasuredWidth());
                mTargetBounds.putInt(BACK_HEIGHT, view.getMeasuredHeight());
                mTargetBounds.putFloat(BACK_ALPHA, 1.0f);
                break;
            case R.id.show_message_text:
                Rect viewBound = ToastUtils.getBoundsOnScreen(view);

                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                // Keep the text bounds below the status bar
                if (viewBound.top < statusBarHeight) {
                    // Example: a top of 20 with a status bar 63 px tall is stored as 63, so the
                    // margin that applyLayoutState derives from it is never negative.
                    viewBound.top = statusBarHeight;
                }
                mTargetBounds.putInt(VIEW_TOP, viewBound.top);
                mTargetBounds.putInt(VIEW_LEFT, viewBound.left);
                mTargetBounds.putInt(VIEW_WIDTH, view.getMeasuredWidth());
                mTargetBounds.putInt(VIEW_HEIGHT, view.getMeasuredHeight());
                mTargetBounds.putFloat(VIEW_ALPHA, 1.0f);
                break;
        }
    }

    /**
     * Snapshot of a view's size, margins and alpha, the value type animated by BoundsEvaluator.
     */
    public class LayoutState {
        public ViewGroup.MarginLayoutParams layoutParams;
        public float alpha;

        public LayoutState(final RelativeLayout.LayoutParams layoutParams,
                           final float alpha) {
            this.layoutParams = layoutParams;
            this.alpha = alpha;
        }
    }

    /**
     * Builds a LayoutState from a bounds bundle. Only the background view id is handled; for any
     * other view, or a null bundle or view, the result has null layout params and alpha 0.
     */
    public final LayoutState captureLayoutState(Bundle bundle, View view) {
        LayoutState layoutState = new LayoutState(null, 0);
        if (bundle == null || view == null) {
            return layoutState;
        }

        switch (view.getId()) {
            case R.id.background_view:
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        bundle.getInt(BACK_WIDTH),
                        bundle.getInt(BACK_HEIGHT));
                lp.topMargin = bundle.getInt(BACK_TOP);
                lp.setMarginStart(bundle.getInt(BACK_LEFT));
                layoutState.layoutParams = lp;
                layoutState.alpha = bundle.getFloat(BACK_ALPHA);
                break;
        }

        return layoutState;
    }

    /**
     * Writes a bounds bundle straight into a view's existing margin layout params and alpha, with
     * no animation. Under a right-to-left layout the stored left edge becomes a start margin
     * measured from the right: display width 1080, left 100 and width 300 give 1080 − 100 − 300 =
     * 680.
     */
    public final void applyLayoutState(Bundle bundle, View view) {
        if (bundle == null) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                view.getLayoutParams();

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        switch (view.getId()) {
            case R.id.background_view:
                int background_left;
                if (!ToastUtils.isRtl()) {
                    background_left = bundle.getInt(BACK_LEFT);
                } else {
                    background_left = ScreenUtils.getDisplayWidth() - bundle.getInt(BACK_LEFT) - bundle.getInt(BACK_WIDTH);
                }
                lp.width = bundle.getInt(BACK_WIDTH);
                lp.height = bundle.getInt(BACK_HEIGHT);
                lp.topMargin = bundle.getInt(BACK_TOP);
                lp.setMarginStart(background_left);
                view.setLayoutParams(lp);
                view.setAlpha(bundle.getFloat(BACK_ALPHA));
                break;
            case R.id.show_message_text:
                int layout_left;
                if (!ToastUtils.isRtl()) {
                    layout_left = bundle.getInt(VIEW_LEFT);
                } else {
                    layout_left = ScreenUtils.getDisplayWidth() - bundle.getInt(VIEW_WIDTH) - bundle.getInt(VIEW_LEFT);
                }
                lp.width = bundle.getInt(VIEW_WIDTH);
                lp.height = bundle.getInt(VIEW_HEIGHT);
                // The text top is a screen coordinate, so the status bar height is removed to get
                // a margin inside the root layout.
                lp.topMargin = bundle.getInt(VIEW_TOP) - statusBarHeight;
                lp.setMarginStart(layout_left);
                view.setLayoutParams(lp);
                view.setAlpha(bundle.getFloat(VIEW_ALPHA));
                // Top-start gravity makes the root place the text by these margins rather than by
                // its layout gravity.
                mRootLayout.setGravity(Gravity.START | Gravity.TOP);
                break;
        }
    }

    /**
     * Builds, without starting, a value animator that drives the view's layout params and alpha
     * through BoundsEvaluator for the long duration. Each frame copies width, height and the top
     * and start margins into the view's own params and requests layout. When the enter transition
     * ends, the background switches to MATCH_PARENT with no top margin so it fills the layout
     * rather than keeping the last interpolated size. When the exit ends, the activity finishes
     * without a window animation.
     */
    public final Animator createTransitionAnimator(final int operation,
                                                   final View view,
                                                   Object startValue,
                                                   Object endValue) {
        ValueAnimator animator = ValueAnimator
                .ofObject(new BoundsEvaluator(), startValue, endValue);
        animator.setDuration(mLongDuration);
        animator.addUpdateListener(animation -> {
            LayoutState state = (LayoutState) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams viewParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            viewParams.width = state.layoutParams.width;
            viewParams.height = state.layoutParams.height;
            viewParams.topMargin = state.layoutParams.topMargin;
            viewParams.setMarginStart(state.layoutParams.getMarginStart());
            view.setLayoutParams(viewParams);
            view.requestLayout();
            view.setAlpha(state.alpha);
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (VALUE_TARGET == operation) {
                    ViewGroup.MarginLayoutParams relativeLayoutParams =
                            (ViewGroup.MarginLayoutParams) mBackGroundView.getLayoutParams();
                    relativeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    relativeLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    relativeLayoutParams.topMargin = 0;
                    mBackGroundView.setLayoutParams(relativeLayoutParams);
                } else if (VALUE_DONE == operation) {
                    // Exiting
                    finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Exit uses the reverse curve and enter the standard one; any other operation keeps the
        // animator's default interpolator.
        switch (operation) {
            case VALUE_DONE:
                animator.setInterpolator(AnimatorUtils.
                        op_control_interpolator_fast_out_slow_in_reverse);
                break;
            case VALUE_TARGET:
                animator.setInterpolator(AnimatorUtils.
                        op_control_interpolator_fast_out_slow_in_standard);
                break;
            default:
                break;
        }
        return animator;
    }

    /**
     * Moves the view between its source and target layout states, forward for VALUE_TARGET and
     * reversed for VALUE_DONE. The enter path also stores the current orientation for
     * isOrientationChanged to compare against.
     */
    public final void animateTransition(final int operation, final View view) {
        LayoutState sourceLayoutState = captureLayoutState(mSourceBounds, view);
        LayoutState targetLayoutState = captureLayoutState(mTargetBounds, view);

        switch (operation) {
            case VALUE_DONE:
                if (isOrientationChanged()) {
                    AnimatorSet animatorSet = createFadeOutAnimator(view);
                    animatorSet.addListener(mAnimatorListener);
                    animatorSet.start();
                } else {
                    Animator animator = createTransitionAnimator(operation, view,
                            targetLayoutState, sourceLayoutState);
                    animator.start();
                }
                break;
            case VALUE_TARGET:
                mOrientation = getResources().getConfiguration().orientation;
                Animator animator = createTransitionAnimator(operation, view,
                        sourceLayoutState, targetLayoutState);
                animator.start();
                break;
            default:
                break;
        }
    }

    /**
     * Attaches or detaches this activity as click and touch listener on the root, text, date,
     * background and SIM icon together. onBackPressed detaches them so taps during the exit
     * animation have no effect.
     */
    public final void setClickListeners(boolean isSet) {
        mRootLayout.setOnClickListener(isSet ? this : null);
        mShowMessageText.setOnClickListener(isSet ? this : null);
        mTimeText.setOnClickListener(isSet ? this : null);
        mBackGroundView.setOnClickListener(isSet ? this : null);
        mSIMIcon.setOnClickListener(isSet ? this : null);

        mRootLayout.setOnTouchListener(isSet ? this : null);
        mShowMessageText.setOnTouchListener(isSet ? this : null);
        mTimeText.setOnTouchListener(isSet ? this : null);
        mBackGroundView.setOnTouchListener(isSet ? this : null);
        mSIMIcon.setOnTouchListener(isSet ? this : null);
    }

    @Override
    public void onBackPressed() {
        // A second back press while exiting is ignored.
        if (!mExiting) {
            mExiting = true;
            setClickListeners(false);
            // Clears the opaque background that EnterEndListener set before the exit animations
            // run.
            mSpringLayout.setBackgroundColor(getColor(R.color.transparent));
            // After the enter transition the background is MATCH_PARENT, so its target rectangle
            // is reapplied to give the exit animation a concrete starting size. After a rotation
            // the recorded rectangles describe the old layout, and the fade-out is used instead.
            if (!isOrientationChanged()) {
                applyLayoutState(mTargetBounds, mShowMessageText);
                applyLayoutState(mTargetBounds, mBackGroundView);
            }
            animateTransition(VALUE_DONE, mBackGroundView);
            animateText(VALUE_DONE, mRootLayout);
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.op_show_sms_detail_activity;
    }

    /**
     * Every view takes the same path. With no selection noted at touch down, a tap exits like
     * back. Otherwise the tap only clears the selection by reflectively calling
     * setAccessibilitySelection(-1, -1) on the text, so a second tap is needed to exit; reflection
     * failures are printed and ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (!mHasSelection) {
                    onBackPressed();
                } else {
                    // The selection already vanished, so the flag is just dropped; this tap does
                    // not exit.
                    if (!mShowMessageText.hasSelection()) {
                        mHasSelection = false;
                        break;
                    }
                    try {
                        Method method = TextView.class.getMethod(
                                "setAccessibilitySelection",
                                int.class, int.class);
                        method.setAccessible(true);
                        method.invoke(mShowMessageText, -1, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHasSelection = false;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mSpringLayout = (SpringRelativeLayout) findViewById(R.id.spring_layout);
        mSpringLayout.addSpringView(R.id.scrollview);
        mSpringScrollView = (SpringScrollView) findViewById(R.id.scrollview);
        mSpringScrollView.setEdgeEffectFactory(mSpringLayout.createViewEdgeEffectFactory());
        mSpringScrollView.removeEdgeEffect();

        mRootLayout = (RelativeLayout) findViewById(R.id.root);
        mShowMessageText = (TextView) findViewById(R.id.show_message_text);
        mTimeText = (TextView) findViewById(R.id.date_view);
        mSIMIcon = (ImageView) findViewById(R.id.sim_card_type);
        mBackGroundView = findViewById(R.id.background_view);
        setClickListeners(true);
        // Saved state restores the slot, time and body but not mSelectBody, so a recreated
        // activity does not repeat the synthetic tap. A missing slot reads as
        // INVALID_SIM_SLOT_INDEX and a missing time as -1.
        if (savedInstanceState != null) {
            mSlotId = savedInstanceState.getInt(MESSAGE_SLOTID,
                    SubscriptionManager.INVALID_SIM_SLOT_INDEX);
            mTimestamp = savedInstanceState.getLong(MESSAGE_TIMESTAMP, -1);
            mBody = savedInstanceState.getString(MESSAGE_BODY);
        } else {
            final Intent intent = getIntent();
            mSlotId = intent.getIntExtra(MESSAGE_SLOTID,
                    SubscriptionManager.INVALID_SIM_SLOT_INDEX);
            mTimestamp = intent.getLongExtra(MESSAGE_TIMESTAMP, -1);
            mBody = intent.getStringExtra(MESSAGE_BODY);
            mSelectBody = intent.getBooleanExtra(MESSAGE_SELECT_BODY, false);
        }
        // Bodies up to 1000 characters are linkified here. A 1500-character body is first shown as
        // plain text and replaced by the linkified text when TextFormatTask finishes.
        if (mBody.length() <= 1000) {
            mShowMessageText.setText(MessageLinkifier.linkify(mBody, this,
                    R.color.op_control_text_color_primary_default));
        } else {
            // Long bodies are formatted off the main thread
            mShowMessageText.setText(mBody);
            mTextTask = new TextFormatTask(this);
            mTextTask.executeOnThreadPool(new CharSequence[]{mBody});
        }

        // Selectable text together with the link movement method allows both selection and link
        // taps; onLinkClick turns selection off while its dialog is open.
        mShowMessageText.setTextIsSelectable(true);
        mShowMessageText.setMovementMethod(MessageLinkMovementMethod.getInstance());
        // The slot icon is shown only with more than one active SIM. Slots 0 and 1 get their own
        // icons, and any other value, including the invalid default, gets the unknown icon.
        if (AddressBook.getDefault().getActiveSimCount() > 1) {
            mSIMIcon.setVisibility(View.VISIBLE);
            if (mSlotId == 0) {
                mSIMIcon.setImageResource(R.drawable.ic_sim_one);
            } else if (mSlotId == 1) {
                mSIMIcon.setImageResource(R.drawable.ic_sim_two);
            } else {
                mSIMIcon.setImageResource(R.drawable.ic_sim_unknown);
            }
        } else {
            mSIMIcon.setVisibility(View.GONE);
        }

        final CharSequence dateTime = TimestampFormatter.format(mTimestamp);
        mTimeText.setText(dateTime.toString());

        mShortDuration = getResources().getInteger(R.integer.op_control_time_325);
        mLongDuration = getResources().getInteger(R.integer.op_control_time_375);

        // Each listener removes itself so it runs once, on the first layout pass, when positions
        // and measured sizes are known. The text listener records where the text landed and loads
        // the caller's rectangles. It then pins the text there with explicit margins and slides
        // the root in from the source offset.
        mShowMessageText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mShowMessageText.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);

                        captureViewBounds(mShowMessageText);
                        readEnterInfo(MessageDetailActivity.this);
                        applyLayoutState(mTargetBounds, mShowMessageText);
                        animateText(VALUE_TARGET, mRootLayout);
                    }
                });

        // The background listener records its laid-out size, then resets the view to the caller's
        // rectangle and animates it back to the laid-out one.
        mBackGroundView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mBackGroundView.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);

                        captureViewBounds(mBackGroundView);
                        readEnterInfo(MessageDetailActivity.this);
                        applyLayoutState(mSourceBounds, mBackGroundView);
                        animateTransition(VALUE_TARGET, mBackGroundView);
                    }
                });
    }

    /**
     * Fades to transparent while sliding 400 px down over the short duration; the caller adds the
     * finishing listener and starts it.
     */
    public final AnimatorSet createFadeOutAnimator(View view) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view,
                "TranslationY", 0f, 400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnimator).with(slideAnimator);
        animatorSet.setDuration(mShortDuration);
        animatorSet.setInterpolator(AnimatorUtils.op_control_interpolator_fast_out_slow_in_reverse);
        return animatorSet;
    }

    /**
     * Cancels any pending linkify task and drops the reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTextTask != null) {
            mTextTask.cancel(true);
            mTextTask = null;
        }
    }

    /**
     * Stores the same three values that onCreate reads back from saved state.
     */
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt(MESSAGE_SLOTID, mSlotId);
        savedInstanceState.putLong(MESSAGE_TIMESTAMP, mTimestamp);
        savedInstanceState.putString(MESSAGE_BODY, mBody);
    }

    /**
     * Runs before each view's own touch handling. Any ACTION_DOWN notes an existing text selection
     * for onClick, and on a TextView it also records the press time. On ACTION_UP over spanned
     * text it finds the character under the finger and opens the first clickable span there,
     * unless the press lasted at least COUNTDOWN_FOR_LONG_PRESS. Everything else goes to the
     * view's own onTouchEvent, whose result is returned.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mShowMessageText.hasSelection()) {
                    // Only ever set to true here; onClick clears it.
                    mHasSelection = true;
                }
                break;
        }
        if (v instanceof TextView
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchDownTime = SystemClock.uptimeMillis();
        }
        if (v instanceof TextView
                && event.getAction() == MotionEvent.ACTION_UP) {

            final TextView textView = (TextView) v;
            final CharSequence text = textView.getText();

            // Only a SpannableString is searched for spans; the date text is set as a plain String
            // and falls through.
            if (text instanceof SpannableString) {
                final long currentTime = SystemClock.uptimeMillis();
                final long touchInterval = currentTime - mLastTouchTime;
                // Updated on every ACTION_UP that reaches here, so a third quick tap is measured
                // from the second.
                mLastTouchTime = currentTime;

                final boolean isDoubleTouch = touchInterval < TOUCH_INTERVAL;
                if (isDoubleTouch) {
                    // Returning true here keeps a fast second tap from reaching the view's own
                    // handling or opening a link again.
                    return true;
                }

                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll, then maps it to a line and a character offset in that line.
                final int touchX = x - textView.getTotalPaddingLeft();
                final int touchY = y - textView.getTotalPaddingTop();
                final int scrollX = touchX + textView.getScrollX();
                final int scrollY = touchY + textView.getScrollY();
                final Layout layout = textView.getLayout();
                final int line = layout.getLineForVertical(scrollY);
                final int offset = layout.getOffsetForHorizontal(line, scrollX);

                final SpannableString spannable = (SpannableString) text;
                final ClickableSpan[] spans =
                        spannable.getSpans(offset, offset, ClickableSpan.class);
                final long pressTime =
                        SystemClock.uptimeMillis() - mTouchDownTime;
                // Example: down at 1000 ms and up at 1300 ms gives 300, under 500, so the span is
                // clicked; an up at 1600 ms counts as a long press and is passed on.
                final boolean isLongPress = pressTime >= COUNTDOWN_FOR_LONG_PRESS;
                mLongPress = isLongPress;
                if (spans.length != 0 && !isLongPress) {
                    final ClickableSpan clickedSpan = spans[0];
                    clickedSpan.onClick(textView);
                    return true;
                }
            }
        }
        return v.onTouchEvent(event);
    }

    /**
     * Restores the text selection that onLinkClick turned off while the link options dialog was
     * showing.
     */
    @Override
    public void onDismiss() {
        mShowMessageText.setTextIsSelectable(true);
    }

    /**
     * Turns off selection on the message text and shows the options dialog for the clicked link;
     * selection comes back in onDismiss.
     */
    @Override
    public void onLinkClick(String link, LinkSpan.LinkType option) {
        mShowMessageText.setTextIsSelectable(false);
        LinkDialogFragment.showOptionsFor(MessageDetailActivity.this, option, link);
    }
}
