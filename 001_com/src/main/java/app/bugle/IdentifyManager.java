package app.bugle;

import com.android.mms.datamodel.MessagingContentProvider;

/** Reacts to the identify switch: the lists and messages show or drop the identified names. */
public class IdentifyManager {
    public void onIdentifySettingChanged() {
        // Both the conversation list and the messages are notified, so identified names appear or
        // go without a restart.
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyAllMessagesChanged();
    }
}
