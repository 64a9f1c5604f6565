package com.android.mms.ui.conversation;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.contacts.MessageOptionsPopup;
import app.contacts.PopupMenuOptions;
import app.conversation.list.ConversationInfo;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.duo.DuoCallManager;
import app.license.LicenseManager;
import app.messaging.action.ActionRequest;
import app.messaging.action2.ConversationTopAction;
import app.messaging.core.datamodel.action.DeleteConversationAction;
import app.messaging.core.ui.contact.AddContactAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import app.ui.ActivationManager;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.MessageUtils;
import com.android.mms.ui.conversationlist.MultiSelectActionModeCallback.SelectedConversation;
import com.garvivan.rcs.receiver.ReadReportTipReceiver;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows one conversation ("conversation_id"), or a new one whose recipient is typed above the
 * thread or given as "recipient_list". A "draft_data" extra fills the compose bar.
 */
public class ConversationActivity extends BugleActionBarActivity implements ConversationFragment.ActivityHost,
        MessageOptionsPopup.MenuCallback {
    /** The picker waiting for the location agreement of this screen. */
    public MessageUtils.AgreementMarker agreementMarker;
    /** The vCalendar made from the selected messages. */
    public Object vCalendar;

    private static final int REQUEST_PICK_RECIPIENTS = 101;
    private EditText mRecipientView;
    private ConversationFragment mFragment;
    /** The conversation's options popup, opened from the app bar; null while it is closed. */
    public MessageOptionsPopup mOptionsPopup;
    /** The conversation the open popup acts on, as the conversation list reads and selects it. */
    private ConversationInfo mOptionsConversation;
    private SelectedConversation mOptionsSelected;
    private boolean mIsNmsConversation;
    /** The conversation's service number (its network recipient row); null for other conversations. */
    private app.conversation.list.Conversation mServiceNumber;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /** The Duo state behind the popup's Duo call, made when the popup first shows. */
    private final LicenseManager mLicense = new LicenseManager();
    /** Asks, while the conversation is shown, whether its RCS read reports go out. */
    private final ReadReportTipReceiver mReadReportTip = new ReadReportTipReceiver(this);

    @Override
    public int getContentViewRes() {
        return R.layout.conversation_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecipientView = findViewById(R.id.recipient_text_view);
        // The contact picker (contacts, groups, search) edits the typed recipients.
        findViewById(R.id.recipient_picker_button).setOnClickListener(v -> pickRecipients());
        mFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag("conversation");
        if (mFragment == null) {
            mFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_fragment_container, mFragment, "conversation").commitNow();
        }
        applyIntent(getIntent());
    }

    /** An open conversation counts as read (its notification goes too). */
    @Override
    public void onResume() {
        super.onResume();
        mReadReportTip.register();
        String conversationId = getIntent().getStringExtra("conversation_id");
        if (conversationId != null) {
            app.messaging.action2.MarkAsReadAction.markSingleAsRead(conversationId);
        }
    }

    @Override
    public void onPause() {
        unregisterReceiver(mReadReportTip);
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyIntent(intent);
    }

    private void applyIntent(Intent intent) {
        String conversationId = intent.getStringExtra("conversation_id");
        if (conversationId != null) {
            findViewById(R.id.recipient_row).setVisibility(View.GONE);
            mFragment.setConversationId(conversationId);
            loadTitle(conversationId);
        } else {
            findViewById(R.id.recipient_row).setVisibility(View.VISIBLE);
            ArrayList<GroupParticipant> recipients =
                    (ArrayList<GroupParticipant>) intent.getSerializableExtra("recipient_list");
            if (recipients != null && !recipients.isEmpty()) {
                ArrayList<String> addresses = new ArrayList<>();
                for (GroupParticipant recipient : recipients) {
                    addresses.add(recipient.address);
                }
                mRecipientView.setText(TextUtils.join(", ", addresses));
            }
        }
        DraftData draft = intent.getParcelableExtra("draft_data");
        if (draft != null && !TextUtils.isEmpty(draft.getText())) {
            mFragment.setDraftText(draft.getText());
        }
        if (draft != null) {
            // A shared or forwarded draft brings its attachments into the compose bar too.
            ArrayList<MessagePart> attachments = new ArrayList<>();
            for (MessagePart part : draft.parts) {
                if (part.isAttachment()) {
                    attachments.add(part);
                }
            }
            mFragment.addDraftParts(attachments);
        }
    }

    /** The title bar shows the conversation's name (its number when it has none). */
    private void loadTitle(final String conversationId) {
        sExecutor.execute(() -> {
            ConversationInfo info = ConversationInfo.loadConversation(
                    ComponentFactory.current().getSession(), conversationId);
            if (info != null) {
                runOnUiThread(() -> setTitle(info.name));
            }
        });
    }

    /** Opens the contact picker with the typed recipients selected. */
    private void pickRecipients() {
        ArrayList<ParticipantEntry> typed = new ArrayList<>();
        for (String number : getRecipient().split("[,;]")) {
            if (!TextUtils.isEmpty(number.trim())) {
                typed.add(new ParticipantEntry(-1, null, null, number.trim(), -1, null, null));
            }
        }
        startActivityForResult(new Intent(this, EditParticipantsActivity.class)
                .putParcelableArrayListExtra("original_participants", typed), REQUEST_PICK_RECIPIENTS);
    }

    /** The picker's change to the recipients: its removed numbers leave the field, its added ones join it. */
    private void onRecipientsPicked(Intent data) {
        java.util.LinkedHashSet<String> numbers = new java.util.LinkedHashSet<>();
        for (String number : getRecipient().split("[,;]")) {
            if (!TextUtils.isEmpty(number.trim())) {
                numbers.add(number.trim());
            }
        }
        for (ParticipantEntry entry : data.<ParticipantEntry>getParcelableArrayListExtra("participants_to_remove")) {
            numbers.remove(entry.number);
        }
        for (ParticipantEntry entry : data.<ParticipantEntry>getParcelableArrayListExtra("participants_to_add")) {
            numbers.add(entry.number);
        }
        mRecipientView.setText(TextUtils.join(", ", numbers));
    }

    @Override
    public String getRecipient() {
        return mRecipientView.getText().toString().trim();
    }

    @Override
    public void onConversationCreated(String conversationId) {
        findViewById(R.id.recipient_row).setVisibility(View.GONE);
        getIntent().putExtra("conversation_id", conversationId);
        loadTitle(conversationId);
        invalidateOptionsMenu();
    }

    public void setAgreementMarker(MessageUtils.AgreementMarker marker) {
        agreementMarker = marker;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLicense.state != null) {
            mLicense.state.handleActivityResult(requestCode, resultCode);
        }
        if (requestCode == REQUEST_PICK_RECIPIENTS && resultCode == RESULT_OK && data != null) {
            onRecipientsPicked(data);
        }
        // "Contacts as text" (ContactTypeClickListener): the contacts app's multi-pick answers with
        // a "result" bundle holding {name, number, ...} for each picked number.
        Bundle picked = data != null ? data.getBundleExtra("result") : null;
        if (requestCode == 100 && resultCode == RESULT_OK && picked != null) {
            StringBuilder text = new StringBuilder();
            for (String key : picked.keySet()) {
                String[] contact = picked.getStringArray(key);
                text.append(text.length() > 0 ? "\n" : "").append(contact[0]).append(": ").append(contact[1]);
            }
            mFragment.mComposeView.onTextSelected((mFragment.mComposeView.composeText.length() > 0 ? "\n" : "") + text);
        }
    }

    /** Back closes the media picker first (its tab gets the back press before). */
    @Override
    public void onBackPressed() {
        if (mFragment.mInputManager != null && mFragment.mInputManager.mediaInput.isShowing()) {
            mFragment.mInputManager.mediaInput.picker.handleBackPressed();
            mFragment.mInputManager.mediaInput.hide();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_conversation_options) {
            show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The app bar's entry to the options of an existing conversation. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getStringExtra("conversation_id") != null) {
            getMenuInflater().inflate(R.menu.conversation_options_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (mLicense.state != null) {
            mLicense.state.unbindDuoService();
        }
        super.onDestroy();
    }

    /** Reads the conversation (off the main thread), then opens its options popup. */
    @Override
    public void show() {
        final String conversationId = getIntent().getStringExtra("conversation_id");
        sExecutor.execute(() -> {
            Database db = ComponentFactory.current().getSession();
            ConversationInfo info = ConversationInfo.loadConversation(db, conversationId);
            if (info == null) {
                return;
            }
            SelectedConversation selected = new SelectedConversation(info);
            selected.threadId = MessageDao.getConversationThreadId(db, conversationId);
            // A conversation with a network recipient row is a network-message (NMS) one.
            app.conversation.list.Conversation recipient = MessageDao.getConversationById(db, conversationId);
            boolean nms = recipient != null;
            runOnUiThread(() -> {
                mServiceNumber = recipient;
                mOptionsConversation = info;
                mOptionsSelected = selected;
                mIsNmsConversation = nms;
                showOptions();
            });
        });
    }

    /** Opens the options popup at the end of the app bar with what fits the conversation. */
    private void showOptions() {
        if (isFinishing()) {
            return;
        }
        // Calls, Duo and add contact are for a 1:1 conversation with a number.
        String number = mOptionsConversation.isGroup() ? null : mOptionsConversation.participantDestination;
        if (mLicense.state == null && !TextUtils.isEmpty(number)) {
            mLicense.state = new DuoCallManager(this);
            mLicense.state.queryReachability(Collections.singletonList(number));
        }
        PopupMenuOptions options = new PopupMenuOptions();
        options.showDelete = true;
        options.showCall = !TextUtils.isEmpty(number);
        options.showDuoCall = options.showCall && mLicense.state.duoInstalled;
        options.duoCallIconRes = android.R.drawable.ic_menu_camera;
        options.showTopOn = !mOptionsConversation.top;
        options.showTopOff = mOptionsConversation.top;
        options.showAddContact = options.showCall && mOptionsConversation.participantContactId < 0;
        options.showPeopleAndOptions = true;
        // A Hey service number's page (its shop home page).
        options.showShopSettingEntry = mServiceNumber != null && mServiceNumber.source == 200;
        mOptionsPopup = new MessageOptionsPopup(this);
        mOptionsPopup.actionListener = this;
        mOptionsPopup.prepareMenu(options);
        mOptionsPopup.popupWindow.setAnchorView(mAppbar);
        mOptionsPopup.popupWindow.setHorizontalOffset(mOptionsPopup.anchorOffset);
        mOptionsPopup.popupWindow.show();
    }

    @Override
    public void dismiss() {
        mOptionsPopup = null;
    }

    @Override
    public void onAction(int actionId, Integer num) {
        ConversationInfo info = mOptionsConversation;
        String number = info.participantDestination;
        SelectedConversation selected = mOptionsSelected;
        if (actionId == R.id.action_people_and_options
                && com.garvivan.rcs.constans.UiConstants.ConversationType.isRcsGroup(info.conversationType)) {
            // An RCS group's people are its group details.
            ActivationManager.get().openGroupDetail(this, info.conversationId);
        } else if (actionId == R.id.action_people_and_options) {
            ActivationManager.get().openPeopleAndOptions(this, info.conversationId, mIsNmsConversation);
        } else if (actionId == R.id.action_call) {
            ActivationManager.get().startCallWithTouchPoint(this, number, new Point(), null, true);
        } else if (actionId == R.id.action_duo_call) {
            ActivationManager.get().startDuoCall(this, mLicense, number);
        } else if (actionId == R.id.action_add_contact) {
            new AddContactAction(this, info.getIconUri(), number).run(null);
        } else if (actionId == R.id.action_top_on || actionId == R.id.action_top_off) {
            ConversationTopAction.setConversationsTop(Collections.singletonList(selected),
                    actionId == R.id.action_top_on);
        } else if (actionId == R.id.action_delete) {
            confirmDelete(Collections.singletonList(selected));
        } else if (actionId == R.id.action_shop_setting_conversation_entry) {
            ActivationManager.get().openShopHomepage(this, mServiceNumber.transactionId);
        }
    }

    /** Asks as the conversation list does, deletes the conversation, then closes the screen. */
    private void confirmDelete(List<SelectedConversation> conversations) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getQuantityString(
                        R.plurals.delete_conversations_confirmation_dialog_title, 1))
                .setPositiveButton(R.string.delete_conversation_confirmation_button, (dialog, which) ->
                        DeleteConversationAction.deleteConversations(conversations,
                                new DeleteConversationAction.Callback() {
                    @Override
                    public void onFailed(ActionRequest request, Object obj) {
                        app.file.ToastUtils.show(R.string.delete_conversation_failed, android.widget.Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onProgressChanged(boolean complete) {
                        // No progress is shown here: the screen closes when the delete ends.
                    }

                    @Override
                    public void onSucceeded(ActionRequest request, Object data) {
                        finish();
                    }

                    @Override
                    public boolean shouldShowProgress() {
                        return false;
                    }
                }))
                .setNegativeButton(R.string.delete_conversation_decline_button, null)
                .show();
    }
}
