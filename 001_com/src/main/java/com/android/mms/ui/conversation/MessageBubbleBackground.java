/*
 * Keeps a message bubble's width on a grid of fixed steps, capped by a share of the offered width.
 * Each measure pass measures twice: the first pass finds the natural width, and the second forces
 * the rounded width exactly.
 */
package com.android.mms.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import bundled.app.base.util.OpMessageUtils;

import com.ixlalor.mms.R;

public class MessageBubbleBackground extends LinearLayout {
    public final int bubbleWidthSnap;
    public MessageBubbleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleWidthSnap = context.getResources().getDimensionPixelSize(R.dimen.message_bubble_width_snap);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = getMeasuredWidth();
        int blocksOfWidth = 5;
        if (OpMessageUtils.useNarrowLayout()){
            blocksOfWidth = 4;
        }
        int targetMaxWidth = (int) Math.ceil(MeasureSpec.getSize(widthMeasureSpec) * blocksOfWidth / 6.0f);
        // With a natural width of 230 px and a 50 px step, the width rounds up to 250 px; with 600
        // px offered, the cap is 500 px, so 250 px is used.
        maxWidth = Math.min(targetMaxWidth, (int) (Math.ceil((float)maxWidth / bubbleWidthSnap) * bubbleWidthSnap));

        // The height spec is passed on unchanged, so only the width is fixed.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
