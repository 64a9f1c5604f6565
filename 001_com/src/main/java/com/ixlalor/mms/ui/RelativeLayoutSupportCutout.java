/*
 * Spring relative layout that applies a cutout mode from its XML attributes to itself before each
 * measure. readCutoutAttributes turns this on only when the device has a cutout and the mode is
 * above 0.
 */
package com.ixlalor.mms.ui;

import com.ixlalor.mms.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.file.ToastUtils;

import com.google.android.material.edgeeffect.SpringRelativeLayout;

public class RelativeLayoutSupportCutout extends SpringRelativeLayout {
    public boolean cutoutEnabled;
    public int cutoutMode;

    /**
     * No attributes are read here, so cutoutMode stays 0 and cutoutEnabled stays false.
     */
    public RelativeLayoutSupportCutout(@NonNull Context context) {
        super(context);
    }

    public RelativeLayoutSupportCutout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readCutoutAttributes(attrs);
    }

    public RelativeLayoutSupportCutout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readCutoutAttributes(attrs);
    }

    /**
     * Mode 0, whether set in XML or absent, keeps the layout from applying any cutout mode.
     */
    public final void readCutoutAttributes(AttributeSet attributeSet) {
        boolean enabled = false;
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SupportCutout, 0, 0);
            this.cutoutMode = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        if (ToastUtils.hasCutout() && this.cutoutMode > 0) {
            enabled = true;
        }
        this.cutoutEnabled = enabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.cutoutEnabled) {
            ToastUtils.applyLayoutCutoutMode(this, this.cutoutMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
