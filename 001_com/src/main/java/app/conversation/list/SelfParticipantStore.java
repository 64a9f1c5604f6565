package app.conversation.list;

import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's own participants (one per subscription), by participant id, as last read from
 * the participants table.
 */
public class SelfParticipantStore {
    /**
     * A LinkedHashMap keeps the participants in cursor row order.
     */
    public final Map<String, GroupParticipant> participants = new LinkedHashMap<>();

    /** Replaces the stored participants by the rows of cursor; a null cursor clears them. */
    public void update(Cursor cursor) {
        participants.clear();
        if (cursor == null) {
            return;
        }
        // Rewinds so every row is read, whatever position the cursor was left at.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final GroupParticipant participant = GroupParticipant.fromCursor(cursor);
            // A repeated id replaces the earlier participant but keeps its first place in the
            // order.
            participants.put(participant.participantId, participant);
        }
    }

    public GroupParticipant getParticipant(String participantId) {
        // Null when no participant has that id.
        return participants.get(participantId);
    }
}
