package app.messaging.core.conversation.binding;

import app.messaging.core.conversation.image.AsyncMediaRequest;

/** Ties a view to the one picture request it is waiting for. */
public class ImageRequestBinding<T extends AsyncMediaRequest<?>> {
    public final Object owner;
    public T request;

    public ImageRequestBinding(Object owner) {
        this.owner = owner;
    }

    public void bind(T request) {
        // Binding replaces any earlier request without cancelling it.
        this.request = request;
    }

    public boolean isBound() {
        return request != null;
    }

    /** Checks that a request is bound before it is used. */
    public void complete() {
        // The owner is named in the message, to show which view had no request.
        if (request == null) {
            throw new IllegalStateException("No image request bound to " + owner);
        }
    }

    /** Cancels the bound request and lets go of it. */
    public void cancel() {
        // Call this only while a request is bound (isBound). With none bound this throws
        // NullPointerException.
        request.cancel();
        request = null;
    }
}
