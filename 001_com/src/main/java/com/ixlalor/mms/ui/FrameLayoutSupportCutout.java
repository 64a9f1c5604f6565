/*
 * A FrameLayout that applies a cutout mode, read from its XML attributes, before each measure.
 * readAttributes reads the mode and sets cutoutEnabled only when the device supports cutouts and
 * the mode is positive. onMeasure then passes the mode to ToastUtils.applyCutoutMode ahead of the
 * normal measure.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.file.ToastUtils;
import com.ixlalor.mms.R;

public class FrameLayoutSupportCutout extends FrameLayout {

    public int cutoutMode;
    public boolean cutoutEnabled;

    public FrameLayoutSupportCutout(@NonNull Context context) {
        // This constructor does not call readAttributes, so cutoutMode stays 0, cutoutEnabled
        // stays false and no cutout handling happens.
        super(context);
    }

    public FrameLayoutSupportCutout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FrameLayoutSupportCutout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public FrameLayoutSupportCutout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 is the first attribute of the SupportCutout styleable; if it is absent, the
            // default of 0 leaves cutout handling off.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SupportCutout, 0, 0);
            cutoutMode = typedArray.getInt(0, 0);
            // The TypedArray is recycled right after the single read, as the Android API requires.
            typedArray.recycle();
        }
        // With null attrs, cutoutMode keeps its default of 0, so this evaluates false even on
        // cutout-capable devices.
        cutoutEnabled = ToastUtils.isCutoutSupported() && cutoutMode > 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (cutoutEnabled) {
            // The mode is applied on every measure pass, before super.onMeasure, so any changes it
            // makes are seen by the measurement that follows.
            ToastUtils.applyCutoutMode(this, cutoutMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
