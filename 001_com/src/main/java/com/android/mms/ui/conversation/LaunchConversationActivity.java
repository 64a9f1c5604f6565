package com.android.mms.ui.conversation;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.messaging.model.SessionStore;
import app.messaging.model.MessageDao;

import java.util.ArrayList;

/**
 * Turns an outside request (sms:/smsto:/mms:/mmsto: recipients or an "address" extra, a telephony
 * thread URI, a body in "sms_body" or EXTRA_TEXT, a shared EXTRA_STREAM) into the conversation
 * screen for it, then closes.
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
        } else if (data != null && data.getSchemeSpecificPart() != null
                || in.getStringExtra("address") != null) {
            // A share that names its recipient carries it as the "address" extra, not as data.
            String addresses = data != null && data.getSchemeSpecificPart() != null
                    ? data.getSchemeSpecificPart() : in.getStringExtra("address");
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
        DraftData draft = createDraft(this, in);
        if (draft != null) {
            out.putExtra("draft_data", draft);
        }
        out.putExtra("show_keyboard", true);
        startActivity(out);
        finish();
    }

    /**
     * The draft an outside request brings: its body ("sms_body", EXTRA_TEXT or a location) and a
     * shared EXTRA_STREAM of another app's content as an attachment; null when it brings neither.
     */
    public static DraftData createDraft(Context context, Intent in) {
        String body = in.getStringExtra("sms_body");
        if (body == null) {
            body = in.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (body == null) {
            body = in.getStringExtra("location_result");
        }
        Uri stream = in.getParcelableExtra(Intent.EXTRA_STREAM);
        // A file (a file: uri or a bare path), or a stream of this app's own providers, would be
        // read with this app's permissions, so it is not attached.
        ProviderInfo provider = stream != null && stream.getAuthority() != null
                ? context.getPackageManager().resolveContentProvider(stream.getAuthority(), 0) : null;
        if (stream != null && (stream.getScheme() == null
                || ContentResolver.SCHEME_FILE.equals(stream.getScheme())
                || provider != null && context.getPackageName().equals(provider.packageName))) {
            stream = null;
        }
        if (body == null && stream == null) {
            return null;
        }
        DraftData draft = DraftData.create(null, null, body);
        if (stream != null) {
            String type = context.getContentResolver().getType(stream);
            draft.addPart(MessagePart.createAttachment(null, type != null ? type : in.getType(), stream,
                    -1, -1, stream.getLastPathSegment(), null));
        }
        return draft;
    }
}
