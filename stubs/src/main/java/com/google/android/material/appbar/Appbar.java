// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). The screen's top bar: a Toolbar with title, subtitle and an up (back) navigation button.
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class Appbar extends Toolbar {

    public Appbar(Context context) {
        super(context);
    }

    public Appbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Appbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the theme's up arrow as the navigation button, or removes it. */
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (!enabled) {
            setNavigationIcon(null);
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.homeAsUpIndicator});
        try {
            setNavigationIcon(a.getDrawable(0));
        } finally {
            a.recycle();
        }
        setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description);
    }
}
