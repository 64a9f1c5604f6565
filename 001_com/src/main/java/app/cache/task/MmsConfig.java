package app.cache.task;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The carrier's MMS/SMS settings for one subscription (from SmsManager's carrier config values),
 * kept per subscription until the carrier config changes.
 */
public class MmsConfig {
    private static final String TAG = "MessagingApp";
    /** Size limit of an MMS when the carrier gives none, in bytes. */
    private static final int DEFAULT_MAX_MESSAGE_SIZE = 300 * 1024;

    /**
     * Keyed by the resolved subscription id, so -1 and the default SMS subscription's own id share
     * one entry. Every access holds the map's own lock.
     */
    private static final Map<Integer, MmsConfig> sConfigs = new HashMap<>();

    public final int subId;
    public final Bundle bundle;

    private MmsConfig(int subId, Bundle bundle) {
        this.subId = subId;
        // A missing bundle becomes an empty one, so every getter falls back to its default value.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** The config of the subscription; -1 (or any invalid id) means the default SMS subscription. */
    public static MmsConfig get(int subId) {
        int realSubId = SubscriptionManager.isValidSubscriptionId(subId) ? subId
                : SubscriptionManager.getDefaultSmsSubscriptionId();
        // Loading happens under the lock, so two callers never load and store one subscription
        // twice.
        synchronized (sConfigs) {
            MmsConfig config = sConfigs.get(realSubId);
            if (config == null) {
                config = load(realSubId);
                sConfigs.put(realSubId, config);
            }
            return config;
        }
    }

    public static MmsConfig forSubscription(int subId) {
        return get(subId);
    }

    public static MmsConfig forSubId(int subId) {
        return get(subId);
    }

    private static MmsConfig load(int subId) {
        Bundle values = null;
        try {
            SmsManager manager = SubscriptionManager.isValidSubscriptionId(subId)
                    ? SmsManager.getSmsManagerForSubscriptionId(subId) : SmsManager.getDefault();
            values = manager.getCarrierConfigValues();
        } catch (RuntimeException e) {
            Logger.w(TAG, "MmsConfig: no carrier config for subscription " + subId, e);
        }
        return new MmsConfig(subId, values);
    }

    /** Drops the kept configs (carrier config changed); with reloadNow the default one loads again. */
    public static void reload(boolean reloadNow) {
        synchronized (sConfigs) {
            // Later get() calls load again from SmsManager.
            sConfigs.clear();
        }
        if (reloadNow) {
            get(-1);
        }
    }

    public static void flush(boolean reloadNow) {
        reload(reloadNow);
    }

    public int getMaxMessageSize() {
        return bundle.getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, DEFAULT_MAX_MESSAGE_SIZE);
    }

    public long getMaxSize() {
        return getMaxMessageSize();
    }

    /** The MMS size limit of the default subscription. */
    public static long getDefaultMaxSize() {
        return get(-1).getMaxMessageSize();
    }

    /** The most recipients one message may have; no carrier limit (negative) means no limit. */
    public int getRecipientLimit() {
        int limit = bundle.getInt(SmsManager.MMS_CONFIG_RECIPIENT_LIMIT, Integer.MAX_VALUE);
        // A carrier value of -1 gives Integer.MAX_VALUE.
        return limit < 0 ? Integer.MAX_VALUE : limit;
    }

    public boolean isAutoRetrieveEnabled() {
        return bundle.getBoolean(SmsManager.MMS_CONFIG_MMS_ENABLED, true);
    }

    public boolean hasSubscriptionEnabled() {
        // Goes by the resolved id, so it is false only when no valid default SMS subscription
        // existed at load time.
        return SubscriptionManager.isValidSubscriptionId(subId);
    }

    /** The address the carrier wants as default recipient address (e.g. for e-mail over SMS). */
    public String getDefaultAddress() {
        return bundle.getString(SmsManager.MMS_CONFIG_EMAIL_GATEWAY_NUMBER);
    }

    /** Whether the user has RCS switched on in this app. */
    public boolean isRcsEnabled() {
        return com.garvivan.services.rcs.RcsClientApi.isRcsEnabled(((app.bugle.AppContext) app.bugle.AppHolder.instance).context);
    }

    /** The RCS server address set in the debug menu; null means the default server. */
    public String getServerAddress() {
        return app.file.DebugServerConfig.getServer();
    }
}
