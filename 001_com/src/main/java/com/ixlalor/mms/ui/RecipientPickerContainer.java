/*
 * Relative layout for the recipient picker header. It keeps the divider on the bottom edge and, on
 * cutout devices, applies cutout modes to the back-button and action-button containers.
 * onFinishInflate finds the child views once; onMeasure and onLayout then use them, so those
 * children must exist in the inflated layout.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.file.ToastUtils;

import com.ixlalor.mms.R;

public class RecipientPickerContainer extends RelativeLayout {
    public View mBackButtonContainer;
    public View mActionButtonContainer;
    public View mActionbarDivider;

    public RecipientPickerContainer(Context context) {
        super(context);
    }

    public RecipientPickerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecipientPickerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecipientPickerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.mBackButtonContainer = findViewById(R.id.back_button_container);
        this.mActionButtonContainer = findViewById(R.id.action_button_container);
        findViewById(R.id.recipient_scroll_view);
        this.mActionbarDivider = findViewById(R.id.actionbar_divider);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The divider is placed on top of the regular layout, at the bottom and full width, in
        // local coordinates; with a height of 168 and a 2-pixel divider it spans top 166 to bottom
        // 168.
        this.mActionbarDivider.layout(0, (b - t) - this.mActionbarDivider.getMeasuredHeight(), r - l, b - t);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While a cutout exists, the back container gets mode 1 and the action container mode 2 on
        // every measure.
        if (ToastUtils.hasCutout()) {
            ToastUtils.applyLayoutCutoutMode(this.mBackButtonContainer, 1);
            ToastUtils.applyLayoutCutoutMode(this.mActionButtonContainer, 2);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
