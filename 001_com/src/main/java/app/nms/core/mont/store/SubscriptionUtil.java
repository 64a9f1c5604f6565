package app.nms.core.mont.store;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.nms.core.SimSubscription;

import java.util.List;

/** Finds the active SIM of an IMSI. */
public final class SubscriptionUtil {
    private SubscriptionUtil() {
    }

    /** The active SIM whose IMSI is imsi, or null (none, or the phone state may not be read). */
    public static SimSubscription findSubscription(Context context, String imsi) {
        if (imsi == null) {
            return null;
        }
        // Either service may be missing, for example without telephony; that gives null.
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (sm == null || tm == null) {
            return null;
        }
        try {
            List<SubscriptionInfo> infos = sm.getActiveSubscriptionInfoList();
            if (infos == null) {
                return null;
            }
            for (SubscriptionInfo info : infos) {
                int subId = info.getSubscriptionId();
                // The IMSI is read per subscription through a TelephonyManager bound to that
                // subId. Reading it needs phone-state access; without it the SecurityException
                // ends the search with null.
                if (imsi.equals(tm.createForSubscriptionId(subId).getSubscriberId())) {
                    // subId is passed on as a string.
                    return new SimSubscription(String.valueOf(subId), imsi, info.getNumber());
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    /** Forgets the cached mapping of a SIM that is no longer in the phone. */
    public static void refreshSubscription(Context context, String imsi) {
        // Also removes the mapping when the SIM is present but its IMSI can't be read, since that
        // too gives null.
        if (findSubscription(context, imsi) == null) {
            MappingCache.getInstance().removeMapping(imsi);
        }
    }
}
