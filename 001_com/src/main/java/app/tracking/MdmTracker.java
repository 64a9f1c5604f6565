/*
 * Lazily builds one shared tracker from the application context and relays tag-and-map events to
 * MdmInjector. Each pair is logged after it is sent.
 */
package app.tracking;

import app.log.Logger;

import android.content.Context;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import java.util.HashMap;
import java.util.Map;

public class MdmTracker {
    public static MdmTracker instance;
    public MdmInjector injector = null;

    /**
     * The first call requires AppHolder.instance to be an AppContext, because it is cast without a
     * check.
     */
    public static MdmTracker getInstance() {
        if (instance == null) {
            instance = new MdmTracker(((AppContext) AppHolder.instance).context);
        }
        return instance;
    }

    public MdmTracker(Context context) {
        this.injector = new MdmInjector(context);
    }

    /**
     * Null and empty maps are dropped before sending. The result of sendEvent is ignored, so the
     * event is logged even when it returned -1.
     */
    public final void trackEvent(String tag, Map<String, String> event) {
        if (event != null && event.size() > 0) {
            injector.sendEvent(tag, event);
            logEvent(tag, event);
        }
    }

    /**
     * Wraps one label and value in a new map and always sends it, without the emptiness check that
     * trackEvent applies.
     */
    public final void trackSingle(String tag, String label, String value) {
        Map<String, String> event = new HashMap<String, String>();
        event.put(label, value);
        injector.sendEvent(tag, event);
        logEvent(tag, event);
    }

    /** Tracks one label and value under the tag; returns this tracker so that reports chain. */
    public final MdmTracker put(String tag, String label, String value) {
        trackSingle(tag, label, value);
        return this;
    }

    public final void logEvent(String tag, Map<String, String> event) {
        Logger.d("MDM", "Tag:" + tag);
        for (String label : event.keySet()) {
            Logger.d("MDM", "label:" + label + ", value:" + event.get(label));
        }
    }

}
