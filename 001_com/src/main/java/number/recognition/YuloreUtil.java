/*
 * Process-wide holder for the TedHelper. init creates it once through Analytics.createTedHelper
 * and initializes it with the application context. isStrangerRecognitionOn reads
 * op_stranger_recognize_on, using the helper's type as the default.
 */
package number.recognition;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.autodelete.Analytics;

public class YuloreUtil {

    public static Context appContext;

    public static TedHelper engine;
    private static final String TAG = "OPYuloreUtil";

    static {
        // Reading the value makes sure ConfigKeys is initialized
        String keyFormat = ConfigKeys.KEY_FORMAT;
    }

    /**
     * Synchronized, so concurrent callers create only one helper. A null context is logged and
     * ignored, and once engine is set, later calls do nothing. If creation returns null, engine
     * stays null and the next call tries again.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            Log.e(TAG, "init() - context:" + context);
            return;
        }
        if (engine == null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                Log.e(TAG, "init() - mContext:" + context);
                appContext = context;
            }
            engine = Analytics.createTedHelper();
            if (engine != null) {
                engine.init(appContext);
            }
            isStrangerRecognitionOn(context.getContentResolver());
        }
    }

    public static boolean isStrangerRecognitionOn(ContentResolver cr) {
        boolean on = false;
        try {
            // On only when a helper exists and the setting reads 1. Example: a type-0 helper with
            // the setting missing reads 0, so it is off. Security or argument errors during the
            // read also give false.
            if (engine != null && Settings.System.getInt(cr, "op_stranger_recognize_on", engine.getType()) == 1) {
                on = true;
            }
            return on;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
