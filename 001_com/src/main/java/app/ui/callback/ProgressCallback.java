/*
 * Receives progress values plus start and stop events; pause and resume default to doing nothing.
 */
package app.ui.callback;

public interface ProgressCallback {
    void onProgress(int progress);

    void onStart();

    void onStop();

    default void onPause() {
    }

    default void onResume() {
    }
}
