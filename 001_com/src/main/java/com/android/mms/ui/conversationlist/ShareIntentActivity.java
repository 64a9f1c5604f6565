/*
 * Receives share intents and routes them. A send that already names a recipient through an address
 * or email extra is turned into a compose intent and forwarded at once. Any other share opens a
 * ShareIntentFragment picker, whose callbacks either start a new conversation or open the chosen
 * one. Both routes carry a DraftData built from the intent, which is refreshed when a fragment
 * attaches and when a new intent arrives.
 */
package com.android.mms.ui.conversationlist;

import app.log.Logger;

import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import app.conversation.list.ConversationInfo;
import app.conversation.list.DraftData;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;

import com.android.mms.ui.BaseBugleActivity;
import com.android.mms.ui.conversation.LaunchConversationActivity;
import com.garvivan.rcs.controller.RcsApiInitController;

/**
  * This activity presents the user with a number of recent conversations and
  * lets them select which conversation to share the received data with.
  */
public class ShareIntentActivity extends BaseBugleActivity
        implements ShareIntentFragment.ShareCallbacks {

    /**
     * The draft handed to the conversation screen; it may be null, so every use checks it first.
     */
    public DraftData draftData;

    /**
     * Returns false for a null intent, an empty extra name, a missing extra, or a value that is
     * blank after trimming, so "   " counts as absent.
     */
    public final boolean hasNonEmptyExtra(Intent intent, String extra) {
        if (intent == null || TextUtils.isEmpty(extra)) return false;
        String value = intent.getStringExtra(extra);
        if (value == null) return false;
        value = value.trim();
        return !TextUtils.isEmpty(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without permission to read SMS, setup stops here after logging, and no picker is shown.
        if (checkSelfPermission(android.Manifest.permission.READ_SMS)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Logger.log(Log.ERROR, "Mms", "Current user has no permissions to use SMS.");
            return;
        }

        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && (
                hasNonEmptyExtra(intent, "address")
                            || hasNonEmptyExtra(intent, Intent.EXTRA_EMAIL))) {

            // The forwarded intent keeps every extra plus the original data and type, but it uses
            // the SENDTO action.
            intent = ActivationManager.getInstance().composeIntent(this, null);
            Intent originalIntent = getIntent();
            intent.putExtras(originalIntent);
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setDataAndType(originalIntent.getData(), originalIntent.getType());

            // Marks the intent as coming from a share only while RCS registration reports true.
            if (RcsApiInitController.getRcsRegisterState()) {
                intent.putExtra("from_share_intent", true);
            }
            startActivity(intent);
            // The send intent has been forwarded, so this activity is done
            finish();
            return;
        }

        ShareIntentFragment shareIntentFragment = new ShareIntentFragment();
        // Shown as a dialog; the choice comes back through the ShareCallbacks methods below.
        shareIntentFragment.show(getSupportFragmentManager(), "ShareIntentFragment");
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        // The draft is read again whenever a fragment attaches, so it always reflects the current
        // intent; an outside share carries no draft of the app's, only its text or stream.
        draftData = getIntent().getParcelableExtra("draft_data");
        if (draftData == null) {
            draftData = LaunchConversationActivity.createDraft(this, getIntent());
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including the one in
        // onAttachFragment, see the new share instead of the first one.
        setIntent(intent);
        draftData = getIntent().getParcelableExtra("draft_data");
        if (draftData == null) {
            draftData = LaunchConversationActivity.createDraft(this, intent);
        }
    }

    @Override
    public void onCancel() {
        // Also removes the task from recents, so a cancelled share leaves nothing behind.
        finishAndRemoveTask();
    }

    @Override
    public void onNewMessageRequested() {
        if (draftData != null) {
            // Flags the draft as coming from a share before the compose screen receives it.
            draftData.isShareTarget = true;
        }
        // This cast requires the ActivationManager instance to also be a ComposeIntentFactory.
        startActivity(((ComposeIntentFactory) ActivationManager.getInstance()).buildConversationIntent(this, null, draftData, false));
        finish();
    }

    @Override
    public void onConversationSelected(final ConversationInfo conversationInfo) {
        if (draftData != null) {
            draftData.isShareTarget = true;
            // The target type records the chosen conversation's type along with the draft.
            draftData.targetType = conversationInfo.conversationType;
        }
        ActivationManager.getInstance().openConversationWithCategory(this, conversationInfo.conversationId, null, draftData, null, false);
        finish();
    }
}
