/*
 * Reaches a message-checking engine class through reflection. loadTmsMethods looks up four static
 * methods by name with a context's class loader and caches them in fields, and each public
 * operation makes sure they are loaded before invoking one with a null receiver. Failures inside
 * invocations are printed or logged rather than rethrown, so callers see false or no effect.
 * initTms also refreshes tags and may start the update service, which shares its SIM-state test
 * with checkMessage.
 */
package app.intercept;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import app.file.FeatureFlags;
import app.file.PreferenceStore;
import app.log.Logger;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.mms.spam.MessageHelper;

import com.android.mms.ui.MessageUtils;
import com.android.mms.util.ContactUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class TmsBridge {

    public Method checkMessageMethod;
    public Method initMethod;
    public Method setAutoConnectionMethod;
    public Method updateManagerMethod;

    /**
     * Synchronized so two callers do not run the lookup at the same time; it reloads whenever the
     * checkMessage or init method is missing. A missing class or method reaches the caller as a
     * RuntimeException.
     */
    public final synchronized void loadTmsMethods(Context context) {
        if (this.checkMessageMethod == null || this.initMethod == null) {
            try {
                Class tms = context.getClassLoader().loadClass("com.ixlalor.mms.tms.TMS");
                if (tms != null) {
                    this.initMethod = tms.getMethod("init", new Class[]{Context.class});
                    // Parameter lists must match the engine's signatures exactly; Boolean.TYPE
                    // stands for a primitive boolean parameter.
                    this.checkMessageMethod = tms.getMethod("checkMessage", new Class[]{Context.class, String.class, String.class, Boolean.TYPE});
                    this.setAutoConnectionMethod = tms.getMethod("setAutoConnection", new Class[]{Boolean.TYPE});
                    this.updateManagerMethod = tms.getMethod("updateTmsManager", new Class[]{Context.class, Map.class});
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void initTms(Context context) {
        loadTmsMethods(context);
        try {
            // A null receiver invokes the static method; a field that is still null ends in the
            // NullPointerException branch below.
            this.initMethod.invoke(null, new Object[]{context});
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException message) {
            Logger.log(Log.ERROR, "Mms", "Need to check why mTmsInit is Null." + message);
        }

        // Tags are refreshed even when the init call failed.
        MessageUtils.updateTmsTags();

        if (MessageHelper.needsSdkUpdate() && FeatureFlags.isEnabled(FeatureFlags.Capability.TMS)) {
            updateTmsService();
        }
    }

    public void setAutoConnection(boolean autoConnect) {
        try {
            // Takes the application context from AppHolder, because this method is given none.
            Context context = ((AppContext) AppHolder.instance).context;
            loadTmsMethods(context);
            this.setAutoConnectionMethod.invoke(null, new Object[]{autoConnect});
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException message) {
            Logger.log(Log.ERROR, "Mms", "Need to check why mTmsSetAutoConnection is Null." + message);
        }
    }

    public boolean updateTmsService() {
        try {
            Context context = ((AppContext) AppHolder.instance).context;
            ComponentFactory componentFactory = ComponentFactory.current();
            int simState = ((AppComponentImpl)componentFactory).simStateMonitor.getState();
            // States 1 and anything above 3 count as usable: 4 passes, while 0, 2 and 3 return
            // false without starting the service.
            boolean simEnabled = simState > 3 || simState == 1;
            if (simEnabled) {
                Intent intent = new Intent("com.ixlalor.mms.action.UpdateTMSInterceptService");
                intent.setClassName(context, "com.ixlalor.mms.tms.UpdateTMSInterceptService");
                context.startService(intent);
                long current = System.currentTimeMillis();
                // The request time is stored only on the path that actually started the service.
                PreferenceStore.getInstance().putLong("last_update_tms_sdk_millis", current);
                return true;
            }
        } catch (Exception e) {
            Logger.error("Mms", "Update TMS service error.", e);
        }
        return false;
    }

    public boolean checkMessage(Context context, String number, String body, boolean forBlacklist) {
        // Known contacts are reported as not matching for blacklist checks, and the engine is
        // never consulted for them.
        if (forBlacklist && ContactUtil.contactExists(context, number)) {
            return false;
        }

        MessageUtils.updateTmsTags();

        boolean result = false;
        ComponentFactory componentFactory = ComponentFactory.current();
        int simState = ((AppComponentImpl)componentFactory).simStateMonitor.getState();
        boolean simEnabled = simState > 3 || simState == 1;
        try {
            Context appContext = ((AppContext) AppHolder.instance).context;
            loadTmsMethods(appContext);
            // The fourth argument is the SIM-state result, not forBlacklist. A null return fails
            // to unbox with a NullPointerException, which is caught below, so result stays false.
            result = (Boolean) this.checkMessageMethod.invoke(null, new Object[]{context, number, body, Boolean.valueOf(simEnabled)});
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException message) {
            Logger.log(Log.ERROR, "Mms", "Need to check why mTmsCheckMessage is Null." + message);
        }
        return result;
    }

    public void updateTmsManager(Context context, Map smsTopics) {
        // Loads only when its own method is uncached; invocation failures are printed, not
        // rethrown.
        if (this.updateManagerMethod == null) {
            loadTmsMethods(context);
        }
        try {
            this.updateManagerMethod.invoke(null, new Object[]{context, smsTopics});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
