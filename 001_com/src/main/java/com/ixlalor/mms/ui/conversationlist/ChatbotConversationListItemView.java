package com.ixlalor.mms.ui.conversationlist;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;

import com.android.mms.ui.conversationlist.ConversationListItemView;
import com.ixlalor.mms.R;

/**
 * List row of the chatbot folder: all chatbot conversations in one row, with the newest one's
 * snippet and time; it is opened, never selected or swiped.
 */
public class ChatbotConversationListItemView extends ConversationListItemView {

    public ChatbotConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The folder row shows a fixed name and icon rather than the conversation's own, and the
     * icon's click handling is turned off.
     */
    @Override
    public void bind(Cursor cursor, HostInterface listener) {
        hostInterface = listener;
        conversationData.bind(cursor);
        setOnClickListener(this);
        setOnLongClickListener(this);
        conversationNameView.setText(R.string.chatbot_folder_name);
        contactIconView.setImageResource(R.drawable.ic_chatbot_folder);
        contactIconView.setImageClickHandlerDisabled(true);
        updateSnippetText();
        timestampTextView.setText(conversationData.getFormattedTimestamp());
        refreshState();
        refreshViews();
        updateBackgroundLevel();
        setContentDescription(buildContentDescription(getResources(), conversationData,
                hostInterface.isSelectionMode(), false));
    }

    /** Shows the unread mark and bold name while the folder holds an unseen chatbot message. */
    public void refreshState() {
        // A row bound to no conversation keeps its current look.
        if (conversationData.conversationId == null) {
            return;
        }
        setConversationTextBoldStyle(conversationNameView);
        notificationIconView.setVisibility(conversationData.shouldShowUnread() ? VISIBLE : GONE);
    }

    @Override
    public String getNumber() {
        // The folder has no number of its own.
        return null;
    }

    @Override
    public String getSnippetText() {
        return conversationData.getSnippetText();
    }

    @Override
    public boolean processClick(View v, boolean longClick) {
        // A row that was never bound ignores clicks.
        if (hostInterface == null) {
            return false;
        }
        hostInterface.onConversationClicked(conversationData, longClick, this);
        return true;
    }

    /** The folder row takes no long click, so it never starts a selection. */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public View getCutoutView() {
        return cutoutView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // The snippet is recomputed only when the snippet view itself is laid out again; layout
        // changes of other views are ignored.
        if (v == snippetTextView) {
            updateSnippetText();
        }
    }
}
