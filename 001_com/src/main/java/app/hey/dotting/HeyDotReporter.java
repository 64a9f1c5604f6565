/*
 * Lazily created process-wide reporter whose reportEvent logs and drops a null or empty map,
 * otherwise asks DottingService to refresh, and logs any exception instead of throwing it.
 */
package app.hey.dotting;

import android.content.Context;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.common.DottingService;
import app.log.Logger;

import java.util.Map;

public class HeyDotReporter {

    public static volatile HeyDotReporter instance;

    /**
     * Double-checked locking: the volatile field makes the unlocked null check safe, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static HeyDotReporter getInstance() {
        if (instance == null) {
            synchronized (HeyDotReporter.class) {
                if (instance == null) {
                    instance = new HeyDotReporter();
                }
            }
        }
        return instance;
    }

    public void reportEvent(Map<String, String> keyMap) {
        if (keyMap == null || keyMap.isEmpty()) {
            Logger.log("HeyDot", "report onEvent keyMap = null ");
            return;
        }
        try {
            DottingService service = DottingService.INSTANCE;
            Context context = ((AppContext) AppHolder.instance).context;
            service.refresh();
        } catch (Exception e) {
            Logger.log(Log.ERROR, "HeyDot", Log.getStackTraceString(e));
        }
    }
}
