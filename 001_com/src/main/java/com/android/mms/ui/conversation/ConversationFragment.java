package com.android.mms.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.conversation.card.ConversationLongClickListener;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.messaging.action.SendMessageAction;
import app.messaging.model.SessionStore;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.CursorRecyclerAdapter;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ConversationFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread of one conversation (its messages, oldest first) with the compose bar below it.
 * Without a conversation id the host supplies the typed recipient, and the conversation is made
 * on the first send.
 */
public class ConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /** What the screen hosting the conversation (and its media picker) offers. */
    public interface ActivityHost {
        /** The typed recipient of a new conversation; null when there is none. */
        String getRecipient();

        void onConversationCreated(String conversationId);
    }

    /** Scroll positions of chatbot card strips by message id, kept while the thread is rebound. */
    public static final HashMap<String, ArrayList<Integer>> sCardScrollPositions = new HashMap<>();

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public ConversationFragmentBinding mBinding;
    public String mConversationId;
    public EditText mComposeText;
    public RecyclerView mList;
    public MessageListAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private CharSequence mPendingText;

    /** Puts text into the compose bar, now or once the bar is made. */
    public void setDraftText(CharSequence text) {
        if (mComposeText != null) {
            mComposeText.setText(text);
        } else {
            mPendingText = text;
        }
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
        if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.conversation_fragment, container, false);
        View root = mBinding.getRoot();
        mList = root.findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setStackFromEnd(true);
        mList.setLayoutManager(manager);
        mAdapter = new MessageListAdapter(getContext(), new ConversationLongClickListener(this));
        mList.setAdapter(mAdapter);
        mComposeText = root.findViewById(R.id.compose_message_text);
        mComposeText.setText(mPendingText);
        root.findViewById(R.id.send_message_button).setOnClickListener(v -> sendMessage());
        if (mConversationId != null) {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
        return root;
    }

    /** Sends the typed text: to the conversation shown, else to the host's typed recipient. */
    public void sendMessage() {
        final String text = mComposeText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        final String recipient = mConversationId == null && getActivity() instanceof ActivityHost
                ? ((ActivityHost) getActivity()).getRecipient() : null;
        if (mConversationId == null && TextUtils.isEmpty(recipient)) {
            return;
        }
        final Context context = requireContext().getApplicationContext();
        final String knownId = mConversationId;
        mComposeText.setText(null);
        sExecutor.execute(() -> {
            String conversationId = knownId;
            if (conversationId == null) {
                Database db = SessionStore.current(context).open();
                long threadId = Telephony.Threads.getOrCreateThreadId(context, recipient);
                conversationId = MessageDao.getOrCreateConversation(db, threadId, false,
                        GroupParticipant.create(recipient, GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
            }
            SendMessageAction action = new SendMessageAction();
            action.actionParameters.putParcelable("message", DraftData.createSms(conversationId, null, text));
            action.start();
            final String sentTo = conversationId;
            mHandler.post(() -> {
                if (knownId == null) {
                    setConversationId(sentTo);
                    if (getActivity() instanceof ActivityHost) {
                        ((ActivityHost) getActivity()).onConversationCreated(sentTo);
                    }
                }
            });
        });
    }

    /** A long press on a message opens its details. */
    public void onItemLongClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof DraftData) || getActivity() == null) {
            return;
        }
        DraftData message = (DraftData) tag;
        ActivationManager.getInstance().openMessageDetail(getActivity(), view, null, message.getText(),
                message.sentTimestamp, message.subId, false, false);
    }

    /** Fetches a network message's media that is not on the phone yet, from its network address. */
    public void downloadAttachment(MessagePart part) {
        app.messaging.action.AttachmentDownloadAction.enqueueDownload(String.valueOf(part.originUri),
                part.message != null ? part.message.getMediaType() : 0);
    }

    /** Forwards one part of a message: the picker of conversations opens with it as the draft. */
    public void forwardPart(MessagePart part) {
        ActivationManager.getInstance().openForwardMessage(requireContext(),
                DraftData.createFromPart(null, null, part));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(requireContext(),
                MessagingContentProvider.buildConversationUri(mConversationId), null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        if (mAdapter.getItemCount() > 0) {
            mList.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /** One row per message part: its text (or content type) and the time it was received. */
    public static class MessageListAdapter extends CursorRecyclerAdapter {
        private final View.OnLongClickListener mLongClickListener;

        public MessageListAdapter(Context context, View.OnLongClickListener longClickListener) {
            super(context, null, 0);
            mLongClickListener = longClickListener;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.conversation_message_item, parent, false);
            view.setOnLongClickListener(mLongClickListener);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, Context context, Cursor cursor) {
            DraftData message = new DraftData();
            message.messageId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            message.conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversation_id"));
            message.status = cursor.getInt(cursor.getColumnIndexOrThrow("message_status"));
            message.sentTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("sent_timestamp"));
            message.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("received_timestamp"));
            String text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
            message.addPart(MessagePart.create(text, type, null));
            holder.itemView.setTag(message);
            ((TextView) holder.itemView.findViewById(R.id.message_text))
                    .setText(TextUtils.isEmpty(text) ? type : text);
            ((TextView) holder.itemView.findViewById(R.id.message_status)).setText(
                    DateUtils.getRelativeTimeSpanString(context, message.timestamp));
            ((android.widget.LinearLayout) holder.itemView).setGravity(
                    message.isIncoming() ? android.view.Gravity.START : android.view.Gravity.END);
        }
    }
}
