package com.ixlalor.hey.ui.servicenumber.shop.widget;

import app.log.Logger;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.homepage.listener.PullToRefreshScrollChangeListener;
import shop.homepage.listener.PullToRefreshScrollListener;
import shop.homepage.listener.PullToRefreshTouchListener;

import com.ixlalor.mms.R;

/**
 * List view whose footer grows as the user pulls past the bottom; scroll and touch listeners drive
 * the footer height and the refreshing flag.
 */
public class PullToRefreshListView extends ListView {
    public ObjectAnimator rotateAnimator;
    public View footerView;
    public View footerChildView;
    public View footerTextView;
    public RelativeLayout.LayoutParams footerChildParams;
    public ImageView footerIconView;
    public Handler handler;
    public float touchStartY;
    public boolean loading;
    public boolean refreshing;
    public boolean touching;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PullToRefreshListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    public void initFooter(Handler handler) {
        this.handler = handler;
        // Casts the context to Activity, so the view must be inflated inside an Activity or this
        // throws ClassCastException.
        this.footerView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.pull_to_refresh_footer_view, null);
        this.footerChildView = this.footerView.findViewById(R.id.im_yellowpage_footer_child_view);
        this.footerTextView = this.footerView.findViewById(R.id.im_yellowpage_footer_view_text);
        this.footerIconView = (ImageView) this.footerView.findViewById(R.id.im_yellowpage_footer_view_icon);
        this.footerChildParams = (RelativeLayout.LayoutParams) this.footerChildView.getLayoutParams();
        // Animating to 360 degrees with infinite repeats and a linear interpolator gives a steady
        // one-turn-per-second spin.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.footerIconView, "rotation", new float[]{360.0f});
        this.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.rotateAnimator.setDuration(1000);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        // With a null handler the footer views and animator are still built, but no footer is
        // attached and no pull listeners are installed.
        if (handler != null) {
            addFooterView(this.footerView);
            setOnScrollChangeListener(new PullToRefreshScrollChangeListener(this));
            setOnScrollListener(new PullToRefreshScrollListener(this));
            setOnTouchListener(new PullToRefreshTouchListener(this));
        }
    }

    /**
     * Applies the new footer size, then picks the label: the refreshing text with a spinning icon,
     * otherwise release or pull text.
     */
    public final void updateFooterLayout(ViewGroup.LayoutParams params) {
        this.footerChildView.setLayoutParams(params);
        if (this.refreshing) {
            ((TextView) this.footerTextView).setText(getContext().getResources().getText(R.string.ptr_refreshing));
            this.footerIconView.setVisibility(View.VISIBLE);
            this.rotateAnimator.start();
            return;
        }
        // Reads the cached params object, so callers are expected to pass that same object; a
        // height of 300 or more switches the label to release.
        if (this.footerChildParams.height >= 300) {
            ((TextView) this.footerTextView).setText(getContext().getResources().getText(R.string.ptr_release));
        } else {
            ((TextView) this.footerTextView).setText(getContext().getResources().getText(R.string.ptr_pulling));
        }
        // Invisible rather than gone keeps the icon's space in the footer layout while
        // pulling.
        this.footerIconView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears refreshing before the layout update so the update shows the pull text instead of
     * restarting the spinner.
     */
    public void collapseFooter() {
        this.refreshing = false;
        this.footerChildParams.height = 0;
        this.rotateAnimator.cancel();
        updateFooterLayout(this.footerChildParams);
    }

    public void resetFooter() {
        this.refreshing = false;
        this.footerChildParams.height = 0;
        this.rotateAnimator.cancel();
        updateFooterLayout(this.footerChildParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the start Y is recorded here so the pull distance can be
        // measured even when a child view takes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchStartY = ev.getY();
            this.touching = true;
            Logger.log(Log.DEBUG, "CustomListView", "onInterceptTouchEvent mTouching = true");
        }
        return super.onInterceptTouchEvent(ev);
    }
}
