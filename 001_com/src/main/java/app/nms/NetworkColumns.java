/*
 * Column projection for network participant rows, running from BaseColumns._ID to menu_version.
 */
package app.nms;

import android.provider.BaseColumns;

public class NetworkColumns implements BaseColumns {
    /**
     * A cursor queried with this array returns column i at position i here, so _id is column 0.
     * Reordering the array shifts every index.
     */
    public static final String[] projection = new String[] {
            _ID,
            "t_id",
            "conversation_id",
            "participant_id",
            "name",
            "logo",
            "description",
            "normalized_destination",
            "server_blocked",
            "source",
            "menu",
            "menu_version"
    };
}
