package app.messaging.model;

import android.database.Cursor;

import app.conversation.list.GroupParticipant;

public final class ParticipantIdSelection extends CursorMapper {
    public ParticipantIdSelection(final String conversationId) {
        super();
        this.conversationId = conversationId;
    }

    @Override
    public Object map(final Cursor cursor) {
        // The cursor is ignored. Returns null when the conversation has no participant id;
        // otherwise loads that participant.
        final Database database = ComponentFactory.current().getSession();
        String string = MessageDao.findParticipantId(database, this.conversationId);

        if (string != null) {
            return GroupParticipant.loadById(database, string);
        } else {
            return null;
        }
    }

    public final String conversationId;

}
