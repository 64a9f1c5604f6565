package app.cache.task;

/**
 * One row of the network-message download cache: its row id and the key of the cached file.
 */
public class CacheTask {
    /**
     * A plain holder: id starts at 0 and fileKey at null until filled from the row.
     */
    public long id;
    public String fileKey;
}
