package app.conversation.list;

import android.database.Cursor;

import app.messaging.model.Database;

/** The SIMs that messages went through, as the self participants of the message store hold them. */
public class SimCatalog {
    /** One SIM: the name and colour the user gave it, and its slot (1-based, 0 when unknown). */
    public static class SimInfo {
        public final String name;
        public final int color;
        public final int slotIndex;

        public SimInfo(String name, int color, int slotIndex) {
            this.name = name;
            this.color = color;
            this.slotIndex = slotIndex;
        }
    }

    /** The SIM of a self participant; null when the store has no such participant. */
    public static SimInfo find(Database db, String selfId) {
        if (selfId == null) {
            return null;
        }
        // The cursor is closed when the block ends, on return or on exception; selfId is bound as
        // an argument, not pasted into the SQL.
        try (Cursor cursor = db.rawQuery("SELECT subscription_name, subscription_color, sim_slot_id "
                + "FROM participants WHERE _id = ?", new String[] {selfId})) {
            // No matching row gives null, the same as an unknown participant.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // The stored slot is 0-based: slot 0 gives 1, slot 1 gives 2, and a stored -1 gives 0
            // (unknown).
            return new SimInfo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2) + 1);
        }
    }
}
