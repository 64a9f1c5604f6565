/*
 * Lets a ScrollView take an upper height bound from its XML attributes and clamp its measured
 * height to that bound after normal measurement, leaving the width as measured.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixlalor.mms.R;


public class MaxHeightScrollView extends ScrollView {
    // -1 means no maximum height
    public final int maxHeight;

    public MaxHeightScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, 0, 0);
        // Reads the first attribute of the styleable as a pixel size, falling back to -1 when it
        // is not set.
        maxHeight = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxHeight != -1) {
            // Example: content measured at 900 px with a 400 px limit reports 400, while content
            // of 300 px stays at 300.
            setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), maxHeight));
        }
    }
}
