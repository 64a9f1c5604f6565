/*
 * Looks up a device-manager class by reflection and passes tracking events to its preserveAppData
 * method. Each event carries an app id chosen from the tag's prefix. The constructor tries the
 * lookup once, and sendEvent repeats it while either field is null, so a lookup that failed
 * earlier can still succeed later. Features.isSendAppTrackerAllowed gates every send before any
 * lookup is made.
 */
package app.tracking;

import app.log.Logger;

import android.content.Context;

import app.file.Features;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MdmInjector {
    /**
     * Holds the object returned by the reflected getInstance, which preserveMethod is invoked on.
     * It stays null until a lookup succeeds.
     */
    public Object injector = null;
    public Method preserveMethod = null;
    public Context context;

    public MdmInjector(Context context) {
        this.context = context;
        // Looked up by reflection; on failure both stay null and sendEvent tries again.
        try {
            Class deviceManagerClass = Class.forName("net.oneplus.odm.OpDeviceManagerInjector");
            Method getInstanceMethod = deviceManagerClass.getDeclaredMethod("getInstance");
            this.injector = getInstanceMethod.invoke(null);
            this.preserveMethod = deviceManagerClass.getDeclaredMethod("preserveAppData", new Class[]{Context.class, String.class, Map.class, Map.class});
            Logger.i("MDMTracker", "mOnEventFunc method = " + this.preserveMethod);
        } catch (Exception e) {
            this.injector = null;
            this.preserveMethod = null;
            Logger.w("MDMTracker", "Exception " + e);
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 only when the reflected call completes. It returns -1 when tracking is disallowed,
     * when the lookup fails or when the invocation throws. Exceptions are logged here and are
     * never rethrown.
     */
    public int sendEvent(String tag, Map<String, String> event) {
        byte eventInfo = -1;

        try {
            if (!Features.isSendAppTrackerAllowed()) {
                return eventInfo;
            }

            if (this.injector == null || this.preserveMethod == null) {
                Logger.i("MDMTracker", "Again try to instantiate mOnEventFunc");
                Class deviceManagerClass = Class.forName("net.oneplus.odm.OpDeviceManagerInjector");
                Method getInstanceMethod = deviceManagerClass.getDeclaredMethod("getInstance");
                this.injector = getInstanceMethod.invoke(null);
                this.preserveMethod = deviceManagerClass.getDeclaredMethod("preserveAppData", new Class[]{Context.class, String.class, Map.class, Map.class});
                Logger.i("MDMTracker", "mOnEventFunc method = " + this.preserveMethod);
            }

            // The app id depends on the tag's prefix.
            String appid = "<DEFAULT_APP_ID>";
            // The prefixes are checked in order. A tag such as phone.dial gets the phone id, and a
            // tag such as message.send keeps the default.
            if (tag.startsWith("phone")) {
                appid = "<PHONE_APP_ID>";
            } else {
                if (tag.startsWith("contact")) {
                    appid = "<CONTACTS_APP_ID>";
                }
            }

            Map appinfo = new HashMap();
            appinfo.put("appid", appid);
            // The argument order matches the looked-up signature: context, tag, event map, then
            // the one-entry appinfo map.
            this.preserveMethod.invoke(this.injector, new Object[]{this.context, tag, event, appinfo});
            eventInfo = 0;
        } catch (Exception e) {
            Logger.e("MDMTracker", "Exception " + e, e);
        }

        return eventInfo;
    }
}
