/*
 * Starts a HandlerThread named "loaderhandler" on construction, so its looper exists when the
 * Handler is built on it.
 */
package app.contacts.group;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundLoader {
    public static BackgroundLoader instance;
    public HandlerThread thread = new HandlerThread("loaderhandler");

    public BackgroundLoader() {
        this.thread.start();
        new Handler(this.thread.getLooper());
    }
}
