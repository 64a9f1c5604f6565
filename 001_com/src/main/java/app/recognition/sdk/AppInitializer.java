package app.recognition.sdk;

import android.content.Context;

import com.calrorix.sdk.yellow.YellowPageEngineImpl;

/** Starts the number recognition SDK (the yellow page engine) for an app. */
public class AppInitializer {
    private static AppInitializer sInstance;
    public final Context context;

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context when there is one, so the singleton holds no activity.
            // The first caller's context wins, and later contexts are ignored.
            sInstance = new AppInitializer(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void init() {
        // Each call passes on to the engine's init; repeat calls are not guarded here.
        YellowPageEngineImpl.getInstance().init(context);
    }
}
