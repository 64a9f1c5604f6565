/*
 * Contact-card attachment view that adds RCS transfer status to OPPersonItemView.
 * setConversationMessageData supplies the message and host that bind uses, so it has to run before
 * bind. bind marks the card as downloading or failed, passes to the parent bind, then swaps the
 * contact icon for the status button when the status controller asks. Once an incoming contact has
 * fully arrived, bind asks for a refresh from the first part.
 */
package com.garvivan.rcs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.conversation.list.PersonInfo;

import com.android.mms.ui.conversation.ConversationMessageView;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsMessageStatusController;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.attachment.OPPersonItemView;

import java.util.List;

/**
 * Extension of OPPersonItemView that represents contact (vCard) attachments.
 *
 */
public class RcsPersonItemView extends OPPersonItemView {
    public CacheRequest mData;
    public ImageView mCloseView;
    public TextView mDetailsTextView;
    public ProgressBar mProgress;
    public View mSendingBtn;
    public ConversationMessageView.Host mHost;
    public OPPersonItemView mItemView;

    /**
     * Cleared on the first refresh and never set back to true here, so refreshWhenDownloaded runs
     * at most once per view instance, even if the view is bound again.
     */
    public boolean needRefresh = true;

    public RcsPersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mSendingBtn = findViewById(R.id.rcs_sending_button);
        mProgress = findViewById(R.id.rcs_progress);
        // This cancel icon is what gets passed as the cancel control to the status controller.
        mCloseView = findViewById(R.id.rcs_cancel_icon);
        mDetailsTextView = findViewById(R.id.details);

        mItemView = findViewById(R.id.op_persion_item_view);
    }

    @Override
    public void bind(PersonInfo personInfo) {
        // mData is dereferenced here before any null check. The first flag is "incoming and
        // downloading"; the second is "incoming and failed or expired". Outgoing messages always
        // pass false for both.
        setVcardStatus(mData.isIncoming() && mData.isDownloading(),
                mData.isIncoming() && (mData.isFailed() || mData.isExpired()));
        super.bind(personInfo);

        if (RcsApiInitController.getRcsEnableState() && mData != null && mData.isRcsMessage()) {
            boolean showStatusButton = RcsMessageStatusController.updateProgressAndStatusButton(mProgress,
                    mCloseView, mData, mHost, mDetailsTextView, false);
            // Only one of the contact icon and the status button is visible at a time.
            mContactIconView.setVisibility(showStatusButton ? GONE : VISIBLE);
            mSendingBtn.setVisibility(showStatusButton ? VISIBLE : GONE);
        } else {
            if (RcsApiInitController.getRcsEnableState()) {
                mSendingBtn.setVisibility(GONE);
            }
            mContactIconView.setVisibility(VISIBLE);
        }

        // Only a fully received incoming contact triggers the refresh.
        if (mData.isIncoming() && !mData.isDownloading() && !mData.isFailed() && !mData.isExpired()) {
            if (needRefresh) {
                needRefresh = false;
                final List<MessagePart> parts = mData.items;
                // Only the first part is refreshed. An empty list, or a null first part, skips the
                // refresh.
                if (parts.size() > 0 && parts.get(0) != null) {
                    refreshWhenDownloaded(parts.get(0));
                }
            }
        }
    }

    public void setConversationMessageData(CacheRequest data, ConversationMessageView.Host host) {
        mData = data;
        mHost = host;
    }

    public OPPersonItemView getItemView() {
        return mItemView;
    }
}
