package app.base.main.cache;

/**
 * A message row read from the RCS logs (chat text or file transfer).
 */
public abstract class BaseMessage {

    public abstract String getUri();

    public abstract int getProtocol();

    /**
     * In milliseconds, as the name binds every subclass to.
     */
    public abstract long getTimestampInMillis();
}
