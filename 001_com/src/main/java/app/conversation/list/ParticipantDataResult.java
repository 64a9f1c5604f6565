package app.conversation.list;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * A participant as a group screen shows it: its destination, from its participant row.
 */
public class ParticipantDataResult extends PersonInfo {
    public final GroupParticipant participant;
    public final String destination;

    public ParticipantDataResult(GroupParticipant participant) {
        this.participant = participant;
        // Copied once; a later change to participant.destination does not change it.
        this.destination = participant.destination;
    }

    @Override
    public String getName() {
        return participant.getDisplayName(true);
    }

    @Override
    public String getNumber() {
        return destination;
    }

    @Override
    public String getDetails() {
        // The details line is the number itself.
        return destination;
    }

    @Override
    public boolean isNameKnown() {
        // Either name field being non-empty counts; a participant known only by its destination
        // does not.
        return !TextUtils.isEmpty(participant.fullName) || !TextUtils.isEmpty(participant.firstName);
    }

    @Override
    public Uri getContactUri() {
        // An empty or null photo uri gives null instead of an empty Uri.
        return TextUtils.isEmpty(participant.profilePhotoUri) ? null : Uri.parse(participant.profilePhotoUri);
    }

    @Override
    public long getContactId() {
        return participant.contactId;
    }

    @Override
    public String getLookupKey() {
        return participant.lookupKey;
    }

    /** Opens the participant's contact card when the participant is a saved contact. */
    @Override
    public Intent getIntent() {
        // contactId 0 or below means the participant has no saved contact, so there is no card to
        // open.
        if (participant.contactId <= 0) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW,
                ContactsContract.Contacts.getLookupUri(participant.contactId, participant.lookupKey));
    }
}
