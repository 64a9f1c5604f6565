/*
 * Chooses among vendor NmsEngine implementations and forwards each engine call to the one
 * currently selected. The static block decides which engine class names to load. create runs once
 * per process: it instantiates each class by reflection, keys it by vendor, and records the
 * Context for getContext. initialize then sets up each loaded engine not yet initialized.
 * selectEngine and selectEngineByCode switch currentEngine, falling back to the no-op
 * DefaultNmsEngine when a vendor has no engine. Calls made before any selection go to that default
 * engine.
 */
package nms.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import app.autodelete.DebugMode;
import app.file.Features;

import com.ixlalor.nms.service.NmsEngine;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NmsEngineManager extends NmsEngine {

    /**
     * Fully qualified engine class names, set by the static block below; create loads them in this
     * order.
     */
    public static String[] engineClasses;

    /**
     * Non-null once create has run; create uses it as its already-created flag, and volatile makes
     * the write visible to getContext on other threads.
     */
    public static volatile ContextHolder contextHolder;

    /**
     * At most one engine per Vendor; create rejects a second engine reporting the same vendor.
     */
    public Map<Vendor, NmsEngine> engines = new HashMap<>();

    public DefaultNmsEngine defaultEngine = new DefaultNmsEngine();

    /**
     * Target of every forwarded call; starts as the default engine and changes only in
     * selectEngine.
     */
    public NmsEngine currentEngine = defaultEngine;

    /**
     * Uses the Context constructor when a context is given, else the no-arg one; any reflection
     * failure, such as a missing constructor or a throwing one, is printed and yields null.
     */
    public static <N> N instantiate(Class<N> clazz, Context context) {
        N res = null;
        try {
            if (context != null) {
                Constructor<N> c = clazz.getConstructor(Context.class);
                res = c.newInstance(context);
            } else {
                Constructor<N> c = clazz.getConstructor();
                res = c.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static Context getContext() {
        // Only valid after create; before that contextHolder is null and this throws.
        return ((ContextHolder.DefaultContextHolder) contextHolder).context;
    }

    /**
     * contextHolder is set before loading starts, so even if loading throws, every later call
     * fails with IllegalStateException.
     */
    public static synchronized NmsEngineManager create(Context context) {
        if (contextHolder != null) {
            throw new IllegalStateException("NmsEngine has been created already!");
        } else {
            NmsEngineManager manager = new NmsEngineManager();
            try {
                contextHolder = new ContextHolder.DefaultContextHolder(context);
                // A null engine or a duplicate vendor throws IllegalArgumentException out of this
                // method. A class that can't be found ends the loop quietly and keeps the engines
                // loaded before it. With an empty list the manager holds no engines.
                for (String clazz : engineClasses) {
                    NmsEngine engine = (NmsEngine) instantiate(context.getClassLoader().loadClass(clazz), context);
                    if (engine != null && !manager.engines.containsKey(engine.getVendor())) {
                        manager.engines.put(engine.getVendor(), engine);
                    } else {
                        throw new IllegalArgumentException("Unsupported");
                    }
                }
            } catch (ClassNotFoundException err) {
                // ignored
            }
            return manager;
        }
    }

    public static void initEngine(EngineConfig config, Vendor vendor, NmsEngine engine) {
        // Initializes each engine once; an engine that reports isInitialized is left as is.
        if (!engine.isInitialized()) {
            engine.initialize(config);
        }
    }

    @Override
    public Vendor getVendor() {
        return currentEngine.getVendor();
    }

    @Override
    public void initialize(EngineConfig config) {
        // Covers only the loaded engines, in HashMap order; the default engine is never
        // initialized here.
        engines.forEach((vendor, engine) -> initEngine(config, vendor, engine));
    }

    @Override
    public Account getAccount(int subId) {
        return currentEngine.getAccount(subId);
    }

    @Override
    public Bundle sendMessage(String recipients, String subject, Parcelable parcelable, String thumbnail) {
        return currentEngine.sendMessage(recipients, subject, parcelable, thumbnail);
    }

    @Override
    public void notifyUISwitchChanged(boolean enabled) {
        currentEngine.notifyUISwitchChanged(enabled);
    }

    @Override
    public boolean activateAccount(int subId, ContentValues solicitor) {
        return currentEngine.activateAccount(subId, solicitor);
    }

    @Override
    public void downloadAttachment(String address, Uri persistedUri, String uriString) {
        currentEngine.downloadAttachment(address, persistedUri, uriString);
    }

    @Override
    public void reportSenderBlockingStatus(int type, String protocol, int since, Intent intent) {
        currentEngine.reportSenderBlockingStatus(type, protocol, since, intent);
    }

    @Override
    public void sendNmsReport(int size, int state, int recipient, Parcelable reportInfo) {
        currentEngine.sendNmsReport(size, state, recipient, reportInfo);
    }

    /**
     * Not a plain getter: it switches currentEngine to the HT engine, or to the default, as a side
     * effect.
     */
    public NmsEngine getHtEngine() {
        return selectEngine(Vendor.HT);
    }

    public NmsEngine getMnEngine() {
        return selectEngine(Vendor.MN);
    }

    public NmsEngine selectEngineByCode(int code) {
        // Code 100 selects MN and 200 selects HT; any other code keeps the current engine, which
        // is returned in every case.
        if (code == 100) {
            selectEngine(Vendor.MN);
        } else if (code == 200) {
            selectEngine(Vendor.HT);
        }
        return currentEngine;
    }

    public NmsEngine selectEngine(Vendor vendor) {
        // Compared against the current engine's vendor, so asking for the vendor in use keeps the
        // same instance. Example: with no HT engine registered, selectEngine(Vendor.HT) stores
        // defaultEngine, and getVendor then reports NONE.
        if (getVendor() != vendor) {
            NmsEngine engine = engines.get(vendor);
            currentEngine = engine == null ? defaultEngine : engine;
        }
        return currentEngine;
    }

    static {
        // Features.disabled overrides the debug checks and leaves nothing to load; debug mode or
        // verbose logging on that tag adds the Hey engine after Mont.
        if (Features.disabled) {
            engineClasses = new String[0];
        } else if (DebugMode.forceDebug || Log.isLoggable("oneplus818", Log.VERBOSE)) {
            engineClasses = new String[]{"com.ixlalor.nms.service.mont.MontEngine", "com.ixlalor.nms.service.hey.HeyEngine"};
        } else {
            engineClasses = new String[]{"com.ixlalor.nms.service.mont.MontEngine"};
        }
    }
}
