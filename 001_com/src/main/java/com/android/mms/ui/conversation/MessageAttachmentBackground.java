/*
 * Sizes a message's attachment area from the width its parent offers. The constructor reads a
 * spacing value and onFinishInflate finds the attachment child groups, which onMeasure then needs
 * to exist. onMeasure gives image attachments a column that is a fraction of that width, stacks
 * the heights of the visible groups, and, when RCS is enabled, lets a visible map or chatbot-card
 * group set the width instead. onLayout adds spacing below each visible child except the last
 * visible one.
 */
package com.android.mms.ui.conversation;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bundled.app.base.util.OpMessageUtils;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.ixlalor.mms.R;

public class MessageAttachmentBackground extends LinearLayout {
    /**
     * Bottom padding, in pixels, placed between visible children; 0 turns the spacing off in
     * onLayout.
     */
    public final int attachmentSpacing;
    public ViewGroup rcsAttachments;
    public ViewGroup mapAttachments;
    public ViewGroup multipleAttachments;
    public ViewGroup multipleOtherAttachments;
    public ViewGroup multipleChatbotCards;

    public MessageAttachmentBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.OneplusMultiAttachmentLayout, 0, 0);
        // Index 2 of the styleable, read as a pixel size, defaulting to 0 when the attribute is
        // absent.
        this.attachmentSpacing = a.getDimensionPixelSize(2, 0);
        a.recycle();
     }


    @Override
    public void onFinishInflate() {
        // These lookups run after inflation, so onMeasure must not run before them or the group
        // fields are still null.
        super.onFinishInflate();
        rcsAttachments = (ViewGroup)findViewById(R.id.rcs_attachments);
        mapAttachments = (ViewGroup) findViewById(R.id.message_map_attachments);
        multipleAttachments = (ViewGroup) findViewById(R.id.multiple_attachments);
        multipleOtherAttachments = (ViewGroup) findViewById(R.id.multiple_other_attachments);
        multipleChatbotCards = (ViewGroup) findViewById(R.id.multiple_chatbot_cards);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Padding is changed before super.onLayout so the children lay out with their new bottom
        // padding.
        if (attachmentSpacing > 0) {
            final int childCount = getChildCount();
            int lastIndexOfVisibleChild = -1;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                boolean visibility = child.getVisibility() == VISIBLE;
                if (visibility) lastIndexOfVisibleChild = i;
                child.setPadding(child.getPaddingLeft(),
                        child.getPaddingTop(), child.getPaddingRight(),
                        i < childCount - 1 && visibility ? attachmentSpacing : 0);
            }
            // A visible child can still be followed only by hidden ones, so the last visible child
            // is cleared to 0 here.
            if (lastIndexOfVisibleChild > -1) {
                View child = getChildAt(lastIndexOfVisibleChild);
                child.setPadding(child.getPaddingLeft(),
                        child.getPaddingTop(), child.getPaddingRight(), 0);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures every child, including the chatbot cards, whose height is used
        // later with no re-measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A wider-than-tall first pass gives landscape-style images at 5:8, otherwise 4:3.
        final float aspectRatio = getMeasuredWidth() > getMeasuredHeight() ? (5.f / 8.f) : (4.f / 3.f);

        int blocksOfWidth = 4;
        if (OpMessageUtils.useNarrowLayout()) {
            blocksOfWidth = 3;
        }
        // With 600 px offered, 4 blocks give ceil(600 * 4 / 6) = 400 px; the narrow layout's 3
        // blocks give 300 px.
        int targetWidth = (int) Math.ceil(MeasureSpec.getSize(widthMeasureSpec) * blocksOfWidth / 6.0f);
        // With a 400 px width, 5:8 gives 250 px and 4:3 gives ceil(533.33) = 534 px.
        int targetHeight = (int) Math.ceil((float)targetWidth * aspectRatio);

        final int finalImageWidth = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
        final int finalImageHeight = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
        // UNSPECIFIED height lets these groups grow to their content.
        final int wrapParentWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        rcsAttachments.measure(finalImageWidth, finalImageHeight);
        multipleAttachments.measure(finalImageWidth, wrapParentWidth);
        multipleOtherAttachments.measure(finalImageWidth, wrapParentWidth);

        int additionalHeight = 0;
        // GONE groups add no height; INVISIBLE groups still take their measured height.
        additionalHeight += (rcsAttachments.getVisibility() == GONE) ? 0 : rcsAttachments.getMeasuredHeight();
        additionalHeight += (multipleAttachments.getVisibility() == GONE) ? 0 : multipleAttachments.getMeasuredHeight();
        additionalHeight += (multipleOtherAttachments.getVisibility() == GONE) ? 0 : multipleOtherAttachments.getMeasuredHeight();
        additionalHeight += (multipleChatbotCards.getVisibility() == GONE) ? 0 : multipleChatbotCards.getMeasuredHeight();

        // The parent's width is the image column plus its own padding, not the first-pass width.
        int parentWidth = getPaddingLeft() + getPaddingRight() + targetWidth;
        int parentHeight = getPaddingTop() + getPaddingBottom() + additionalHeight;

        if (RcsApiInitController.getRcsEnableState()) {
            if (mapAttachments.getVisibility() != GONE) {
                int blocksOfMapWidth = 5;

                if (OpMessageUtils.useNarrowLayout()){
                    blocksOfMapWidth = 4;
                }

                final float mapAspectRatio = 5.f / 8.f;

                // With 600 px offered, 5 blocks give 500 px, and 5:8 gives a height of ceil(312.5)
                // = 313 px before the cap.
                int mapWidth = (int) Math.ceil(MeasureSpec.getSize(widthMeasureSpec) * blocksOfMapWidth / 6.0f);
                int mapHeight = (int) Math.ceil((float)mapWidth * mapAspectRatio);

                int maxHeight = getResources().getDimensionPixelSize(R.dimen.rcs_map_bubble_height);
                if (mapHeight > maxHeight) {
                    mapHeight = maxHeight;
                }

                final int mapWidthSpec = MeasureSpec.makeMeasureSpec(mapWidth, MeasureSpec.EXACTLY);
                final int mapHeightSpec = MeasureSpec.makeMeasureSpec(mapHeight, MeasureSpec.EXACTLY);

                mapAttachments.measure(mapWidthSpec, mapHeightSpec);

                additionalHeight = mapAttachments.getMeasuredHeight();
                int additionalWidth = mapAttachments.getMeasuredWidth();

                // The map replaces the image column width
                parentWidth += additionalWidth - targetWidth;
                // The map height is added to the stacked heights from above, not put in their
                // place.
                parentHeight += additionalHeight;
            } else if (multipleChatbotCards.getVisibility() != GONE) {
                int additionalWidth = multipleChatbotCards.getMeasuredWidth();
                // The cards' height is already in parentHeight, so only the width is swapped here.
                parentWidth += additionalWidth - targetWidth;
            }
        }
        Logger.log("Mms-debug", "Message Attachment View, "
                + " targetWidth = " + targetWidth
                + "\t targetHeight = " + targetHeight
                + "\t finalImageWidth = " + finalImageWidth
                + "\t finalImageHeight = " + finalImageHeight
                + "\t parentWidth = " + parentWidth
                + "\t parentHeight = " + parentHeight);

        // This overrides the size set by the first pass.
        setMeasuredDimension(parentWidth, parentHeight);
    }
}
