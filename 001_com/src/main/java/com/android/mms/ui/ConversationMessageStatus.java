/*
 * Shows a message's delivery state as a text label and hides the view when there is nothing to
 * say. updateStatus saves the state flags, maps the status code to a string resource, and then
 * sets the text and visibility in one step. The screen reader reads the same text that is shown.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.mms.R;

/**
 * Each constructor sets status to 0, which matches no case in updateStatus.
 */
public class ConversationMessageStatus extends TextView {
    public boolean showDetails;

    public boolean isSent;

    public boolean isCurrent;

    public int status;

    public ConversationMessageStatus(Context context){
        super(context);
        this.status = 0;
    }

    public ConversationMessageStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.status = 0;
    }

    public ConversationMessageStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.status = 0;
    }

    public ConversationMessageStatus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.status = 0;
    }

    /**
     * Returns the visible text, or null after updateStatus hides the view.
     */
    @Override
    public CharSequence getContentDescription()
    {
        return getText();
    }

    public int getStatus()
    {
        return this.status;
    }

    public void updateStatus(int status, boolean showDetails, boolean isSent, boolean isGroupChat) {
        this.status = status;
        this.showDetails = showDetails;
        this.isSent = isSent;
        // The final state is 2 for a group chat and 1 otherwise; a status that matches it counts
        // as current.
        int finalStatus = isGroupChat ? 2 : 1;
        this.isCurrent = (finalStatus == status);
        // The parameter is reused to hold a string resource id, and -1 means nothing to show.
        status = -1;
        // Without details, the final state is hidden. For example, a one-to-one chat with status 1
        // hides, while status 2 there shows the delivered text.
        if ((this.showDetails) || (!this.isCurrent)){
            switch (this.status){
                default:
                    break;
                case 1:
                    if (this.isSent) {
                        status = R.string.message_sent;
                    } else {
                        // A received message at state 1 shows the blank string but still becomes
                        // visible.
                        status = R.string.blank;
                    }
                    break;
                case 2:
                    status = R.string.delivered_status_content_description;
                    break;
                case 104:
                case 103:
                case 102:
                case 105:
                    status = R.string.message_status_downloading;
                    break;
                case 7:
                case 11:
                case 4:
                case 5:
                case 6:
                    status = R.string.message_status_sending;
                    break;
                case 10:
                    status = R.string.read;
                    break;

            }
        }
        // Unmatched codes keep -1, which clears the text and uses GONE so the view takes no space.
        if (status != -1) {
            setText(status);
            setVisibility(View.VISIBLE);
        } else {
            setText(null);
            setVisibility(View.GONE);
        }
    }

}
