package com.android.mms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out two to a row, each in half the width; a row is as tall as its taller
 * child.
 */
public class TwoColumnFlowLayout extends ViewGroup {
    public TwoColumnFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops an odd pixel. For example, 101 px wide with no padding gives two
        // 50 px columns and leaves 1 px unused.
        final int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / 2;
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The height is left unconstrained so each child reports its natural height. The row
            // then takes the taller of the pair.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == 2) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        // Adds a last row that an odd number of visible children leaves half full. With no visible
        // children, only the padding is counted.
        height += rowHeight;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the same pairing as onMeasure, skipping GONE children, so they leave no gap.
        // This keeps positions in step with the measured height.
        final int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / 2;
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int left = getPaddingLeft() + column * columnWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == 2) {
                top += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
