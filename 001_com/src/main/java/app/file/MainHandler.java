/*
 * Shares one Handler bound to the main looper; both fields hold that same instance.
 */
package app.file;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;
}
