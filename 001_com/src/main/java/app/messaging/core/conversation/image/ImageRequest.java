package app.messaging.core.conversation.image;

/** A request for one picture, made from its descriptor. */
public interface ImageRequest extends LoadRequest {
    /**
     * The descriptor the request was built from, holding its uri and bounds.
     */
    ImageRequestDescriptor getDescriptor();
}
