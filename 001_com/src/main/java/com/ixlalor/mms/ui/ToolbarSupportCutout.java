package com.ixlalor.mms.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.file.ToastUtils;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar that widens its side padding by the display cutout, like AppbarSupportCutout.
 */
public class ToolbarSupportCutout extends Toolbar {

    public boolean cutoutEnabled;
    public Rect cutoutPadding;

    public ToolbarSupportCutout(Context context) {
        super(context);

        // This is decided once per view; without cutout support, onMeasure leaves the padding
        // alone.
        cutoutEnabled = ToastUtils.isCutoutSupported();
    }

    public ToolbarSupportCutout(Context context, AttributeSet attrs) {
        super(context, attrs);

        cutoutEnabled = ToastUtils.isCutoutSupported();
    }

    public ToolbarSupportCutout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cutoutEnabled = ToastUtils.isCutoutSupported();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (cutoutEnabled) {
            // The padding is captured only on the first measure. Later measures then add the
            // cutout to the base padding, not to padding that is already widened.
            if (cutoutPadding == null) {
                cutoutPadding = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                        getPaddingBottom());
            }
            Rect cutoutInfo = ToastUtils.getCutoutRect();
            // Only the left and right sides grow; top and bottom keep the base padding.
            setPadding(cutoutInfo.left + cutoutPadding.left, cutoutPadding.top,
                    cutoutInfo.right + cutoutPadding.right, cutoutPadding.bottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
