/*
 * Measures its children as if its height were unbounded, then, if the content fits within the
 * height it was offered, takes exactly the offered width and height. Content taller than the offer
 * keeps its own measured height, so the layout can grow past its parent's limit.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NoHeightLimitLinearLayout extends LinearLayout {
    public NoHeightLimitLinearLayout(Context context) {
        super(context);
    }

    public NoHeightLimitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoHeightLimitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoHeightLimitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest possible size lets each child take as much height as it asks
        // for.
        int unconstrainedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, unconstrainedHeightMeasureSpec);

        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        // Example: with an offered height of 600, content of 400 makes the layout report 600,
        // while content of 800 keeps 800. An UNSPECIFIED height spec of size 0 always takes the
        // second branch for non-empty content.
        if (measuredHeight <= specHeight) {
            // The content fits, so take the full size given by the specs; otherwise keep the unlimited height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        }

    }
}
