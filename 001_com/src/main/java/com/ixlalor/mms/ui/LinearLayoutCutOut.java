/*
 * Linear layout that, on devices with a display cutout, pads itself with orientation-specific
 * sizes read from its XML attributes. The four sizes are read once in the constructor. onMeasure
 * picks the landscape or portrait pair and applies it before measuring, but only while all four of
 * the view's paddings are zero.
 */
package com.ixlalor.mms.ui;

import com.ixlalor.mms.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.file.ToastUtils;

public class LinearLayoutCutOut extends LinearLayout {
    public int landscapeHorizontalPadding;
    public int portraitHorizontalPadding;
    public int portraitVerticalPadding;
    public int landscapeVerticalPadding;

    public LinearLayoutCutOut(Context context) {
        this(context, null);
    }

    public LinearLayoutCutOut(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutCutOut(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutCutOut);
        // Attribute indices follow the order of R.styleable.LinearLayoutCutOut; indices 2 and 3
        // are landscape vertical and portrait vertical.
        this.landscapeHorizontalPadding = array.getDimensionPixelSize(0, 0);
        this.portraitHorizontalPadding = array.getDimensionPixelSize(1, 0);
        this.portraitVerticalPadding = array.getDimensionPixelSize(3, 0);
        this.landscapeVerticalPadding = array.getDimensionPixelSize(2, 0);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any positive padding, whether from the layout or from an earlier pass of this method,
        // leaves the padding alone. So the pair applied first stays after a rotation unless both
        // of its values were 0; for example, portrait 24 and 8 give paddings 24, 8, 24, 8, which
        // later passes keep.
        boolean configPadding = false;
        if (getPaddingStart() > 0 || getPaddingEnd() > 0 || getPaddingTop() > 0 || getPaddingBottom() > 0) {
            configPadding = true;
        }
        if (ToastUtils.hasCutout() && !configPadding) {
            int horizontalPadding = ToastUtils.isLandscape() ? this.landscapeHorizontalPadding : this.portraitHorizontalPadding;
            int verticalPadding = ToastUtils.isLandscape() ? this.landscapeVerticalPadding : this.portraitVerticalPadding;
            // setPadding is absolute, so the horizontal value goes to left and right rather than
            // to start and end.
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            ToastUtils.applyCutoutMode(this, 3);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
