// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). A list row: a title with an optional custom view (e.g. a button) at its end.
package com.google.android.material.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItemView extends LinearLayout {
    private final TextView mTitle;
    private final FrameLayout mCustomFrame;
    private View mCustomView;

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mCustomFrame = new FrameLayout(context);
        addView(mCustomFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /** Puts the view at the row's end, in place of any earlier one. */
    public void addCustomView(View view) {
        mCustomFrame.removeAllViews();
        mCustomView = view;
        if (view != null) {
            mCustomFrame.addView(view);
        }
    }

    public View getCustomView() {
        return mCustomView;
    }
}
