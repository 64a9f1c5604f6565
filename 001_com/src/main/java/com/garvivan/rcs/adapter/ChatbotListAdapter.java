/*
 * Feeds a RecyclerView with a list of chatbots followed by a single footer row that shows load
 * progress. Callers replace the list with addChatbotList and set the footer text through
 * setLoadStatus. Binding wraps each Chatbot in a ChatbotData for a ChatbotItemView and hooks its
 * click. A click turns the chatbot's service id into a sip participant and asks ConversationAction
 * to get or create a conversation. mMonitor holds the one request in flight, and
 * mConversationListener clears it and, on success, opens the conversation.
 */
package com.garvivan.rcs.adapter;

import app.log.Logger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.messaging.action.ActionRequest;
import lib.mms.app.datamodel.action.ConversationAction;
import app.conversation.list.GroupParticipant;
import app.ui.ActivationManager;
import app.file.Preconditions;
import app.file.ToastUtils;

import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.chatbot.ChatbotData;
import com.garvivan.rcs.chatbot.ChatbotFootView;
import com.garvivan.rcs.chatbot.ChatbotItemView;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class ChatbotListAdapter extends RecyclerView.Adapter {
    /**
     * View type of the trailing footer row, which is always the last adapter position.
     */
    public static final int FOOT_VIEW = 1;
    public static final int CHATBOT_VIEW = 2;
    public Context mContext;
    /**
     * Rows shown before the footer; adapter position i maps to index i of this list.
     */
    public List<Chatbot> mShowChatbotList = new ArrayList<>();
    /**
     * Pending get-or-create request; while it is non-null no new request starts, until a listener
     * callback sets it back to null.
     */
    public ConversationAction.ConversationMonitor mMonitor = null;
    /**
     * Footer state applied when the footer is next bound; one of the ChatbotFootView FOOT_STATUS
     * values.
     */
    public int footStatus = ChatbotFootView.FOOT_STATUS_INIT;

    public ChatbotListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list with the given chatbots. It does not notify the adapter, so the
     * caller must call notifyDataSetChanged or similar before the new rows appear.
     */
    public void addChatbotList(List<Chatbot> chatbotList) {
        mShowChatbotList.clear();
        mShowChatbotList.addAll(chatbotList);
    }

    public void clear() {
        mShowChatbotList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot is kept for the footer, so an empty list still reports 1. With 3 chatbots
        // the count is 4: positions 0 to 2 are chatbots and 3 is the footer.
        return mShowChatbotList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        } else {
            return CHATBOT_VIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The casts below need the root of each inflated layout to be a ChatbotItemView or a
        // ChatbotFootView, respectively.
        if (viewType == CHATBOT_VIEW) {
            final ChatbotItemView view = (ChatbotItemView) inflater
                    .inflate(R.layout.chat_bot_list_item_view, parent, false);
            return new ChatbotItemViewHolder(view);
        } else {
            final ChatbotFootView view = (ChatbotFootView) inflater
                    .inflate(R.layout.chat_bot_list_foot_view, parent, false);
            return new ChatbotFootViewHolder(view);
        }
    }

    /**
     * Only stores the value; the footer text changes the next time the footer row is bound.
     */
    public void setLoadStatus(int footStatus) {
        this.footStatus = footStatus;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1) {
            ChatbotFootView footView = (ChatbotFootView) holder.itemView;
            // With no chatbots the footer is hidden, so an empty list shows nothing at all rather
            // than a lone status line.
            if (mShowChatbotList.size() == 0) {
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
                footView.setLoadStatus(footStatus);
            }
        } else {
            final ChatbotItemView view = (ChatbotItemView) holder.itemView;
            // A new ChatbotData is made on every bind, and the click listener is set again. A tap
            // therefore always starts a conversation with the chatbot this view shows now.
            final ChatbotData chatbotData = new ChatbotData(mShowChatbotList.get(position));
            view.bind(chatbotData);
            view.setListener(new ChatbotItemView.ChatbotItemClickListener() {
                @Override
                public void onClicked(ChatbotData chatbot) {
                    startConversationDirectly(chatbot.getChatbot());
                }
            });
        }
    }

    public class ChatbotItemViewHolder extends RecyclerView.ViewHolder {

        public ChatbotItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ChatbotFootViewHolder extends RecyclerView.ViewHolder {

        public ChatbotFootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a one-participant list from the chatbot's service id, name and icon. An id without a
     * leading "sip" gets "sip:" prepended, so "abc" becomes "sip:abc", while "sip:abc" is kept as
     * it is.
     */
    private void startConversationDirectly(Chatbot chatbot) {
        ArrayList<GroupParticipant> participants = new ArrayList<>();
        String serviceId = chatbot.getServiceId();
        if (!serviceId.startsWith("sip")) {
            serviceId = TextBuilder.concat("sip:", serviceId);
        }
        participants.add(GroupParticipant.create(serviceId, chatbot.getServiceName(),
                chatbot.getServiceIcon()));
        getOrCreateConversation(participants);
    }

    public void getOrCreateConversation(ArrayList<GroupParticipant> participants) {
        // An empty list is ignored, and so is a call made while a request is pending. Repeated
        // taps before the callback arrives therefore start only one request.
        if (participants.size() > 0 && mMonitor == null) {
            mMonitor = ConversationAction.getOrCreate(participants, null, mConversationListener);
        }
    }

    public ConversationAction.ConversationListener mConversationListener = new ConversationAction.ConversationListener() {
        @Override
        public void onGetOrCreateConversationFailed(final ActionRequest action,
                final Object extras) {
            // Both callbacks assert that they belong to the request stored in mMonitor, then set
            // it to null so that the next tap can start a new request.
            Preconditions.check(action == mMonitor);
            Logger.log(Log.ERROR, "MessagingApp", "onGetOrCreateConversationFailed");
            ToastUtils.show(R.string.conversation_creation_failed, Toast.LENGTH_LONG);
            mMonitor = null;
        }

        @Override
        public void onGetOrCreateConversationSucceeded(final ActionRequest action,
                final Object extras, final String conversationId) {
            Preconditions.check(action == mMonitor);

            Preconditions.check(conversationId != null);
            // Opens the found or newly created conversation with the context the adapter was built
            // with.
            ActivationManager.getInstance().openConversationKeyboard(mContext, conversationId, false);
            mMonitor = null;
        }
    };
}
