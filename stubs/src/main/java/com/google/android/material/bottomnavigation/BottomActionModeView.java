// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). The bar shown at the bottom during an action mode: a negative and a positive button.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class BottomActionModeView extends LinearLayout {
    private final Button mNegativeButton;
    private final Button mPositiveButton;

    public BottomActionModeView(Context context) {
        this(context, null);
    }

    public BottomActionModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mNegativeButton = newButton(context);
        mNegativeButton.setVisibility(GONE);
        mPositiveButton = newButton(context);
        mPositiveButton.setVisibility(GONE);
    }

    private Button newButton(Context context) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        mPositiveButton.setVisibility(VISIBLE);
    }

    public Button getPositiveButton() {
        return mPositiveButton;
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Hides the bar and frees its space. */
    public void hideGone() {
        setVisibility(GONE);
    }
}
