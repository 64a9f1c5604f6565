/*
 * Snapshot, taken at construction, of the notification manager's active notifications with id 0,
 * keyed by the key MessageNotifier extracts from each tag; it also records whether the summary
 * notification is among them.
 */
package app.messaging.model;

import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Map of currently active notifications, keyed by the key extracted from their tag.
 */
public class ActiveNotificationMap extends HashMap<String, StatusBarNotification> {

    /**
     * Built once for the class; each active notification's tag is compared with it by text
     * equality.
     */
    public final static String summaryTag = MessageNotifier.buildTag(0, null, true);

    public boolean hasSummary = false;

    public ActiveNotificationMap() {
        final StatusBarNotification[] activeNotifications = MessageNotifier.getNotificationManager().getActiveNotifications();
        for (final StatusBarNotification notification : activeNotifications) {

            // Only notifications with id 0 are considered
            if (notification.getId() == 0) {
                if (!hasSummary && TextUtils.equals(summaryTag, notification.getTag())) {
                    hasSummary = true;
                }
                final String tag = MessageNotifier.extractKey(notification.getTag());
                // A tag that yields no key is left out of the map; when two notifications give the
                // same key, the later one replaces the earlier.
                if (tag != null) {
                    put(tag, notification);

                }
            }
        }
    }
}
