package io.evrilor.soip.android.sdk;

/**
 * A callback interface to implement whenever a differed classification result is required
 */
public interface ClassificationResultHandler {
    /**
     * Receives the result of a deferred classification started by asyncClassify.
     */
    public void handleResult(StructuredMessage msg);
}
