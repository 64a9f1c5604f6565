package app.file;

/**
 * The application's component that clears persisted flags (see OnePlusApplication.getAppComponent).
 */
public interface ActionTask {
    /** Removes the persisted flag with the given key. */
    void clearFlag(String key);
}
