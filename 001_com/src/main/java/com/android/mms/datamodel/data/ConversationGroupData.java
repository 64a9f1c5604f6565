/*
 * Gathers the data behind a conversation's people and options screen and reports changes through
 * ConversationGroupListener. With a conversation id, startLoading runs three bound cursor loaders:
 * the participants, the conversation metadata with its RCS group chat, and the self participants
 * kept in a SelfParticipantStore. Without an id, it reports the list given to the constructor at
 * once. The metadata load calls updateGroupChat, which derives the group type, reason code,
 * dismissal, chairman and participant statuses that getVisibleParticipants and isSelfChairman then
 * read. refreshParticipants rechecks each participant against the contact database on a background
 * task and reports the rebuilt list.
 */
package com.android.mms.datamodel.data;

import app.autodelete.LogUtil;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.messaging.model.ConversationIdSelection;
import app.messaging.model.ParticipantIdSelection;
import app.messaging.core.datamodel.binding.Binding;
import app.messaging.core.datamodel.binding.BindableData;
import app.conversation.list.SelfParticipantStore;
import app.conversation.list.ConversationInfo;
import app.conversation.list.ParticipantsListData;
import app.conversation.list.GroupParticipant;
import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;

import com.android.mms.datamodel.BoundCursorLoader;
import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.util.ContactUtil;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 * Backing data for people and options fragment.
 */
