/*
 * Forwards a draft message by letting the user pick where it goes. onCreate reads the DraftData
 * from the launching intent, sets its isSendFailed flag, and shows a ShareIntentFragment. That
 * fragment's callbacks then open a chosen conversation or a new one with the draft, or simply
 * close, and each callback finishes the activity.
 */
package com.android.mms.ui.conversationlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.conversation.list.ConversationInfo;
import app.conversation.list.DraftData;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;

import com.android.mms.ui.BaseBugleActivity;

/**
 * For message forwarding
 */
public class ForwardMessageActivity extends BaseBugleActivity implements
        ShareIntentFragment.ShareCallbacks {
    /**
     * Set in onCreate before the fragment is shown, so each callback sees it.
     */
    public DraftData draft;

    @Override
    public void onConversationSelected(final ConversationInfo conversationInfo) {
        ActivationManager.get().openConversationWithCategory(this, conversationInfo.conversationId, null, draft, null, false);
        finish();
    }

    @Override
    public void onNewMessageRequested() {
        // The object returned by ActivationManager.get() must also implement ComposeIntentFactory
        // for this cast to succeed.
        final Intent intent = ((ComposeIntentFactory) ActivationManager.get()).buildConversationIntent(this, null, draft, false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The intent must carry draft_data; the flag is set on this instance, which both
        // forwarding callbacks pass on.
        draft = getIntent().getParcelableExtra("draft_data");
        draft.isSendFailed = true;
        new ShareIntentFragment().show(getSupportFragmentManager(), "ShareIntentFragment");
    }
}
