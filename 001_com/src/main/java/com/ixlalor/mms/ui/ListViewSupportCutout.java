/*
 * Spring list view that styles its children when a display cutout exists and a positive cutout
 * mode is set in XML: each child gets the configured start and end padding and the cutout mode.
 * readCutoutAttributes decides cutoutEnabled once at construction. onViewAdded styles each new
 * child, and onMeasure re-applies the styling to all current children before measuring, keeping
 * each child's own top and bottom padding.
 */
package com.ixlalor.mms.ui;

import com.ixlalor.mms.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.file.ToastUtils;

import com.google.android.material.edgeeffect.SpringListView;

public class ListViewSupportCutout extends SpringListView {
    public boolean cutoutEnabled;
    public int cutoutPaddingStart;
    public int cutoutPaddingEnd;
    public int cutoutMode;

    /**
     * This constructor reads no attributes, so cutoutEnabled stays false and no child is styled.
     */
    public ListViewSupportCutout(Context context) {
        super(context);
    }

    public ListViewSupportCutout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readCutoutAttributes(attrs);
    }

    public ListViewSupportCutout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readCutoutAttributes(attrs);
    }

    public ListViewSupportCutout(Context context, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
        super(context, attrs, defStyleAttrs, defStyleRes);
        readCutoutAttributes(attrs);
    }

    /**
     * Without attributes the paddings and mode stay 0. The styling turns on only when
     * ToastUtils.hasCutout() is true and the mode is above 0, so mode 0 from XML keeps it off even
     * on a cutout device.
     */
    public final void readCutoutAttributes(AttributeSet attributeSet) {
        boolean enabled = true;
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SupportCutout, 0, 0);
            // Index 2 gives the start padding and index 1 the end padding; both default to 0
            // pixels.
            this.cutoutPaddingStart = typedArray.getDimensionPixelSize(2, 0);
            this.cutoutPaddingEnd = typedArray.getDimensionPixelSize(1, 0);
            this.cutoutMode = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        if (!ToastUtils.hasCutout() || this.cutoutMode <= 0) {
            enabled = false;
        }
        this.cutoutEnabled = enabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.cutoutEnabled) {
            // Re-applied on each measure so every child currently attached carries the cutout
            // padding and mode.
            int estEntryCount = getChildCount();
            for (int estIndex = 0; estIndex < estEntryCount; estIndex++) {
                View view = getChildAt(estIndex);
                view.setPaddingRelative(this.cutoutPaddingStart, view.getPaddingTop(), this.cutoutPaddingEnd, view.getPaddingBottom());
                ToastUtils.applyCutoutMode(view, this.cutoutMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onViewAdded(View view) {
        if (this.cutoutEnabled) {
            view.setPaddingRelative(this.cutoutPaddingStart, view.getPaddingTop(), this.cutoutPaddingEnd, view.getPaddingBottom());
            ToastUtils.applyCutoutMode(view, this.cutoutMode);
        }
        super.onViewAdded(view);
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        if (this.cutoutEnabled) {
            view.setPaddingRelative(this.cutoutPaddingStart, view.getPaddingTop(), this.cutoutPaddingEnd, view.getPaddingBottom());
        }
    }
}