public class ConversationGroupData extends BindableData implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids; onCreateLoader, onLoadFinished and onLoaderReset switch on them.
     */
    public static final int PARTICIPANTS_LOADER = 1;
    public static final int METADATA_LOADER = 2;
    public static final int SELF_PARTICIPANT_LOADER = 3;
    /**
     * Replaced by each participants load; the copy from getVisibleParticipants adds the self
     * participant on top of it.
     */
    public ArrayList<GroupParticipant> participants = new ArrayList<>();
    public Context context;
    public String conversationId;
    public ConversationGroupListener listener;
    public ContactId chairman;
    public ParticipantsLoadTask loadTask;
    public ParticipantsListData participantsData = new ParticipantsListData();
    public ConversationInfo conversationData = new ConversationInfo();
    public GroupParticipant selfParticipant;
    public GroupChat groupChat;
    /**
     * These group-chat fields start at the values that updateGroupChat restores before it reads a
     * new GroupChat.
     */
    public GroupChat.GroupChatType groupChatType = GroupChat.GroupChatType.MMS;
    public GroupChat.ReasonCode reasonCode = GroupChat.ReasonCode.UNSPECIFIED;
    public boolean isSelfChairman = false;
    public boolean isDismissed = false;
    /**
     * Filled from GroupChat.getParticipants() in updateGroupChat and emptied at the start of each
     * update.
     */
    public Map<ContactId, GroupChat.ParticipantStatus> participantStatuses = new HashMap<>();
    /**
     * Holds the self participants from SELF_PARTICIPANT_LOADER; hasSelfParticipantChanged looks
     * entries up here.
     */
    public final SelfParticipantStore selfParticipantStore;
    public LoaderManager loaderManager;
    /**
     * Set from the self participant carried by the participants loader; hasSelfParticipantChanged
     * uses it as the key into selfParticipantStore.
     */
    public String lastMessageSelfId;

    public interface ConversationGroupListener {
        void onGroupParticipantsListChanged(List<GroupParticipant> participants);

        void onConversationGroupDataChanged(ConversationInfo conversationInfo);

        void onConversationDeleted(String conversationId);

        void onSelfParticipantListDataLoaded();
    }

    /**
     * Create an instance via conversation id.
     */
    public ConversationGroupData(@NonNull Context context,
                                 @NonNull String conversationId,
                                 @NonNull ConversationGroupListener listener) {
        super();
        this.context = context;
        this.conversationId = conversationId;
        this.listener = listener;
        this.selfParticipantStore = new SelfParticipantStore();
    }

    /**
     * Create an instance via participant list.
     */
    public ConversationGroupData(@NonNull Context context,
                                 @NonNull ArrayList<GroupParticipant> participants,
                                 @NonNull ConversationGroupListener listener) {
        // conversationId stays null here, so startLoading reports this list instead of starting
        // loaders.
        super();
        this.context = context;
        this.participants = participants;
        this.listener = listener;
        this.selfParticipantStore = new SelfParticipantStore();
    }

    @Override
    public void unregisterListeners() {
        listener = null;

        // Unregister our active loaders.
        if (loaderManager != null) {
            loaderManager.destroyLoader(PARTICIPANTS_LOADER);
            loaderManager.destroyLoader(METADATA_LOADER);
            loaderManager.destroyLoader(SELF_PARTICIPANT_LOADER);
            loaderManager = null;
        }
    }

    /**
     * Starts the participant, metadata and self participant loaders, or reports the given
     * participant list when there is no conversation id.
     *
     * @param bindableLoaderManager the loader on which the conversation group data should be
     *                              loaded
     * @param bindableToBindTo      the {@link Binding} to be bound
     */
    public void startLoading(LoaderManager bindableLoaderManager,
                             Binding<ConversationGroupData> bindableToBindTo) {
        final Bundle args = new Bundle();
        args.putString("bindingId", bindableToBindTo.getBindingId());

        loaderManager = bindableLoaderManager;
        // If the binding and loader are okay, then create and start our cursor load.
        try {
            // All three loaders share the same arguments, so each can check the same binding id.
            if (conversationId != null) {
                loaderManager.initLoader(PARTICIPANTS_LOADER, args, this);
                loaderManager.initLoader(METADATA_LOADER, args, this);
                loaderManager.initLoader(SELF_PARTICIPANT_LOADER, args, this);
            } else {
                listener.onGroupParticipantsListChanged(participants);
            }
        } catch (IllegalArgumentException ex) {
            LogUtil.println(5, "Mms", "init loader fail: " + ex.getMessage());
        }
    }

    /**
     * return an visible and modifiable copy of the conversation participant list
     */
    public final List<GroupParticipant> getVisibleParticipants() {
        // The copy is returned in every case, so callers can change it without touching the
        // participants field.
        final ArrayList<GroupParticipant> participants = new ArrayList<>(this.participants);
        // Only an OPENED group with a loaded self participant shows self; an MMS group of 3
        // participants returns the same 3.
        if (getGroupChatType() != GroupChat.GroupChatType.OPENED
                || selfParticipant == null) {
            return participants;
        }
        // A dismissed OPENED group aborted by the remote side or by the user also leaves self out.
        // Other dismissal reasons still add self, so 3 participants become 4.
        if (isDismissed()
                && (this.reasonCode == GroupChat.ReasonCode.ABORTED_BY_REMOTE
                        || this.reasonCode == GroupChat.ReasonCode.ABORTED_BY_USER)) {
            return participants;
        }
        participants.add(selfParticipant);
        return participants;
    }

    public String getConversationId() {
        return conversationId;
    }

    public ContactId getChairman() {
        return chairman;
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }

    public GroupChat.GroupChatType getGroupChatType() {
        return groupChatType;
    }

    public ArrayList<GroupParticipant> getParticipants() {
        return participants;
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    public boolean isSelfChairman() {
        return isSelfChairman;
    }

    /**
     * Check the self participant change or not.
     */
    public boolean hasSelfParticipantChanged() {
        // Must run on the main thread, the thread the loader results that update the store and the
        // id reach.
        Preconditions.checkMainThread();
        // With no self id from a participants load, there is nothing to compare, so this counts as
        // unchanged.
        if (TextUtils.isEmpty(lastMessageSelfId)) {
            LogUtil.println(3, "RCS_TAG", "mLastMessageSelfId is empty");
            LogUtil.println(3, "RCS_TAG", "SelfParticipant is not changed");
            return false;
        }

        GroupParticipant latestSelfParticipantData = selfParticipantStore
                .getParticipant(lastMessageSelfId);
        LogUtil.println(3, "RCS_TAG", "latestSelfParticipantData:" + latestSelfParticipantData);
        // An id with no entry in the store counts as unchanged, as does an entry that reports
        // isUnchanged.
        if (latestSelfParticipantData == null || latestSelfParticipantData.isUnchanged()) {
            LogUtil.println(3, "RCS_TAG", "SelfParticipant is not changed");
            return false;
        } else {
            LogUtil.println(3, "RCS_TAG", "SelfParticipant is changed");
            return true;
        }
    }

    /**
     * Reload the participants, replacing those without an entry in the contact database by
     * participants built from their contact id.
     */
    public void refreshParticipants() {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute, so only the newest task reports a list.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(false);
            loadTask = null;
        }

        loadTask = new ParticipantsLoadTask();
        // Each refresh runs on its own newly created single-thread executor.
        loadTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No id check is made here; an id other than the three loader ids returns null.
        final String bindingId = args.getString("bindingId");

        if (isBound(bindingId)) {
            if (id == PARTICIPANTS_LOADER) {
                // The ParticipantIdSelection lets this loader attach the self participant as
                // loader data, which onLoadFinished reads.
                return new BoundCursorLoader(
                        bindingId,
                        context,
                        MessagingContentProvider.getParticipantsUri(conversationId),
                        GroupParticipant.Projection.COLUMNS,
                        null,
                        null,
                        null,
                        new ParticipantIdSelection(conversationId));
            } else if (id == METADATA_LOADER) {
                // Selects the single conversation row by id. The ConversationIdSelection supplies
                // the GroupChat that onLoadFinished reads as loader data.
                return new BoundCursorLoader(
                        bindingId,
                        context,
                        MessagingContentProvider.getConversationUri(conversationId),
                        ConversationInfo.addRcsColumns(ConversationInfo.CONVERSATION_PROJECTION),
                        "_id = ? ",
                        new String[]{conversationId},
                        null,
                        new ConversationIdSelection(conversationId));
            } else if (id == SELF_PARTICIPANT_LOADER) {
                // Loads every participant whose sub_id differs from -2, with no conversation
                // filter, to fill selfParticipantStore.
                return new BoundCursorLoader(
                        bindingId,
                        context,
                        MessagingContentProvider.PARTICIPANTS_URI,
                        GroupParticipant.Projection.COLUMNS,
                        "sub_id <> ?",
                        new String[]{String.valueOf(-2)},
                        null
                );
            }
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final BoundCursorLoader boundLoader = (BoundCursorLoader) loader;
        // Results that arrive after the binding has ended are ignored.
        if (isBound(boundLoader.getBindingId())) {
            switch (boundLoader.getId()) {
                case PARTICIPANTS_LOADER:
                    participantsData.bindCursor(cursor);
                    // participantsData.getParticipants() gives the participants list after the new
                    // cursor is bound.
                    participants = participantsData.getParticipants();
                    final Object selfParticipant = boundLoader.getData();
                    // The self participant and its id are kept from an earlier load when this load
                    // carries none.
                    if (null != selfParticipant) {
                        this.selfParticipant = (GroupParticipant)selfParticipant;
                        this.lastMessageSelfId = this.selfParticipant.participantId;
                    }
                    listener.onGroupParticipantsListChanged(getVisibleParticipants());
                    break;
                case METADATA_LOADER:
                    // An empty metadata cursor means the conversation row no longer exists, so the
                    // listener hears that it was deleted.
                    if (cursor.moveToFirst()) {
                        TextBuilder.appendAndLog(
                                TextBuilder.builder(
                                        "Meta data loader returned nothing for mConversationId = "),
                                conversationId, 5, "Mms");
                        conversationData.bind(cursor);
                        groupChat = (GroupChat)boundLoader.getData();
                        // updateGroupChat must run before the list is reported, since
                        // getVisibleParticipants depends on the group type, dismissal and reason
                        // it sets.
                        updateGroupChat(groupChat);
                        listener.onConversationGroupDataChanged(conversationData);
                        listener.onGroupParticipantsListChanged(getVisibleParticipants());
                    } else {
                        listener.onConversationDeleted(conversationId);
                    }
                    break;
                case SELF_PARTICIPANT_LOADER:
                    LogUtil.d("Mms", "SelfParticipant data loader finished "
                            + "mConversationId = " + conversationId);
                    // The store is rebuilt from the new cursor before the listener is told the
                    // self data is ready.
                    this.selfParticipantStore.update(cursor);
                    listener.onSelfParticipantListDataLoaded();
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        final BoundCursorLoader boundLoader = (BoundCursorLoader) loader;
        if (isBound(boundLoader.getBindingId())) {
            switch (boundLoader.getId()) {
                case PARTICIPANTS_LOADER:
                    // Unbinds the old cursor and drops the self participant, which was read from
                    // the same load.
                    participantsData.bindCursor(null);
                    selfParticipant = null;
                    break;
                case METADATA_LOADER:
                    // A fresh, empty ConversationInfo replaces the bound one so that no stale
                    // metadata is kept.
                    conversationData = new ConversationInfo();
                    break;
                case SELF_PARTICIPANT_LOADER:
                    selfParticipantStore.update((Cursor) null);
                    break;
                default:
                    Preconditions.fail("Unknown loader id for PeopleAndOptionsFragment!");
                    break;
            }
        } else {
            LogUtil.println(5, "MessagingApp", "Loader reset after unbinding PeopleAndOptionsFragment");
        }
    }

    /**
     * AsyncTask that keeps participants found in the contact database and rebuilds the others
     * from their contact id.
     */
    public class ParticipantsLoadTask extends AsyncTask<Void, Void, List<GroupParticipant>> {
        public ParticipantsLoadTask() {
        }

        @Override
        public List<GroupParticipant> doInBackground(Void... none) {
            // Reads the outer participants field when the task runs, so a later participants load
            // can change what it sees.
            final ArrayList<GroupParticipant> participants = ConversationGroupData.this.
                    participants;
            List<GroupParticipant> validParticipants = null;
            // A null or empty list returns null, and onPostExecute then reports nothing.
            if (participants != null && participants.size() != 0) {
                validParticipants = new ArrayList<>();
                for (final GroupParticipant participant : participants) {
                    final Cursor cursor =
                        ContactUtil.queryContact(
                                ConversationGroupData.this.context, participant.contactId)
                             .getCursor();
                    // Load valid contact.
                    if (cursor != null && cursor.moveToNext()) {
                        validParticipants.add(participant);
                    } else {
                        validParticipants
                                .add(GroupParticipant.create(participant.destination,
                                        participant.subId));
                    }
                    // Each query cursor is closed after its single row check.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return validParticipants;
        }

        @Override
        public void onPostExecute(List<GroupParticipant> participants) {
            if (participants != null && participants.size() != 0) {
                // The listener is read again here because unregisterListeners may have cleared it
                // while the task ran.
                if (getListener(ConversationGroupData.this) != null) {
                    getListener(ConversationGroupData.this).onGroupParticipantsListChanged(participants);
                }

            }
        }
    }

    /**
     * Update group chat data
     */
    public void updateGroupChat(final GroupChat groupChat) {
        this.groupChat = groupChat;
        // Defaults are restored first, so a null group chat leaves an MMS, unspecified,
        // not-dismissed state with no statuses. An exception part way through keeps only the
        // fields set before it.
        groupChatType = GroupChat.GroupChatType.MMS;
        this.reasonCode = GroupChat.ReasonCode.UNSPECIFIED;
        isDismissed = false;
        participantStatuses.clear();
        if (groupChat != null) {
            try {
                groupChatType = groupChat.getType();
                this.reasonCode = groupChat.getReasonCode();
                LogUtil.printlnTagged(3, "RCS_TAG", "PeopleAndOptionsData", "updateGroupChat reasonCode:" + this.reasonCode);
                // The group counts as dismissed if it is flagged dismissed, abandoned, or has no
                // participants left.
                isDismissed = groupChat.isDismiss()
                        || groupChat.getState() == GroupChat.State.ABANDONED
                        || groupChat.getParticipants().size() == 0;
                // Called after groupChatType is set, because updateChairman reads the type to
                // compute isSelfChairman.
                updateChairman(groupChat.getChairman());
                participantStatuses.putAll(groupChat.getParticipants());
            } catch (RcsPersistentStorageException e) {
                e.printStackTrace();
            } catch (RcsGenericException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update chairman
     */
    public void updateChairman(final ContactId chairman) {
        this.chairman = chairman;
        // Self is chairman only in an OPENED group whose chairman equals the registered account,
        // as compared by Objects.equals.
        isSelfChairman = groupChatType == GroupChat.GroupChatType.OPENED && Objects
                .equals(RcsApiInitController.getRegisterAccount(), this.chairman);
    }

    /**
     * Lets ParticipantsLoadTask read the current listener, which may be null after
     * unregisterListeners.
     */
    public static ConversationGroupListener getListener(ConversationGroupData data) {
        return data.listener;
    }
}
