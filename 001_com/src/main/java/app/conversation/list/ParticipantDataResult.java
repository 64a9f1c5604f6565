package app.conversation.list;

/**
 * A participant as a group screen shows it: its destination, from its participant row.
 */
public class ParticipantDataResult {
    public final GroupParticipant participant;
    public final String destination;

    public ParticipantDataResult(GroupParticipant participant) {
        this.participant = participant;
        this.destination = participant.destination;
    }
}
