/*
 * Checks facts about the cloud service package through PackageManager. It can tell whether a
 * calling uid belongs to that package, and whether the package is installed and flagged as a
 * system app. Lookup failures give false rather than an exception.
 */
package com.heytap.cloud.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cloud.sdk.base.CloudLogUtils;

public class SyncSdkDeviceUtil {
    public static final String CLOUDSERVICE_PKG = "com.heytap.cloud";
    public static String TAG = "DeviceUtil";

    /**
     * Several packages can share a uid, so the call counts as from the cloud service if any of
     * them matches.
     */
    public static boolean isCloudServiceCall(Context context, int uid) {
        try {
            PackageManager pm = context.getPackageManager();
            String[] packages = pm.getPackagesForUid(uid);
            if (packages != null) {
                for (String name : packages) {
                    if (CLOUDSERVICE_PKG.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "e:" + e);
        }
        return false;
    }

    /**
     * Both checks must pass; an exception in either one, such as a null context, is logged and
     * gives false.
     */
    public static boolean isCloudServiceLegal(Context context) {
        boolean cloudServiceLegal = false;
        try {
            if (isPackageInstalled(context, CLOUDSERVICE_PKG) && isSystemApp(context, CLOUDSERVICE_PKG)) {
                cloudServiceLegal = true;
            }
            CloudLogUtils.i(TAG, "cloudServiceLegal:" + cloudServiceLegal);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "e:" + e);
        }
        return cloudServiceLegal;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether the lookup throws matters here; NameNotFoundException means the package
            // is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            ApplicationInfo app = null;
            try {
                app = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "isSystemApp NameNotFoundException, packageName is " + packageName + " return false");
                return false;
            }
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM. A missing ApplicationInfo or a cleared bit
            // goes on to the "not system app" result.
            if (!(app == null || (app.flags & 1) == 0)) {
                Log.d(TAG, " " + packageName + " is system app");
                return true;
            }
        }
        Log.d(TAG, " " + packageName + " is not system app");
        return false;
    }
}
