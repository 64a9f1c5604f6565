package com.android.mms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.conversation.list.MessagePart;
import app.file.ToastUtils;
import app.ui.MessageItemProvider;

import com.ixlalor.mms.R;

import java.util.List;

/**
 * The pictures of one message, in rows of multiAttachmentColumns; a tap or long press on a picture
 * goes to the attachment listener with the picture's part and bounds.
 */
public class OneplusMultiAttachmentLayout extends LinearLayout {
    public final int columns;
    public final int spacing;
    public MessageItemProvider attachmentClickListener;
    public AsyncImageView.DelayLoader delayLoader;

    public OneplusMultiAttachmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OneplusMultiAttachmentLayout, 0, 0);
        // At least one column, so i % columns never divides by zero; 2 when the attribute is
        // absent.
        columns = Math.max(1, a.getInt(R.styleable.OneplusMultiAttachmentLayout_multiAttachmentColumns, 2));
        spacing = a.getDimensionPixelSize(R.styleable.OneplusMultiAttachmentLayout_multiAttachmentSpacing, 0);
        a.recycle();
    }

    public void setOnAttachmentClickListener(MessageItemProvider listener) {
        attachmentClickListener = listener;
    }

    public void setImageViewDelayLoader(AsyncImageView.DelayLoader loader) {
        delayLoader = loader;
    }

    /** Shows the pictures (a part each), on the sender's side. */
    public void bindAttachments(List<MessagePart> parts, boolean incoming, boolean showArrow) {
        // The grid is rebuilt on every bind; no picture views are reused.
        removeAllViews();
        // Incoming pictures sit on the start side, outgoing ones on the end side.
        setGravity(incoming ? android.view.Gravity.START : android.view.Gravity.END);
        LinearLayout row = null;
        for (int i = 0; i < parts.size(); i++) {
            // A new row starts every columns pictures: 5 pictures in 2 columns give rows of 2, 2
            // and 1, and the lone last picture, holding the only weight, fills its row.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final MessagePart part = parts.get(i);
            final AsyncImageView image = new AsyncImageView(getContext(), null);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            image.setDelayLoader(delayLoader);
            // onPartClick reads the part back from this tag.
            image.setTag(part);
            image.setImageResourceUri(part.uri);
            image.setOnClickListener(v -> onPartClick(v, false));
            image.setOnLongClickListener(v -> onPartClick(v, true));
            // Width 0 with weight 1 shares the row width equally among its pictures.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // Half the spacing on each side puts neighbours spacing apart; an odd value loses a
            // pixel, e.g. 5 gives 2 + 2 = 4.
            params.setMargins(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            row.addView(image, params);
        }
    }

    private boolean onPartClick(View view, boolean longPress) {
        // With no listener the click is not consumed, and a long press returns false.
        return attachmentClickListener != null && attachmentClickListener.onAttachmentClick(
                (MessagePart) view.getTag(), ToastUtils.getViewBounds(view), longPress);
    }
}
