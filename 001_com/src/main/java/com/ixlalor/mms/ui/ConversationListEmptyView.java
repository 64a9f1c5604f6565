/*
 * A vertical panel with an image and two hint texts, shown when the conversation list is empty.
 * Child views are found in onFinishInflate, and the setters then change their resources,
 * visibility and alignment. setIsVerticallyCentered changes both the children's gravity and this
 * view's own height, so it needs layout params from a parent.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.mms.R;

/**
 * This view contains an image view and two text views.
 * It is used when the conversations list is empty.
 */
@Deprecated
public class ConversationListEmptyView extends LinearLayout {
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public ImageView imageView;

    public ConversationListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // All three child lookups happen here, so every setter below needs inflation to have
        // finished first.
        primaryTextView = (TextView) findViewById(R.id.empty_primary_text_hint);
        secondaryTextView = (TextView) findViewById(R.id.empty_secondary_text_hint);
        imageView = (ImageView) findViewById(R.id.empty_image_hint);
    }

    public void setImageHint(int resourceId) {
        imageView.setImageResource(resourceId);
    }

    /**
     * GONE rather than INVISIBLE, so hidden parts free their space in the layout.
     */
    public void setIsImageVisible(boolean isVisible) {
        imageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIsTextHintVisible(boolean isVisible) {
        primaryTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        secondaryTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets whether the view's content is vertically centered.
     * @param isVerticallyCentered returns true iff view's content should be vertically centered.
     */
    public void setIsVerticallyCentered(boolean isVerticallyCentered) {
        // The default is top-aligned and horizontally centered; centering switches to
        // Gravity.CENTER on both axes.
        int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (isVerticallyCentered) {
            gravity = Gravity.CENTER;
        }
        ((LayoutParams) imageView.getLayoutParams()).gravity = gravity;
        ((LayoutParams) primaryTextView.getLayoutParams()).gravity = gravity;
        ((LayoutParams) secondaryTextView.getLayoutParams()).gravity = gravity;
        // When centered, the height wraps its content; otherwise the view fills its parent's
        // height. getLayoutParams() must be non-null here, so the view has to be attached with
        // params.
        getLayoutParams().height = isVerticallyCentered ? ViewGroup.LayoutParams.WRAP_CONTENT :
                ViewGroup.LayoutParams.MATCH_PARENT;
        // Changing fields on existing LayoutParams objects does not trigger a layout pass by
        // itself, so one is requested.
        requestLayout();
    }

    public void setPrimaryTextHint(int resourceId) {
        // The primary hint string is also the image's content description, so accessibility
        // services read the same text for the image.
        imageView.setContentDescription(getResources().getText(resourceId));
        primaryTextView.setText(getResources().getText(resourceId));
    }
    public void setSecondaryTextHint(int resourceId) {
        secondaryTextView.setText(getResources().getText(resourceId));
    }
}
