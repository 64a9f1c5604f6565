// Stand-in for the device's RCS framework switch (a system API of the phones the app ships on),
// which can't be had here. The framework counts as available when the RCS service package is
// installed; its on/off state is kept in this process.
package com.garvivan.services.rcs.framework;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RcsFramework {

    /** Package of the RCS service that the app binds to. */
    public static final String SERVICE_PACKAGE = "com.garvivan.rcs";

    private static boolean enabled = true;

    private RcsFramework() {
    }

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }
}
