/*
 * Shared base for conversation-list screens. It hosts a ConversationListFragment, receives its
 * list callbacks and drives multi-select action mode through MultiSelectActionModeCallback.
 * Selected conversations become archive, block, delete, top, notification and add-contact
 * operations. The fragment attaches through onAttachFragment and then reports each load to
 * onConversationDataLoaded, which stores the cursor and counts that select-all and
 * getSelectableCount depend on. A local broadcast sets pendingReload while the activity is
 * stopped, and the fragment reads and clears it with consumePendingReload. Deletion shows a
 * progress dialog only after 500 ms, and deleteCallback dismisses it.
 */
package com.android.mms.ui.conversationlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ProgressDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.messaging.action2.ConversationTopAction;
import app.messaging.common.text.TextBuilder;
import app.messaging.action.ActionRequest;
import app.messaging.core.datamodel.action.ArchiveAction;
import app.messaging.core.datamodel.action.BlockAction;
import app.messaging.core.datamodel.action.DeleteConversationAction;
import app.messaging.action.GroupInfoStore;
import app.conversation.list.ConversationInfo;
import app.file.AddressBook;
import app.file.DebugServerConfig;
import app.file.FeatureFlags;
import app.mms.core.util.DialogHelper;
import app.file.ToastUtils;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;
import app.vcalendar.ConversationItem;
import app.messaging.core.ui.contact.AddContactAction;

