package app.support.content.launch;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity intent from a context that may not be an activity (a receiver).
 */
public class IntentLauncher {
    private final Context context;
    private Intent intent;

    public IntentLauncher(Context context) {
        this.context = context;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void start() {
        // Adds the flag to the caller's own intent. setIntent must run first, or this throws
        // NullPointerException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
