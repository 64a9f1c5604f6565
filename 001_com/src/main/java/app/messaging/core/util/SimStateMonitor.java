package app.messaging.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells the state of the SIM card (TelephonyManager.SIM_STATE_*).
 */
public class SimStateMonitor {
    private final Context context;

    public SimStateMonitor(Context context) {
        this.context = context;
    }

    public int getState() {
        // Looked up on each call, so the state read is the current one.
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, the state is reported as unknown instead of failing.
        return telephony == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephony.getSimState();
    }
}
