package com.android.mms.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.messaging.model.SessionStore;
import app.messaging.model.MessageDao;

import java.util.ArrayList;

/**
 * Turns an outside request (sms:/smsto:/mms:/mmsto: recipients, a telephony thread URI, a body in
 * "sms_body" or EXTRA_TEXT) into the conversation screen for it, then closes.
 */
public class LaunchConversationActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        final Intent out = new Intent(this, ConversationActivity.class);
        final Uri data = in.getData();
        if (data != null && "content".equals(data.getScheme()) && data.getLastPathSegment() != null
                && TextUtils.isDigitsOnly(data.getLastPathSegment())) {
            String conversationId = MessageDao.getExistingConversation(
                    SessionStore.current(this).open(), Long.parseLong(data.getLastPathSegment()), false);
            if (conversationId != null) {
                out.putExtra("conversation_id", conversationId);
            }
        } else if (data != null && data.getSchemeSpecificPart() != null) {
            String addresses = data.getSchemeSpecificPart();
            int query = addresses.indexOf('?');
            if (query >= 0) {
                addresses = addresses.substring(0, query);
            }
            ArrayList<GroupParticipant> recipients = new ArrayList<>();
            for (String address : addresses.split("[,;]")) {
                if (!TextUtils.isEmpty(address.trim())) {
                    recipients.add(GroupParticipant.create(Uri.decode(address.trim()),
                            GroupParticipant.OTHER_THAN_SELF_SUB_ID));
                }
            }
            out.putExtra("recipient_list", recipients);
        }
        String body = in.getStringExtra("sms_body");
        if (body == null) {
            body = in.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (body == null) {
            body = in.getStringExtra("location_result");
        }
        if (body != null) {
            out.putExtra("draft_data", DraftData.create(null, null, body));
        }
        out.putExtra("show_keyboard", true);
        startActivity(out);
        finish();
    }
}
