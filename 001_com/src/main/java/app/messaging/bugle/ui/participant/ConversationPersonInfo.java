package app.messaging.bugle.ui.participant;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.conversation.list.ConversationInfo;
import app.conversation.list.PersonInfo;

/**
 * A conversation shown as a person row (a share or forward target): its name, the number of its
 * participant and the conversation's icon. It reads the ConversationInfo it wraps, so rebinding
 * that object changes what this reports.
 */
public class ConversationPersonInfo extends PersonInfo {
    public final ConversationInfo conversation;

    public ConversationPersonInfo(ConversationInfo conversation) {
        this.conversation = conversation;
    }

    /** The participant's number, which identifies the row of this conversation. */
    public String getKey() {
        // The key and the number are the same value, so two rows for one participant share a key.
        return conversation.participantDestination;
    }

    @Override
    public String getName() {
        return conversation.getDisplayName();
    }

    @Override
    public String getNumber() {
        return conversation.participantDestination;
    }

    @Override
    public String getDetails() {
        // Conversation rows show no details line.
        return null;
    }

    @Override
    public boolean isNameKnown() {
        // A name equal to the number counts as unknown, like an empty name. Name "12345" with
        // destination "12345" gives false.
        return !TextUtils.isEmpty(conversation.name)
                && !TextUtils.equals(conversation.name, conversation.participantDestination);
    }

    @Override
    public Uri getContactUri() {
        return conversation.getIconUri();
    }

    @Override
    public long getContactId() {
        return conversation.participantContactId;
    }

    @Override
    public String getLookupKey() {
        return conversation.participantLookupKey;
    }

    @Override
    public Intent getIntent() {
        // Conversation rows carry no intent of their own.
        return null;
    }
}
