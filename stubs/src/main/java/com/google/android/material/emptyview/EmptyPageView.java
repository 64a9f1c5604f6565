// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). The empty-page placeholder: an image above a line of text, centred.
package com.google.android.material.emptyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyPageView extends LinearLayout {
    private final ImageView mEmptyImageView;
    private final TextView mEmptyTextView;

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int gap = Math.round(16 * getResources().getDisplayMetrics().density);
        mEmptyImageView = new ImageView(context);
        addView(mEmptyImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEmptyTextView = new TextView(context);
        mEmptyTextView.setGravity(Gravity.CENTER);
        mEmptyTextView.setTextAppearance(android.R.style.TextAppearance_Material_Body1);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = gap;
        addView(mEmptyTextView, textParams);
        // A layout may give the text (android:text).
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        mEmptyTextView.setText(a.getText(0));
        a.recycle();
    }

    public ImageView getEmptyImageView() {
        return mEmptyImageView;
    }

    public TextView getEmptyTextView() {
        return mEmptyTextView;
    }

    public void setEmptyText(CharSequence text) {
        mEmptyTextView.setText(text);
    }

    public void setEmptyDrawable(Drawable drawable) {
        mEmptyImageView.setImageDrawable(drawable);
    }
}
