package app.messaging.core.conversation.image;

/** A request for a media resource, known by its key. */
public interface LoadRequest {
    /**
     * Requests with equal keys ask for the same resource.
     */
    String getKey();
}
