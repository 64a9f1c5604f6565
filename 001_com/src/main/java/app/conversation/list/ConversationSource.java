package app.conversation.list;

import android.database.Cursor;
import android.text.TextUtils;

import app.platform.contacts.picker.selection.entry.ParticipantEntry;

import base.lib.contact.model.ContactCursorHolder;

import com.android.mms.util.ContactUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The person (contact or plain destination) that a contact row or chip shows.
 */
public class ConversationSource {
    /** Phone type and custom label of the row's number. */
    public static class TypeInfo {
        public int type = -1;
        public String label;
    }

    public ParticipantEntry recipient;
    /** The numbers of a contact that has more than one; null for a single number. */
    public List<ParticipantEntry> recipients;
    public final Set<ParticipantEntry> selectedRecipients = new HashSet<>();
    public final TypeInfo typeInfo = new TypeInfo();
    public CharSequence nameText;
    public CharSequence detailText;
    public String headerTitle;
    public boolean workProfile;
    public boolean singleRecipient;
    public long rowId = -1;

    public ConversationSource() {
    }

    /** Fills the row from a ContactUtil.PhoneQuery cursor row; header is its section title. */
    public void bind(Cursor cursor, String header) {
        // Column order of ContactUtil.PhoneQuery: 0 row id, 1 name, 2 photo, 3 lookup key, 4
        // numbers, 5 types, 6 label, 7 contact id.
        rowId = cursor.getLong(0);
        String name = cursor.getString(1);
        String photo = cursor.getString(2);
        String lookupKey = cursor.getString(3);
        String numbers = cursor.getString(4);
        String types = cursor.getString(5);
        String label = cursor.getString(6);
        // The contact id comes as text, and a missing or unparsable value becomes -1.
        long contactId = parseLong(cursor.getString(7));
        // A contact's numbers arrive joined by ContactCursorHolder.SEPARATOR. A null column still
        // gives one (null) entry, so numberList[0] always exists.
        String[] numberList = numbers == null ? new String[]{null} : numbers.split(ContactCursorHolder.SEPARATOR);
        String[] typeList = types == null ? new String[0] : types.split(ContactCursorHolder.SEPARATOR);
        recipients = null;
        // Only a contact with two or more numbers gets the recipients list, and getSize then
        // counts its entries.
        if (numberList.length > 1) {
            recipients = new ArrayList<>(numberList.length);
            for (int i = 0; i < numberList.length; i++) {
                // Types pair with numbers by position, and a number past the end of the type list
                // gets -1.
                int type = i < typeList.length ? (int) parseLong(typeList[i]) : -1;
                recipients.add(new ParticipantEntry(contactId, lookupKey, name, numberList[i], type, label, photo));
            }
        }
        // The row's own recipient is always the first number with the first type.
        int type = typeList.length > 0 ? (int) parseLong(typeList[0]) : -1;
        recipient = new ParticipantEntry(contactId, lookupKey, name, numberList[0], type, label, photo);
        recipient.id = rowId;
        typeInfo.type = type;
        typeInfo.label = label;
        // bind resets every field, so the same object can be bound again to another row without
        // keeping stale styling or selection.
        nameText = null;
        detailText = null;
        headerTitle = header;
        singleRecipient = false;
        // Decided from the contact id alone. An unparsable id (-1) goes in as is.
        workProfile = ContactUtil.isEnterpriseContactId(contactId);
        selectedRecipients.clear();
    }

    /** Fills the row from one destination, with optional styled name and details. */
    public void bindDestination(ParticipantEntry entry, CharSequence styledName,
            CharSequence styledDetails, boolean singleRecipient, boolean workProfile) {
        recipient = entry;
        recipients = null;
        rowId = entry.id;
        typeInfo.type = entry.numberType;
        typeInfo.label = entry.numberLabel;
        nameText = styledName;
        detailText = styledDetails;
        headerTitle = null;
        this.singleRecipient = singleRecipient;
        this.workProfile = workProfile;
        selectedRecipients.clear();
    }

    public ParticipantEntry getFirstParticipant() {
        return recipient;
    }

    public List<ParticipantEntry> getSelectedRecipients() {
        // A copy: changing the returned list leaves the selection untouched.
        return new ArrayList<>(selectedRecipients);
    }

    /** How many numbers the row stands for. */
    public int getSize() {
        // A row without a recipients list counts as one number.
        return recipients != null ? recipients.size() : 1;
    }

    public CharSequence getDisplayName() {
        return nameText != null ? nameText : recipient.displayName;
    }

    public CharSequence getDetails() {
        return detailText != null ? detailText : recipient.number;
    }

    public CharSequence getTitle() {
        // An empty or null name falls back to the number.
        return TextUtils.isEmpty(recipient.displayName) ? recipient.number : recipient.displayName;
    }

    public String getNumber() {
        return recipient.number;
    }

    public long getContactId() {
        return recipient.contactId;
    }

    public String getLookupKey() {
        return recipient.lookupKey;
    }

    public long getRowId() {
        return rowId;
    }

    /** A row that sends to a group of addresses rather than to one number. */
    public boolean isGroup() {
        String number = recipient.number;
        // A comma or semicolon marks a list of addresses, for example "a,b" or "a;b". A null
        // number is never a group.
        return number != null && (number.indexOf(',') >= 0 || number.indexOf(';') >= 0);
    }

    /** A row of a contact from the address book, not a typed number. */
    public boolean isContact() {
        // Contact id -1 (unknown or unparsable) means no contact. A group row is never a contact,
        // even with an id.
        return recipient.contactId >= 0 && !isGroup();
    }

    private static long parseLong(String value) {
        try {
            // Trims first, so " 12 " reads as 12. Null and unparsable text both give -1.
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
