package app.ui.conversation.compose.recipient.model;

/**
 * A recipient picked in the compose screen: the address (number or e-mail) to reach.
 */
public class ContactItem {
    /**
     * Null until assigned. It holds a number or an e-mail address.
     */
    public String address;
}
