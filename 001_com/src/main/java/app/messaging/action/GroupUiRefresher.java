package app.messaging.action;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Makes the screens that show group conversations reload after the groups changed.
 */
public class GroupUiRefresher {

    /** At start-up: the group rows may have changed while the app was not running. */
    public static void prepare() {
        refresh();
    }

    /**
     * Only notifies observers; no data is changed.
     */
    public static void refresh() {
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyAllParticipantsChanged();
    }
}
