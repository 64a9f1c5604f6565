/*
 * Mutable holder for one cached message's thread id, type, seen flag, body, priority and subject,
 * all set by the constructor.
 */
package app.messaging.model;

public class CacheResponse {
    public int type;
    public String body;
    public boolean seen;
    public String threadId;
    public int priority;
    public String subject;

    public CacheResponse(final String threadId, final int type,
                         final boolean seen, final String body, final int priority,
                         final String subject) {
        this.threadId = threadId;
        this.type = type;
        this.body = body;
        this.seen = seen;
        this.priority = priority;
        this.subject = subject;
    }

    /**
     * Returns the stored body as is, including null if the constructor was given null.
     */
    public String getBody() {
        return body;
    }
}
