package app.messaging.core.conversation.image;

/** A loaded resource held by reference count; its memory is freed when the last holder releases it. */
public abstract class MediaResource {
    private int refCount;

    public synchronized void acquire() {
        refCount++;
    }

    public synchronized void release() {
        // Release without an acquire does nothing. close runs once, when the count drops from 1 to
        // 0.
        if (refCount > 0 && --refCount == 0) {
            close();
        }
    }

    /** Frees what the resource holds. */
    protected abstract void close();
}
