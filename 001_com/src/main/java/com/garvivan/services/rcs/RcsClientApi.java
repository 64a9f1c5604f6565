package com.garvivan.services.rcs;

import android.content.Context;

import com.garvivan.services.rcs.utils.RcsEnableUtils;

/**
 * Static entry of the app into the RCS client API: binds the stack's services through
 * RcsServiceApi and switches RCS on or off in the stack's settings.
 */
public final class RcsClientApi {

    /** True between the listener's onServiceConnected and onServiceDisconnected. */
    public static volatile boolean sConnected;

    /**
     * Binds every service; the listener hears once all required ones are bound.
     */
    public static void init(Context context, final RcsServiceListener listener) {
        // listener must not be null; the wrapper calls it without a check.
        RcsServiceApi.getInstance().init(context, new RcsServiceListener() {
            @Override
            public void onServiceConnected() {
                // The flag is set before the app's listener runs, so it already sees
                // isServiceConnected() true. On loss it already sees false.
                sConnected = true;
                listener.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ReasonCode reasonCode) {
                sConnected = false;
                listener.onServiceDisconnected(reasonCode);
            }
        });
    }

    public static boolean isServiceConnected() {
        return sConnected;
    }

    public static boolean isRcsEnabled(Context context) {
        return RcsEnableUtils.getRCSEnableStatus(context);
    }

    /**
     * Sets the activation flag and starts the stack; returns whether the flag now reads on.
     */
    public static boolean enableRcs(Context context) {
        // The flag is written before the stack is started. The result is a fresh read of the flag,
        // not the requested value.
        RcsEnableUtils.setRCSEnable(context, true);
        RcsEnableUtils.startService(context);
        return RcsEnableUtils.getRCSEnableStatus(context);
    }

    /**
     * Clears the activation flag; returns whether it now reads off.
     */
    public static boolean disableRcs(Context context) {
        RcsEnableUtils.setRCSEnable(context, false);
        return !RcsEnableUtils.getRCSEnableStatus(context);
    }
}
