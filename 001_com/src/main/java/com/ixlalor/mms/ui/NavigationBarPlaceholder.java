/*
 * Invisible spacer whose height always equals ToastUtils.getNavigationBarHeight(), whatever height
 * the parent offers. onMeasure works out the width from the measure spec and the suggested minimum
 * width, and draw is empty, so nothing is painted.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.file.ToastUtils;

public class NavigationBarPlaceholder extends View {
    public NavigationBarPlaceholder(Context context) {
        super(context);
    }

    public NavigationBarPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBarPlaceholder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this four-argument constructor switches a VISIBLE view to INVISIBLE; the others keep
     * the visibility from XML.
     */
    public NavigationBarPlaceholder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        // Width example with a suggested minimum of 0 and a 1080-pixel spec: AT_MOST gives 0,
        // EXACTLY gives 1080 and UNSPECIFIED gives 0.
        int desiredWidth = getSuggestedMinimumWidth();
        int sizeMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (sizeMode) {
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(desiredWidth, sizeWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = desiredWidth;
                break;
            case MeasureSpec.EXACTLY:
                widthSize = sizeWidth;
                break;
            default:
                widthSize = desiredWidth;
                break;
        }
        // heightMeasureSpec is ignored, so the parent cannot shrink or grow the placeholder's
        // height.
        setMeasuredDimension(widthSize, ToastUtils.getNavigationBarHeight());
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
