package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.conversation.list.MessagePart;

import com.android.mms.ui.conversation.ConversationMessageView;

import java.util.List;

/**
 * The non-picture attachments of one message (videos, audio, contacts, places, files, cards),
 * one view each, stacked; views of a kind are kept and rebound when the item is reused.
 */
public class OnePlusMultiOtherAttachmentLayout extends LinearLayout {
    public View.OnClickListener attachmentClickListener;
    public View.OnLongClickListener attachmentLongClickListener;

    public OnePlusMultiOtherAttachmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAttachmentClickListener(View.OnClickListener listener) {
        attachmentClickListener = listener;
    }

    public void setAttachmentLongClickListener(View.OnLongClickListener listener) {
        attachmentLongClickListener = listener;
    }

    /**
     * Shows parts (all of one kind) in views of viewClass inflated from layoutId, bound by binder.
     * The views of that kind start at the first child of viewClass; spare ones are removed.
     */
    public void bindItems(List<MessagePart> parts, int layoutId, ConversationMessageView.ItemBinder binder,
            Class<?> viewClass, boolean showArrow, boolean isRcsFile) {
        int index = 0;
        while (index < getChildCount() && !viewClass.isInstance(getChildAt(index))) {
            index++;
        }
        for (MessagePart part : parts) {
            View view = getChildAt(index);
            if (!viewClass.isInstance(view)) {
                view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                view.setOnClickListener(attachmentClickListener);
                view.setOnLongClickListener(attachmentLongClickListener);
                addView(view, index);
            }
            binder.bindView(view, part, showArrow, isRcsFile);
            view.setTag(part);
            view.setVisibility(VISIBLE);
            index++;
        }
        while (index < getChildCount() && viewClass.isInstance(getChildAt(index))) {
            removeViewAt(index);
        }
    }
}
