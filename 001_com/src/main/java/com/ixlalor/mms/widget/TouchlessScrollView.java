/*
 * ScrollView that ignores all touch input, so it can be scrolled only from code, and saves its
 * instance state as if it were scrolled to the top.
 */
package com.ixlalor.mms.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchlessScrollView extends ScrollView {

    public TouchlessScrollView(final Context context) {
        this(context, null);
    }

    public TouchlessScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchlessScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Returning false from both touch methods lets touch events reach the children and keeps
        // this view from consuming them or scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The scroll offset is zeroed around the super call so the saved state records position 0,
        // and then the live offset is put back.
        final int saveY = getScrollY();
        setScrollY(0);
        final Parcelable p = super.onSaveInstanceState();
        setScrollY(saveY);
        return p;
    }
}
