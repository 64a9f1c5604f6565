/*
 * Builds a bubble-style tooltip from an inflated layout that holds a title, a message, an image
 * and two buttons, with setters that fill those child views and show or hide them. The constructor
 * inflates the layout and caches the child references, so every setter depends on construction
 * having finished.
 */
package com.google.android.material.tooltipview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public class BubbleView extends LinearLayout {
    public Button mButton1;
    public Button mButton2;
    public ImageView mImage;
    public TextView mMessage;
    public TextView mTitle;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's views directly to this
        // LinearLayout. initView must follow, because findViewById only finds views that are
        // already attached.
        LayoutInflater.from(context).inflate(R.layout.control_bubble_view, this);
        initView();
        // 允许ViewGroup执行绘制
        setWillNotDraw(false);
    }

    /**
     * 初始化View
     */
    private void initView(){
        mTitle = (TextView)findViewById(R.id.title);
        mMessage = (TextView)findViewById(R.id.message);
        mButton1 = (Button)findViewById(R.id.button1);
        mButton2 = (Button)findViewById(R.id.button2);
        mImage = (ImageView)findViewById(R.id.bubble_image);
    }

    /**
     * A null or empty label hides the button, yet the listener is still set on it.
     */
    public void setButton(CharSequence charSequence, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(charSequence)) {
            mButton1.setVisibility(View.VISIBLE);
            mButton1.setText(charSequence);
        } else {
            mButton1.setVisibility(View.GONE);
        }
        mButton1.setOnClickListener(listener);
    }

    /**
     * The image becomes visible once set, and nothing in this class hides it again.
     */
    public void setImage(@NonNull Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(CharSequence charSequence, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(charSequence)) {
            mButton2.setVisibility(View.VISIBLE);
            mButton2.setText(charSequence);
        } else {
            mButton2.setVisibility(View.GONE);
        }
        mButton2.setOnClickListener(listener);
    }

    /**
     * Unlike setTitle, this never changes the message view's visibility, so empty text leaves it
     * as the layout set it.
     */
    public void setMessage(CharSequence charSequence) {
        mMessage.setText(charSequence);
    }

    public void setTitle(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(charSequence);
        }
    }
}
