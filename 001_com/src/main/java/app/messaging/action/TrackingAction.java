/*
 * Reports string key-value tracking data to HeyDotReporter from a background action. submit copies
 * a non-empty map into the action's parameters and starts it. executeAction copies the parameters
 * back into a map and reports them, but when NMS v2 is disabled it only logs a warning.
 */
package app.messaging.action;

import app.log.Logger;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import app.autodelete.DebugMode;
import app.file.Preconditions;
import app.hey.dotting.HeyDotReporter;
import app.nms.hey.HeyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a tracking piece of data so that it can be processed on a background thread.
 */
public class TrackingAction extends BaseAction {

    public static final Parcelable.Creator<TrackingAction> CREATOR
            = new Parcelable.Creator<TrackingAction>() {
        @Override
        public TrackingAction createFromParcel(Parcel p) {
            return new TrackingAction(p);
        }

        @Override
        public TrackingAction[] newArray(int size) {
            return new TrackingAction[size];
        }
    };

    /**
     * Each entry becomes a string parameter; a null value is stored as null and read back as null.
     */
    public TrackingAction(@NonNull Map<String, String> params) {
        for (String key : params.keySet()) {
            String value = params.get(key);
            actionParameters.putString(key, value);
        }
    }

    public TrackingAction(Parcel in) {
        super(in);
    }

    public static void submit(@NonNull Map<String, String> params) {
        if (params.isEmpty()) {
            return;
        }
        TrackingAction action = new TrackingAction(params);
        action.start();
    }

    @Override
    public Object executeAction() {
        // The disabled case is logged and the event is not reported.
        if (!HeyUtil.isNmsV2Enabled()) {
            if (DebugMode.forceDebug || Logger.isLoggable("NMS_TAG", Log.WARN)) {
                Log.w("NMS_TAG", String.format("[%s] %s", "Dotting", "allowCollectingData is false"));
            }
            return null;
        }
        // Every parameter is cast back to String, matching the constructor, which stores only
        // strings.
        Set<String> keys = actionParameters.keySet();
        Map<String, String> dottings = new HashMap<>(30);
        for (String key : keys) {
            dottings.put(key, (String) actionParameters.get(key));
        }
        HeyDotReporter.getInstance().reportEvent(dottings);
        return null;
    }

    @Override
    public void start() {
        // The precondition runs after super.start(), so the action has already been started when
        // it is checked.
        super.start();
        Preconditions.checkTrue(HeyUtil.isNmsV2Enabled());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

}
