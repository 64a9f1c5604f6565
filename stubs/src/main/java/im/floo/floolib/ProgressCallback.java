package im.floo.floolib;

/**
 * Stand-in for the floo IM SDK's transfer progress callback (the native library can't be had
 * here): the app's HTTP client reports progress or the final result of a message's file.
 */
public interface ProgressCallback {
    void callback(long msgId, int percentOrResult);
}
