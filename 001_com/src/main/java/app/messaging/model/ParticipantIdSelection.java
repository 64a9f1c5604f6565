/*
 * Cursor mapper that ignores its cursor, finds the participant id for the conversation and loads
 * that participant; if its destination is empty, it fills in the number from
 * TotalUtils.getMyNumber before returning it.
 */
package app.messaging.model;

import android.database.Cursor;
import android.text.TextUtils;

import app.conversation.list.GroupParticipant;

import com.garvivan.rcs.utils.TotalUtils;

public final class ParticipantIdSelection extends CursorMapper {
    public ParticipantIdSelection(final String conversationId) {
        super();
        this.conversationId = conversationId;
    }

    @Override
    public Object map(final Cursor cursor) {
        final Database database = ComponentFactory.current().getSession();
        String string = MessageDao.findParticipantId(database, this.conversationId);

        // A missing participant id returns null; a participant that fails to load is also returned
        // as null, without any number being filled in.
        if (string != null) {
            // The self row keeps no number of its own; it is shown with the number RCS registered with.
            final GroupParticipant participant = GroupParticipant.loadById(database, string);
            if (participant != null && TextUtils.isEmpty(participant.destination)) {
                participant.destination = TotalUtils.getMyNumber();
            }
            return participant;
        } else {
            return null;
        }
    }

    public final String conversationId;

}
