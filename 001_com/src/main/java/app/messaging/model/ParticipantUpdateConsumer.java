/*
 * Consumer that casts each accepted object to GroupParticipant and updates it through MessageDao
 * with the constructor's database, passing true; objects of other types throw on the cast.
 */
package app.messaging.model;

import app.conversation.list.GroupParticipant;

import java.util.function.Consumer;

public final class ParticipantUpdateConsumer implements Consumer {

    @Override
    public final void accept(Object participant) {
        MessageDao.updateParticipant(this.context, (GroupParticipant) participant, true);
    }

    private final Database context;

    public ParticipantUpdateConsumer(
            Database context) {

        this.context = context;
    }


}
