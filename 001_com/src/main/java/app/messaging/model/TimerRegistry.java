package app.messaging.model;

/**
 * Keeps the timestamp of the newest message that the app itself wrote (sent or received), so that
 * a later sync with the telephony provider knows which rows are already in the local database.
 */
public class TimerRegistry {
    /**
     * Stays -1 until something is recorded. It only grows, so an older timestamp arriving late
     * changes nothing.
     */
    private long latestLocalTimestamp = -1;

    /**
     * Same as record: only the newest timestamp is kept.
     */
    public synchronized void schedule(long timestamp) {
        record(timestamp);
    }

    public synchronized void record(long timestamp) {
        if (timestamp > latestLocalTimestamp) {
            latestLocalTimestamp = timestamp;
        }
    }

    public synchronized void setReceivedTime(long timestamp) {
        record(timestamp);
    }

    public synchronized long getLatestLocalTimestamp() {
        return latestLocalTimestamp;
    }
}
