/*
 * Stand-in for the device's usage-data service (net.oneplus.odm), a part of the phone's system image that
 * the app reaches by reflection (app.tracking.MdmInjector) and that can't be had here. The real service
 * queues what an app hands it for upload; this one keeps the events of this process in memory, in the
 * order they came, so that the device side can read them back.
 */
package net.oneplus.odm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OpDeviceManagerInjector {
    /** One event as the app handed it over: its tag, attributes and app information. */
    public static final class Event {
        public final String packageName;
        public final String tag;
        public final Map<String, String> data;
        public final Map<String, String> appInfo;

        Event(String packageName, String tag, Map<String, String> data, Map<String, String> appInfo) {
            this.packageName = packageName;
            this.tag = tag;
            this.data = data;
            this.appInfo = appInfo;
        }
    }

    private static final OpDeviceManagerInjector INSTANCE = new OpDeviceManagerInjector();
    private final List<Event> queued = new ArrayList<>();

    private OpDeviceManagerInjector() {
    }

    public static OpDeviceManagerInjector getInstance() {
        return INSTANCE;
    }

    /** Takes one event of the calling app into the upload queue. */
    @SuppressWarnings("unchecked")
    public void preserveAppData(Context context, String tag, Map data, Map appInfo) {
        synchronized (queued) {
            queued.add(new Event(context == null ? null : context.getPackageName(), tag,
                    new HashMap<String, String>(data), new HashMap<String, String>(appInfo)));
        }
    }

    /** The events queued so far, oldest first. */
    public List<Event> getQueuedEvents() {
        synchronized (queued) {
            return Collections.unmodifiableList(new ArrayList<>(queued));
        }
    }
}
