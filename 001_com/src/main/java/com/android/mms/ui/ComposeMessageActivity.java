package com.android.mms.ui;

import com.android.mms.ui.conversation.LaunchConversationActivity;

/**
 * The compose entry (new message from the list, share, SENDTO and the location picker): it
 * routes its intent to the conversation screen the same way LaunchConversationActivity does.
 */
public class ComposeMessageActivity extends LaunchConversationActivity {
}
