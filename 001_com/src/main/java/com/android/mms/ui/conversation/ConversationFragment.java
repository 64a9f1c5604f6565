package com.android.mms.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import app.messaging.action.InsertNewMessageAction;
import app.messaging.core.ui.conversation.InputManager;
import app.messaging.model.ComponentFactory;
import app.messaging.model.SessionStore;
import app.messaging.model.MessageDao;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ConversationFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread of one conversation (its messages, oldest first) with the compose bar below it.
 * Without a conversation id the host supplies the typed recipient, and the conversation is made
 * on the first send.
 */
public class ConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ConversationMessageView.Host, ComposeMessageView.Host, InputManager.Host,
        app.contacts.picker.ActivityHost, app.conversation.card.InputPanelManager.Host,
        com.garvivan.rcs.inputstatus.IUserTypingListener {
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
    public ConversationMessageAdapter mAdapter;
    public ComposeMessageView mComposeView;
    /** Opens the media picker below the compose bar and hands its picks to the draft. */
    public InputManager mInputManager;
    private app.audio.NetworkAudioPlaybackManager mPlaybackController;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The menu of a service number's conversation, in place of the input row. */
    public action.dispatch.NetworkMessageMenuManager mMenuManager;
    /** Redraws the menu when a service number's row changes (its menu fetch stored a menu). */
    private final android.database.ContentObserver mServiceNumberObserver =
            new android.database.ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    loadServiceNumberMenu();
                }
            };

    private CharSequence mPendingText;
    private final List<MessagePart> mPendingParts = new ArrayList<>();
    /** The compose bar's SIM selector, and the self participant of the SIM picked in it. */
    public app.conversation.card.InputPanelManager mInputPanel;
    public String mSelfId;

    /** Puts text into the compose bar, now or once the bar is made. */
    public void setDraftText(CharSequence text) {
        if (mComposeText != null) {
            mComposeText.setText(text);
        } else {
            mPendingText = text;
        }
    }

    /** Puts a handed-over draft's attachments into the compose bar, now or once the bar is made. */
    public void addDraftParts(List<MessagePart> parts) {
        if (mComposeView != null && !parts.isEmpty()) {
            mComposeView.onItemsSelected(parts);
        } else {
            mPendingParts.addAll(parts);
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
        // A tap on a message row, outside its parts, reaches onMessageClicked without a part.
        mAdapter = new ConversationMessageAdapter(getContext(), null, this, v -> {
            if (v instanceof ConversationMessageView) {
                onMessageClicked((ConversationMessageView) v, null, null, false);
            }
        }, new ConversationLongClickListener(this), null);
        mList.setAdapter(mAdapter);
        mComposeText = root.findViewById(R.id.compose_message_text);
        mComposeText.setText(mPendingText);
        root.findViewById(R.id.send_message_button).setOnClickListener(v -> sendMessage());
        // With more than one active SIM, a long press on send opens the SIM selector.
        mInputPanel = new app.conversation.card.InputPanelManager(this, root.findViewById(R.id.sim_selector));
        root.findViewById(R.id.send_message_button).setOnLongClickListener(v -> mInputPanel.simInput.show(true));
        final Context appContext = requireContext().getApplicationContext();
        sExecutor.execute(() -> {
            final app.conversation.list.SimSelectorData sims = app.mms.core.datamodel.data.SimManager.load(
                    appContext, SessionStore.current(appContext).open());
            mHandler.post(() -> mInputPanel.onSimsLoaded(sims));
        });
        mComposeView = root.findViewById(R.id.message_compose_view_container);
        mComposeView.host = this;
        mComposeView.draft = ComponentFactory.current().createContactRepository(mConversationId);
        if (!mPendingParts.isEmpty()) {
            mComposeView.onItemsSelected(mPendingParts);
        }
        mInputManager = new InputManager(this, mComposeView, getChildFragmentManager(),
                R.id.mediapicker_container);
        mComposeView.attachButton.setOnClickListener(v -> mInputManager.mediaInput.show(0));
        if (mConversationId != null) {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMenuManager = new action.dispatch.NetworkMessageMenuManager(this, getParentFragmentManager());
        loadServiceNumberMenu();
        requireContext().getContentResolver().registerContentObserver(
                MessagingContentProvider.SERVICE_NUMBER_URI, true, mServiceNumberObserver);
    }

    @Override
    public void onDestroyView() {
        requireContext().getContentResolver().unregisterContentObserver(mServiceNumberObserver);
        super.onDestroyView();
    }

    /** Reads the conversation's service number (its network recipient row) and shows its menu. */
    public void loadServiceNumberMenu() {
        final String conversationId = mConversationId;
        if (conversationId == null) {
            return;
        }
        final Context context = requireContext().getApplicationContext();
        sExecutor.execute(() -> {
            final app.conversation.list.Conversation recipient =
                    MessageDao.getConversationById(SessionStore.current(context).open(), conversationId);
            mHandler.post(() -> {
                if (recipient != null && mMenuManager != null && isAdded()) {
                    mMenuManager.updateMenu(recipient);
                }
            });
        });
    }

    /** The SIM picked in the selector is the one the next message goes out on. */
    @Override
    public void selectSim(app.mms.core.datamodel.data.SimManager.SimSlot slot) {
        mSelfId = slot.selfId;
    }

    @Override
    public android.app.Activity getHostActivity() {
        return getActivity();
    }

    /** Shows a menu item's tip (for an SMS item: its number and text) as a short toast. */
    @Override
    public void showTips(String message, String warning) {
        app.file.ToastUtils.showToast(TextUtils.isEmpty(warning) ? message : message + "\n" + warning);
    }

    /**
     * Sends the typed text, with the draft's attachments as one MMS: to the conversation shown, else
     * to the host's typed recipient.
     */
    public void sendMessage() {
        final String text = mComposeText.getText().toString();
        final List<MessagePart> attachments = new ArrayList<>(mComposeView.draft.attachments);
        if (TextUtils.isEmpty(text.trim()) && attachments.isEmpty()) {
            return;
        }
        final String recipient = mConversationId == null && getActivity() instanceof ActivityHost
                ? ((ActivityHost) getActivity()).getRecipient() : null;
        if (mConversationId == null && TextUtils.isEmpty(recipient)) {
            return;
        }
        final Context context = requireContext().getApplicationContext();
        final String knownId = mConversationId;
        final String selfId = mSelfId;
        mComposeText.setText(null);
        mComposeView.clearAttachments();
        mInputManager.mediaInput.hide();
        sExecutor.execute(() -> {
            String conversationId = knownId;
            if (conversationId == null) {
                // The recipient field holds one number or several (a group), split by commas.
                ArrayList<GroupParticipant> participants = new ArrayList<>();
                for (String address : recipient.split("[,;]")) {
                    if (!TextUtils.isEmpty(address.trim())) {
                        participants.add(GroupParticipant.create(address.trim(),
                                GroupParticipant.OTHER_THAN_SELF_SUB_ID));
                    }
                }
                conversationId = (String) new lib.mms.app.datamodel.action.ConversationAction(
                        participants, null).executeAction();
            }
            DraftData draft = DraftData.create(conversationId, selfId, text);
            for (MessagePart part : attachments) {
                draft.addPart(part);
            }
            if (!attachments.isEmpty()) {
                draft.protocol = DraftData.PROTOCOL_MMS;
            }
            // A service number's conversation (one with a network recipient) sends on its network.
            app.conversation.list.Conversation service =
                    MessageDao.getConversationById(SessionStore.current(context).open(), conversationId);
            if (service != null) {
                draft.type = service.source == 200 ? 11 : 10;
                app.messaging.action.SendMessageAction send = new app.messaging.action.SendMessageAction();
                send.actionParameters.putParcelable("message", draft);
                send.start();
            } else {
                InsertNewMessageAction.startAction(draft);
            }
            final String sentTo = conversationId;
            mHandler.post(() -> {
                if (knownId == null) {
                    setConversationId(sentTo);
                    if (isResumed()) {
                        // Still shown: the new conversation is the open one, as onResume makes it.
                        ComponentFactory.current().address = sentTo;
                        com.garvivan.rcs.inputstatus.UserTypingController.getInstance().addConversationTyping(sentTo, this);
                        sExecutor.execute(() -> com.garvivan.rcs.controller.RcsCapabilityController.setMediaLimitFor(
                                SessionStore.current(context).open(), sentTo));
                    }
                    if (getActivity() instanceof ActivityHost) {
                        ((ActivityHost) getActivity()).onConversationCreated(sentTo);
                    }
                }
            });
        });
    }

    /** A long press on a message opens its details. */
    public void onItemLongClick(View view) {
        if (view instanceof ConversationMessageView) {
            ConversationMessageView item = (ConversationMessageView) view;
            item.openMenuFor(item.getData());
            return;
        }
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

    /**
     * Fetches a received MMS from the carrier as PendingMessagesAction fetches one at once: it is
     * downloading (105) while DownloadMmsAction's background work runs.
     */
    public void downloadMms(String messageId, String conversationId) {
        final Context context = requireContext().getApplicationContext();
        sExecutor.execute(() -> {
            final app.messaging.model.Database db = SessionStore.current(context).open();
            try (Cursor cursor = db.query("messages", new String[] {"sub_id", "mms_content_location"},
                    "_id = ?", new String[] {messageId}, null, null, null)) {
                cursor.moveToFirst();
                android.content.ContentValues downloading = new android.content.ContentValues(1);
                downloading.put("message_status", 105);
                MessageDao.updateMessage(db, messageId, downloading);
                MessagingContentProvider.notifyMessagesChanged(conversationId);
                app.messaging.action.DownloadMmsAction download = new app.messaging.action.DownloadMmsAction(
                        messageId, cursor.getInt(0), cursor.getString(1));
                download.requestBackgroundWork();
                download.sendBackgroundActions(
                        ((app.messaging.model.AppComponentImpl) ComponentFactory.current()).cacheManager);
            }
        });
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
        mAdapter.setConversationId(getConversationType(), false);
        mAdapter.swapCursor(data);
        if (mAdapter.getItemCount() > 0) {
            mList.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    // ---- ConversationMessageView.Host: what the message items ask of this screen ----

    @Override
    public void onMessageSelected(long messageId, app.conversation.list.CacheRequest data) {
        mAdapter.toggleSelection(String.valueOf(messageId));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageUpdated(long messageId, app.conversation.list.CacheRequest data) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isSelectionMode() {
        return !mAdapter.getSelectedIds().isEmpty();
    }

    /** The thread is shown whole: no search text is highlighted. */
    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public boolean isCompactLayout() {
        return false;
    }

    @Override
    public app.conversation.list.SimCatalog.SimInfo getSimInfo(String simId, boolean useCache) {
        return app.conversation.list.SimCatalog.find(SessionStore.current(requireContext()).open(), simId);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    /**
     * A tap on an attachment opens it in the app that shows its kind; a long press forwards it (a
     * network attachment not downloaded yet first asks to download it).
     */
    @Override
    public boolean onMessageClicked(app.conversation.card.TouchAwareItem item, MessagePart part,
            android.graphics.Rect imageBounds, boolean isLongClick) {
        app.conversation.list.CacheRequest message = item.getData();
        if (isLongClick && message.isDeferred() && (message.status == 130 || message.status == 131)) {
            Bundle args = new Bundle();
            args.putParcelable("key_part", part);
            args.putBoolean("key_in_downloading", message.status == 130);
            ForwordBlockedDialogFragment dialog = new ForwordBlockedDialogFragment();
            dialog.setArguments(args);
            dialog.show(getParentFragmentManager(), "forward_blocked");
            return true;
        } else if (isLongClick) {
            forwardPart(part);
            return true;
        }
        // An MMS left for the user (101) or whose download failed (106) is fetched on a tap.
        if (message.isMms() && (message.status == 101 || message.status == 106)) {
            downloadMms(message.messageId, message.conversationId);
            return true;
        }
        if (part == null || part.getUri() == null) {
            return false;
        }
        if (part.isVideo()) {
            ActivationManager.getInstance().viewVideo(requireContext(), part.getUri());
        } else {
            ActivationManager.getInstance().viewUri(requireContext(), part.getUri().toString());
        }
        return true;
    }

    @Override
    public app.file.AddressBook getMessageStore() {
        return app.file.AddressBook.getInstance();
    }

    @Override
    public app.audio.NetworkAudioPlaybackManager getPlaybackController() {
        if (mPlaybackController == null) {
            mPlaybackController = new app.audio.NetworkAudioPlaybackManager(requireContext());
        }
        return mPlaybackController;
    }

    @Override
    public boolean isHighlightEnabled() {
        return true;
    }

    @Override
    public long getThreadId() {
        return (long) conversationValue("sms_thread_id");
    }

    /**
     * Stops an RCS file transfer of a message: the stack aborts it, and the message is marked
     * failed in the transfer's states (an incoming one's offset by 100), so it can be resent.
     */
    @Override
    public void onCancel(long id, app.conversation.list.CacheRequest data) {
        android.content.ContentValues values = new android.content.ContentValues();
        int failed = com.garvivan.services.rcs.filetransfer.FileTransfer.State.FAILED.toInt();
        values.put("message_status", data.isIncoming() ? failed + 100 : failed);
        SessionStore.current(requireContext()).open().update("messages", values, "_id = ?",
                new String[] {data.messageId});
        MessagingContentProvider.notifyMessagesChanged(mConversationId);
        sExecutor.execute(() -> {
            try {
                com.garvivan.services.rcs.chat.ChatApi.getInstance().getFileTransfer(id).abortTransfer();
            } catch (Exception e) {
                app.log.Logger.error("Mms", "abort file transfer " + id, e);
            }
        });
    }

    /** Sends an RCS file transfer of a message again. */
    @Override
    public void onResume(long id, app.conversation.list.CacheRequest data) {
        sExecutor.execute(() -> {
            try {
                com.garvivan.services.rcs.chat.ChatApi.getInstance().getFileTransfer(id).resendTransfer();
            } catch (Exception e) {
                app.log.Logger.error("Mms", "resend file transfer " + id, e);
            }
        });
    }

    @Override
    public int getConversationType() {
        return (int) conversationValue("conversation_type");
    }

    @Override
    public int getDescriptionData() {
        return getConversationType();
    }

    /** Group replies go out as one MMS unless the user asked for separate texts. */
    @Override
    public boolean getDescriptionState() {
        return app.file.PreferenceStore.getInstance().getBoolean(getString(R.string.group_mms_pref_key),
                getResources().getBoolean(R.bool.group_mms_pref_default));
    }

    // ---- ComposeMessageView.Host ----

    @Override
    public com.garvivan.rcs.mdiacompress.CompressUtils.MediaLimit getMediaLimit() {
        return com.garvivan.rcs.mdiacompress.MediaCompressCheck.getInstance().getRcsMediaLimit();
    }

    @Override
    public app.audio.NetworkAudioPlaybackManager getAudioPlaybackManager() {
        return getPlaybackController();
    }

    // ---- InputManager.Host: what the media picker asks of this screen ----

    /** While the picker shows, the keyboard is put away. */
    @Override
    public void updateInputState() {
        if (mInputManager.mediaInput.isShowing()) {
            app.file.ContactUtils.hideSoftInput(requireContext(), mComposeText);
        }
    }

    @Override
    public void invalidateActionBar() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /** Leaves the selection of messages. */
    @Override
    public void dismissActionMode() {
        if (isSelectionMode()) {
            mAdapter.toggleSelection(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The SIM the conversation's last message went out on; -1 (the default SIM) without one. */
    @Override
    public int getSelfSubId() {
        if (mConversationId == null) {
            return -1;
        }
        try (Cursor cursor = SessionStore.current(requireContext()).open().rawQuery(
                "SELECT sub_id FROM messages WHERE conversation_id = ? ORDER BY received_timestamp DESC LIMIT 1",
                new String[] {mConversationId})) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    // ---- The open conversation: focused, registered for RCS typing, its RCS media limit ----

    /**
     * While shown, the conversation is the focused one (messages arriving in it count as read),
     * shows who is typing in it, and its participants' capabilities set the RCS media limit.
     */
    @Override
    public void onResume() {
        super.onResume();
        ComponentFactory.current().address = mConversationId;
        if (mConversationId != null) {
            com.garvivan.rcs.inputstatus.UserTypingController.getInstance().addConversationTyping(mConversationId, this);
            final String conversationId = mConversationId;
            final Context context = requireContext().getApplicationContext();
            sExecutor.execute(() -> com.garvivan.rcs.controller.RcsCapabilityController.setMediaLimitFor(
                    SessionStore.current(context).open(), conversationId));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ComponentFactory.current().address = null;
        if (mConversationId != null) {
            com.garvivan.rcs.inputstatus.UserTypingController.getInstance().removeConversationTyping(mConversationId, this);
        }
    }

    @Override
    public void onShowTyping(List<String> remotePhoneList) {
        android.widget.TextView typing = mBinding.getRoot().findViewById(R.id.rcs_typing_view);
        typing.setText(getString(R.string.rcs_typing, TextUtils.join(", ", remotePhoneList)));
        typing.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideTyping() {
        mBinding.getRoot().findViewById(R.id.rcs_typing_view).setVisibility(View.GONE);
    }

    private long conversationValue(String column) {
        if (mConversationId == null) {
            return 0;
        }
        try (Cursor cursor = SessionStore.current(requireContext()).open().rawQuery(
                "SELECT " + column + " FROM conversations WHERE _id = ?", new String[] {mConversationId})) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
