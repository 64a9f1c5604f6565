package app.nms.core.mont.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.bugle.AppContext;

import com.heytap.mcssdk.PushManager;

/**
 * The last device-mapping request of each SIM (by IMSI), kept so a push can resend it, and the
 * client id under which the Mont server knows this device.
 */
public final class MappingCache {
    private static final String PREFS = "nms_mapping";
    private static final String KEY_REG_ID = "reg_id";
    /**
     * Each SIM's mapping is stored under mapping_ plus its IMSI. A null imsi gives the key
     * "mapping_null".
     */
    private static final String KEY_MAPPING_PREFIX = "mapping_";
    private static final MappingCache sInstance = new MappingCache();

    public static MappingCache getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Fetched on every call and private to this app.
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getMapping(String imsi) {
        return prefs().getString(KEY_MAPPING_PREFIX + imsi, null);
    }

    public boolean isMappingDataEmpty(String imsi) {
        // A missing mapping and an empty string both count as empty.
        return TextUtils.isEmpty(getMapping(imsi));
    }

    public void saveMapping(String imsi, String mapping) {
        // apply writes to disk later, but getMapping sees the new value at once.
        prefs().edit().putString(KEY_MAPPING_PREFIX + imsi, mapping).apply();
    }

    public void removeMapping(String imsi) {
        prefs().edit().remove(KEY_MAPPING_PREFIX + imsi).apply();
    }

    /** The registration id the push SDK hands back when the app registers; kept once it has. */
    public synchronized String getRegId() {
        // Registration answers through the callback, possibly later, so calls return null until an
        // id has been stored. A nonzero code stores nothing, and the next call registers again.
        // synchronized only keeps two threads from starting registration at the same moment.
        if (prefs().getString(KEY_REG_ID, null) == null) {
            PushManager.getInstance().register(AppContext.getContext(), (code, registerId) -> {
                if (code == 0) {
                    prefs().edit().putString(KEY_REG_ID, registerId).apply();
                }
            });
        }
        return prefs().getString(KEY_REG_ID, null);
    }
}
