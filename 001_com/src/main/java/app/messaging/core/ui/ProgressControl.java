package app.messaging.core.ui;

/** A progress display that runs while something plays and stops where it was paused. */
public interface ProgressControl {
    void start();

    /**
     * Stops updating; a later start continues from here, not from the beginning.
     */
    void pause();
}