import com.android.mms.datamodel.data.ConversationListData;
import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.conversationlist.MultiSelectActionModeCallback.SelectedConversation;
import com.google.android.material.appbar.CollapsingAppbarLayout;
import com.google.android.material.appbar.OPActionModeUtils;
import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.google.android.material.emptyview.EmptyPageView;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractConversationListActivity extends BugleActionBarActivity
        implements ConversationListFragment.ListCallbacks, MultiSelectActionModeCallback.ActionModeHost {

    /**
     * Assigned in onAttachFragment; most callbacks here dereference it directly, so they assume
     * the fragment has already attached.
     */
    public ConversationListFragment conversationListFragment;
    /**
     * Created lazily on the first startActionMode and reused by every later action mode.
     */
    public MultiSelectActionModeCallback actionModeCallback;
    /**
     * Set to true only by the broadcast receiver while the activity is stopped;
     * consumePendingReload reads and resets it in one step.
     */
    public boolean pendingReload;

    /**
     * Row total from the last ConversationListData load; see getSelectableCount.
     */
    public int itemCount = 0;
    public Cursor cursor;

    /**
     * Rows that cannot be selected. For example, itemCount 10 with excludedCount 2 gives
     * getSelectableCount() of 8.
     */
    public int excludedCount = 0;

    /**
     * Prevents stacked delete confirmations: deleteConversations sets it to false once a dialog is
     * shown, and that dialog's dismiss listener sets it back to true.
     */
    public boolean canShowDeleteDialog = true;
    public ProgressDialog progressDialog;

    /**
     * A change broadcast received while the activity is running does nothing here; only a stopped
     * activity records it for a later reload.
     */
    public BroadcastReceiver conversationsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.log("Mms", TextBuilder.newBuilder("Conversations changed. Is current in stopped ? ")
                    .append(getIsStopped()).toString());
            if (getIsStopped()) {
                pendingReload = true;
            }
        }
    };

    @Override
    public void registerActivityCallbacks(){
        ActivationManager.getInstance().register(this);
    }

    @Override
    public void onSelectionUpdated() {
        conversationListFragment.refreshSelection();
    }

    @Override
    public void onActionModeDestroyed() {
        // Cleared first so isActionModeActive() is already false when the fragment clears and
        // redraws its selection.
        mActionMode = null;
        conversationListFragment.clearSelection();
        conversationListFragment.refreshSelection();

        if (mBottomActionModeView != null) {
            mBottomActionModeView.hideGone();
        }
    }

    @Override
    public void exitSelection() {
        // Goes through onBackPressed, which ends action mode if one is active and otherwise
        // navigates back normally.
        onBackPressed();
    }

    public boolean isActionModeActive() {
        return mActionMode != null;
    }

    public void openDebugOptions() {
        DebugServerConfig.open(this);
    }

    // Allow multi select
    public boolean allowsMultiSelect() {
        // This value is read only when actionModeCallback is first constructed, so overriding it
        // has no effect on a callback that already exists.
        return false;
    }

    public void startActionMode() {
        // The fragment prepares its selection state before the action mode starts, and the bottom
        // bar and toolbar are adjusted after it starts.
        conversationListFragment.prepareSelection();
        if (actionModeCallback == null) {
            actionModeCallback = new MultiSelectActionModeCallback(this, allowsMultiSelect());
        }
        startSupportActionMode(actionModeCallback);
        if (mBottomActionModeView != null) {
            mBottomActionModeView.show();
        }
        if (mToolbarLayout != null) {
            OPActionModeUtils.setLocationWithAppLayout(this, mToolbarLayout, mActionMode);
        }

    }

    @Override
    public void selectAll(final ActionMode actionMode,
            final Collection<SelectedConversation> returnSelections, final boolean val) {

        // Uses the cursor stored by the last onConversationDataLoaded. returnSelections is not
        // used, and val is passed through unchanged.
        actionModeCallback.loadSelection(actionMode, this, cursor, val);

    }

    @Override
    public void setArchived(final Iterable<SelectedConversation> conversations,
            final boolean archived) {

        // The affected ids are copied so the undo runnable can reverse exactly these conversations
        // after dismissActionMode clears the selection.
        final ArrayList<String> conversationIds = new ArrayList<>();

        for (final SelectedConversation conversation : conversations) {
            conversationIds.add(conversation.conversationId);
            if (archived) {
                ArchiveAction.archive(conversation.conversationId);
            } else {
                ArchiveAction.unarchive(conversation.conversationId);
            }
        }

        // Show undo bar.
        final Runnable undoAction = new Runnable() {
            @Override
            public void run() {
                // Undo applies the opposite operation: unarchive after an archive, archive after
                // an unarchive.
                for (final String conversationId : conversationIds) {
                    if (archived) {
                        ArchiveAction.unarchive(conversationId);
                    } else {
                        ArchiveAction.archive(conversationId);
                    }
                }
            }
        };

        // The message is formatted with the number of conversations processed; for example,
        // archiving three formats the archived string with 3.
        int resId = archived ? R.string.archived_toast_message : R.string.unarchived_toast_message;
        final String message = getResources().getString(resId, conversationIds.size());
        ToastUtils.showSnackbar(this, findViewById(android.R.id.list), message, undoAction, 0,
                conversationListFragment.getConversations());

        dismissActionMode();
    }

    @Override
    public void showEmptyView(boolean isVisible) {
        // Without the collapsing toolbar layout nothing happens. With it, the empty page is bound
        // when visible and null is bound otherwise.
        if (mToolbarLayout != null) {
            EmptyPageView emptyView = null;
            if (isVisible) {
                emptyView = findViewById(R.id.no_conversations_view);
            }
            mToolbarLayout.bindEmptyView(emptyView);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // The trace section brackets the attach work so it appears in system traces.
        Trace.beginSection("AbstractConversationListActivity.onAttachFragment");
        // Only a ConversationListFragment is kept, and it receives this activity as its callbacks.
        if (fragment instanceof ConversationListFragment) {
            conversationListFragment= (ConversationListFragment) fragment;
            conversationListFragment.setActivityCallbacks(this);
        }
        Trace.endSection();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves action mode; normal back navigation runs only when no action mode is
        // active.
        if (isActionModeActive()) {
            dismissActionMode();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is unregistered in onDestroy, so it lives exactly as long
        // as the activity.
        super.onCreate(savedInstanceState);

        // Register internal broadcast receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(conversationsChangedReceiver,
                new IntentFilter("com.android.Bugle.intent.action.ACTION_NOTIFY_CONVERSATIONS_CHANGED"));
    }

    @Override
    public void onDestroy() {
        // A pending delayed show is removed first so the runnable cannot open the dialog on a
        // destroyed activity; then any dialog already showing is dismissed.
        handler.removeCallbacks(showProgressRunnable);
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(conversationsChangedReceiver);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on each return from the stopped state unless FeatureFlags.skipReloadOnRestart is
        // set or no fragment has attached.
        if (conversationListFragment != null && !FeatureFlags.skipReloadOnRestart) {
            conversationListFragment.reloadConversations();
        }
    }

    @Override
    @Nullable
    public BottomActionModeView getActionModeView() {
        return mBottomActionModeView;
    }

    @Override
    public int getSelectableCount() {
        return itemCount - excludedCount;
    }

    @Override
    public boolean hasActionMode() {
        return isActionModeActive();
    }

    @Override
    public void startNewConversation() {
        // The ActivationManager instance is cast to ComposeIntentFactory, so it must implement
        // that interface or the cast throws.
        startActivity(((ComposeIntentFactory)ActivationManager.getInstance()).buildConversationIntent(this, null, null, false));
    }

    @Override
    public boolean consumePendingReload(){
        // The finally block resets the flag after the value is returned. A recorded change
        // therefore yields true once, and the next call returns false.
        try {
            return this.pendingReload;
        } finally {
            this.pendingReload = false;
        }
    }

    @Override
    public void setTopEnabled(Collection<SelectedConversation> conversations, boolean isTop) {
        ConversationTopAction.setConversationsTop(conversations, isTop);
        dismissActionMode();
    }

    @Override
    public void deleteConversations(Collection<SelectedConversation> conversations) {
        // Check if current local contact is ready.
        if (!AddressBook.getInstance().isReady()) {
            DialogHelper.showPermissionDialog(this);
            return;
        }

        if (!canShowDeleteDialog) {
            Logger.log("Mms", "Dialog has shown, Do not show again.");
            return;
        }

        boolean hasOpenGroupConversation = TotalUtils.isHasOpenGroupChat(conversations);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The plural title is chosen from the selection size, so deleting 1 and deleting 5
        // conversations use different forms.
        String title = getResources().getQuantityString(
                R.plurals.delete_conversations_confirmation_dialog_title,
                        conversations.size());
        // The group-chat warning is added only when an open group chat is selected and RCS
        // registration is active; otherwise the dialog has just the title.
        if (hasOpenGroupConversation && RcsApiInitController.getRcsRegisterState() ) {
            builder.setTitle(title);
            builder.setMessage(R.string.delete_all_group_chat_dialog_title);
        } else {
            builder.setTitle(title);
        }

        builder.setPositiveButton(R.string.delete_conversation_confirmation_button,
                (dialog, which) -> {
                    // The progress dialog appears only if deletion is still running after 500 ms,
                    // because deleteCallback removes the pending runnable on both success and
                    // failure.
                    handler.postDelayed(showProgressRunnable, 500L);
                    DeleteConversationAction.deleteConversations(conversations, deleteCallback);
                    dismissActionMode();
                })
                .setNegativeButton(R.string.delete_conversation_decline_button, null)
                .setOnDismissListener(dialog -> canShowDeleteDialog = true)
                .show();
        // This is set after show(), so a second call before dismissal returns early. The dismiss
        // listener resets it whether the user confirms or declines.
        canShowDeleteDialog = false;
    }

    @Override
    public void addContact(SelectedConversation conversations) {
        Uri uri = null;

        // A non-null title is parsed as a Uri; otherwise AddContactAction receives a null uri
        // together with the number.
        if (conversations.title != null) {
            uri = Uri.parse(conversations.title);
        }
        new AddContactAction(this, uri, conversations.number).run(null);
        dismissActionMode();
    }

    @Override
    public boolean isActionModeItemSelected(String conversationId) {
        // Short-circuits so actionModeCallback is queried only while action mode is active.
        return isActionModeActive() && actionModeCallback.isSelected(conversationId);

    }

    /**
     * Bound to the looper of the thread that constructs the activity; showProgressRunnable is
     * posted to it and removed from it.
     */
    public Handler handler = new Handler();
    public Runnable showProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Created on the first deletion and reused for later ones.
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(AbstractConversationListActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        }
    };
    public DeleteConversationAction.Callback deleteCallback = new DeleteConversationAction.Callback() {
        @Override
        public void onFailed(ActionRequest request, Object obj) {
            // Both outcomes dismiss a visible dialog (unless finishing) and cancel a show that has
            // not fired yet, whichever state the 500 ms delay is in.
            if (null != progressDialog && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            handler.removeCallbacks(showProgressRunnable);
        }

        @Override
        public void onProgressChanged(boolean complete) {
        }

        @Override
        public void onSucceeded(ActionRequest action, Object data) {
            if (null != progressDialog && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            handler.removeCallbacks(showProgressRunnable);
        }

        @Override
        public boolean shouldShowProgress() {
            return true;
        }
    };

    @Override
    public void deleteWithMessages(@Nullable ConversationInfo conversation) {
        // The conversation argument is ignored; only a warning snackbar anchored to the window's
        // decor view is shown.
        final String message = getString(R.string.delete_open_group_warning_message);
        ToastUtils.showSnackbar(this, getWindow().getDecorView(), message);
    }

    @Override
    public void setNotificationsEnabled(Iterable<SelectedConversation> conversations, boolean enabled) {
        // Every selected conversation is updated, but the message below is always formatted with
        // 1, whatever the selection size.
        for (final SelectedConversation conversation : conversations) {
            GroupInfoStore.setNotificationsEnabled(conversation.conversationId, enabled);
        }

        int resId =
                enabled ? R.string.notification_on_toast_message
                        : R.string.notification_off_toast_message;
        final String message = getResources().getString(resId, 1);
        ToastUtils.showSnackbar(this, findViewById(android.R.id.list),
                message, null, 0, conversationListFragment.getConversations());

        dismissActionMode();
    }

    @Override
    public void blockConversation(SelectedConversation conversation) {
        // Show alert dialog.
        final Resources res = getResources();
        // Captured so the anonymous click listener can pass it as the context for both
        // BlockStateListeners.
        final AppCompatActivity activity = this;
        new AlertDialog.Builder(activity)
                .setTitle(res.getString(R.string.block_confirmation_title, conversation.number))
                .setMessage(res.getString(R.string.block_confirmation_message))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final View anchorView = findViewById(android.R.id.list);
                                final List<ConversationItem> conversations =
                                        conversationListFragment.getConversations();
                                // The unblock listener has no undo runnable, so the snackbar after
                                // undoing a block offers no further undo.
                                final BlockAction.Listener unblockListener =
                                        new AbstractConversationListActivity.BlockStateListener(
                                                activity, anchorView, null, conversations);
                                // Undo action: unblock again.
                                final Runnable action = new Runnable() {
                                    @Override
                                    public void run() {
                                        BlockAction.updateBlockState(conversation.number, false,
                                                conversation.conversationId, unblockListener);
                                    }
                                };
                                // The block listener carries the unblock runnable, so a successful
                                // block shows a snackbar that can undo it.
                                final BlockAction.Listener blockListener =
                                        new AbstractConversationListActivity.BlockStateListener(
                                                activity, anchorView, action, conversations);
                                BlockAction.updateBlockState(conversation.number, true,
                                        conversation.conversationId, blockListener);

                                // Dismiss contextual action bar used in multi-select.
                                dismissActionMode();
                            }
                      }
                 )
                .create()
                .show();
    }

    @Override
    public void onConversationDataLoaded(ConversationListData data, Cursor cursor) {
        // The selectable count is compared before and after the new counts are stored. For
        // example, 10-2=8 before and 12-2=10 after passes (8, 10) to onCountChanged while action
        // mode is active.
        this.cursor = cursor;

        int preSelectableCount = getSelectableCount();
        this.excludedCount = data.getCounts().excludedCount;
        this.itemCount = data.getCounts().itemCount;
        int nowSelectableCount = getSelectableCount();

        if (isActionModeActive() && actionModeCallback != null) {
            actionModeCallback.onCountChanged(preSelectableCount, nowSelectableCount);
        }
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }
    @Override
    public void onConversationClicked(
            final ConversationListData data,
            final ConversationInfo conversationInfo,
            boolean isLongClick,
            final ConversationListItemView conversationView) {

        // A long click first starts action mode and then falls through, so the same click also
        // toggles its row.
        if (isLongClick && !isActionModeActive()) {
            startActionMode();
        }
        if (isActionModeActive()) {
            // Rows with a special id cannot be selected, and clicking them in action mode does
            // nothing.
            if (ConversationInfo.isSpecialId(conversationInfo.conversationId)) {
                return;
            }
            actionModeCallback.toggleSelection(data, conversationInfo, mActionMode);
            conversationListFragment.refreshSelection();
        } else {
            final String conversationId = conversationInfo.conversationId;
            boolean hasDraft = conversationInfo.showDraft;

            Bundle extras = new Bundle();
            extras.putBoolean("has_draft", hasDraft);

            // Special-id rows are opened with only has_draft; other rows also carry the name,
            // participant count, type and destinations.
            if (!ConversationInfo.isSpecialId(conversationInfo.conversationId)) {
                final String contactName = conversationInfo.getDisplayName();
                String contactDestination = null;
                // Group conversations leave the display destination null. A single contact with a
                // positive participantContactId uses the snippet sender name; otherwise it uses
                // the display name.
                if (!conversationInfo.isGroup()) {
                    if (conversationInfo.participantContactId > 0) {
                        contactDestination = conversationInfo.getSnippetSenderName();
                    } else {
                        contactDestination = contactName;
                    }
                }
                extras.putString("conversation_name", contactName);
                extras.putInt("participant_count", conversationInfo.participantCount);
                extras.putLong("conversation_type", conversationInfo.conversationType);
                extras.putString("conversation_display_destination", contactDestination);
                extras.putString("conversation_participant_normalized_destination", conversationInfo.participantDestination);
            }

            ActivationManager.getInstance().openConversationWithCategory(
                    this, conversationId, extras,null, null, false);
        }
    }

    @Override
    public void onListScrolled(final RecyclerView listView) {
        // Scroll events from the fragment's list are forwarded to the base activity's onScroll.
        super.onScroll(listView);
    }

    /**
     * Reports a finished block or unblock as a snackbar anchored to anchorView, with optional
     * undo; a failed change shows nothing.
     */
    public static class BlockStateListener implements BlockAction.Listener {

        public final Context context;
        public final View anchorView;
        public final Runnable undoAction;
        public final List<ConversationItem> conversations;

        public BlockStateListener(
                Context context, @NonNull View anchor,
                @Nullable Runnable undo, @Nullable List<ConversationItem> items) {
            this.context = context;
            this.anchorView = anchor;
            undoAction = undo;
            conversations = items;
        }

        @Override
        public void onBlockStateChanged(final BlockAction action,
                boolean success, boolean isBlocked, String number) {
            if (success) {
                // The block/unblock is succeeded, so show an undo snack bar.
                int resId =
                        isBlocked ? R.string.blocked_toast_message
                                : R.string.unblocked_toast_message;
                // Formatted with 1 because each BlockAction acts on a single number.
                final String message = context.getResources().getString(resId, 1);
                ToastUtils.showSnackbar(context, anchorView,
                        message, undoAction, 0, conversations);
            }
        }
    }

}
