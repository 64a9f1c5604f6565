package com.android.mms.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;

/**
 * Shows one conversation ("conversation_id"), or a new one whose recipient is typed above the
 * thread or given as "recipient_list". A "draft_data" extra fills the compose bar.
 */
public class ConversationActivity extends BugleActionBarActivity implements ConversationFragment.ActivityHost {
    /** The picker waiting for the location agreement of this screen. */
    public MessageUtils.AgreementMarker agreementMarker;
    /** The vCalendar made from the selected messages. */
    public Object vCalendar;

    private EditText mRecipientView;
    private ConversationFragment mFragment;

    @Override
    public int getContentViewRes() {
        return R.layout.conversation_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecipientView = findViewById(R.id.recipient_text_view);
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
        String conversationId = getIntent().getStringExtra("conversation_id");
        if (conversationId != null) {
            app.messaging.action2.MarkAsReadAction.markSingleAsRead(conversationId);
        }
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
            mRecipientView.setVisibility(View.GONE);
            mFragment.setConversationId(conversationId);
        } else {
            mRecipientView.setVisibility(View.VISIBLE);
            ArrayList<GroupParticipant> recipients =
                    (ArrayList<GroupParticipant>) intent.getSerializableExtra("recipient_list");
            if (recipients != null && !recipients.isEmpty()) {
                mRecipientView.setText(recipients.get(0).address);
            }
        }
        DraftData draft = intent.getParcelableExtra("draft_data");
        if (draft != null && !TextUtils.isEmpty(draft.getText())) {
            mFragment.setDraftText(draft.getText());
        }
    }

    @Override
    public String getRecipient() {
        return mRecipientView.getText().toString().trim();
    }

    @Override
    public void onConversationCreated(String conversationId) {
        mRecipientView.setVisibility(View.GONE);
        getIntent().putExtra("conversation_id", conversationId);
    }

    public void setAgreementMarker(MessageUtils.AgreementMarker marker) {
        agreementMarker = marker;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location picker hands its text back for the compose bar.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("location_data") != null) {
            mFragment.setDraftText(mFragment.mComposeText.getText() + data.getStringExtra("location_data"));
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
        return super.onOptionsItemSelected(item);
    }
}
