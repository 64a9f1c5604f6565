package com.garvivan.services.rcs.support;

import android.content.Context;

import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.utils.RcsEnableUtils;

/**
 * Whether RCS can be used at all (the stack is bound and switched on) and whether it is registered.
 */
public final class SupportApi {

    public static volatile SupportApi mInstance;

    /**
     * Lazy singleton with double-checked locking. Because mInstance is volatile, the check outside
     * the lock sees a fully built object.
     */
    public static SupportApi getInstance() {
        if (mInstance == null) {
            synchronized (SupportApi.class) {
                if (mInstance == null) {
                    mInstance = new SupportApi();
                }
            }
        }
        return mInstance;
    }

    public boolean isAvailable(Context context) {
        // True only when bound to the stack and the RCS switch is on. The binding check comes
        // first and short-circuits.
        return RcsClientApi.isServiceConnected() && RcsEnableUtils.getRCSEnableStatus(context);
    }

    public boolean isOnline() {
        return RcsServiceApi.getInstance().isOnline();
    }
}
