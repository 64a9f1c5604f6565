package app.conversation.list;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * The participants of one conversation other than the device's own, as read from a cursor of
 * participant rows.
 */
public class ParticipantsListData {
    public final ArrayList<GroupParticipant> participants = new ArrayList<>();

    /** Reads the participants from cursor; a null cursor leaves none. */
    public void bindCursor(Cursor cursor) {
        // Cleared first, so each bind replaces the list instead of adding to it.
        participants.clear();
        if (cursor == null) {
            return;
        }
        // Rewinds before reading, so every row is read even when the cursor has already been moved
        // or bound before.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final GroupParticipant participant = GroupParticipant.fromCursor(cursor);
            // The device's own rows are skipped; only the other participants are kept.
            if (!participant.isSelf()) {
                participants.add(participant);
            }
        }
    }

    /** A copy, so the caller may keep it while the next cursor is read. */
    public ArrayList<GroupParticipant> getParticipants() {
        return new ArrayList<>(participants);
    }
}
