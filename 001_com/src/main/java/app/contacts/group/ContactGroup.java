/*
 * One contact group in the picker, with account details, a member count and a select state: 0
 * none, 1 partial, 2 all. setSelectAll switches between all and none by replacing
 * unselectedContacts, and a non-empty invalidDestination holds a full selection at 1. The
 * constructor copies both incoming sets into new HashSets, so later changes here leave the
 * caller's sets alone.
 */
package app.contacts.group;

import android.text.TextUtils;

import app.conversation.list.ConversationSource;

import java.util.HashSet;
import java.util.Set;

public class ContactGroup {
    public int groupId;
    public String accountName;
    public String accountLabel;
    public String accountType;
    public String invalidDestination;
    public int contactCount;
    public boolean showHeader;
    public boolean expanded = false;

    public int selectState;
    public Set<ConversationSource> allContacts;
    public Set<ConversationSource> unselectedContacts;

    public ContactGroup(int groupId, String accountName, String accountLabel, String accountType,
                        String invalidDestination, int contactCount, boolean showHeader, int selectState,
                        Set<ConversationSource> contacts, Set<ConversationSource> rawContacts, String invalid) {
        this.groupId = groupId;
        this.accountName = accountName;
        this.accountLabel = accountLabel;
        this.accountType = accountType;
        this.contactCount = contactCount;
        this.showHeader = showHeader;
        this.selectState = selectState;
        // Copying with the HashSet constructor throws NullPointerException if contacts or
        // rawContacts is null.
        unselectedContacts = new HashSet<ConversationSource>(contacts);
        allContacts = new HashSet(rawContacts);
        this.invalidDestination = invalid;
    }

    /**
     * Example: selecting all with invalidDestination "123" empties unselectedContacts and sets
     * state 1; deselecting refills unselectedContacts from allContacts and sets 0.
     */
    public void setSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            unselectedContacts = new HashSet();
            selectState = hasInvalidDestination() ? 1 : 2;
        } else {
            unselectedContacts = new HashSet(allContacts);
            selectState = 0;
        }
    }

    public boolean hasInvalidDestination() {
        return !TextUtils.isEmpty(invalidDestination);
    }
}
