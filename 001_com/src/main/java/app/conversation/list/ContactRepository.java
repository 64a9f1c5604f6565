package app.conversation.list;

/**
 * The contact details known for one destination (phone number or e-mail address).
 */
public class ContactRepository extends app.messaging.core.datamodel.binding.BindableData {
    /**
     * Set once in the constructor: one instance serves one destination.
     */
    public final String destination;
    /** A draft's attachments that are ready, and those still being loaded. */
    public final java.util.List<MessagePart> attachments = new java.util.ArrayList<>();
    /**
     * Both lists are final, so callers change their contents and never replace them, and
     * references held elsewhere stay current.
     */
    public final java.util.List<MessagePart> pendingAttachments = new java.util.ArrayList<>();
    /** The last change should show animated. */
    public boolean animated;

    public ContactRepository(String destination) {
        this.destination = destination;
    }

    /** Holds no listeners of its own. */
    @Override
    public void unregisterListeners() {
    }

    /** Told how many attachments the draft holds and may hold (media picker). */
    public interface MediaChooserListener {
        int getSelectionCount();

        int getMaxSelection();
    }
}
