/*
 * Shows a left and a right arrow beside a horizontal scroller, according to the scroll position.
 * setupArrows must run first: it stores the wrapper width, the content view and both arrows, then
 * sets the start state. Until it has run, contentView is null and arrow updates do nothing. After
 * that, every scroll change passes the new horizontal offset to updateArrowVisibility.
 */
package com.ixlalor.mms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    public ImageView leftArrow;
    public ImageView rightArrow;
    public View contentView;
    public int contentWidth;

    public ColumnHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setupArrows(ViewGroup contentWrapper, View contentView,
            ImageView leftArrow, ImageView rightArrow) {
        // getWidth is 0 until the wrapper has been laid out, so the width comparison below uses
        // whatever width the wrapper has at this call.
        contentWidth = contentWrapper.getWidth();
        this.contentView = contentView;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        updateArrowVisibility(0);
    }

    public void updateArrowVisibility (int scrollX) {
        if (contentView != null) {
            // Measuring with 0 specs (UNSPECIFIED) gives the width the scroller's content wants,
            // not the on-screen width.
            this.measure(0, 0);
            // When the stored width already covers the content, nothing can scroll and both arrows
            // are hidden.
            if (contentWidth >= this.getMeasuredWidth()) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                return;
            }
            if (scrollX == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (scrollX == (this.getMeasuredWidth() - contentWidth)) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrowVisibility(l);
    }
}
