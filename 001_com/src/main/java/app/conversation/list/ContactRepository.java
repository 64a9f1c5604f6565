package app.conversation.list;

/**
 * The contact details known for one destination (phone number or e-mail address).
 */
public class ContactRepository {
    public final String destination;

    public ContactRepository(String destination) {
        this.destination = destination;
    }
}
