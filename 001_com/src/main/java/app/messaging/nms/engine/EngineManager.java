package app.messaging.nms.engine;

/**
 * Capabilities that a network-message engine's data resolver may offer beside its queries.
 */
public final class EngineManager {

    /**
     * Only a holder for the nested interfaces; it is never instantiated.
     */
    private EngineManager() {
    }

    /** A resolver that downloads a file of the engine's server to a local path. */
    public interface FileDownloader {
        void fetch(String url, String path);
    }
}
