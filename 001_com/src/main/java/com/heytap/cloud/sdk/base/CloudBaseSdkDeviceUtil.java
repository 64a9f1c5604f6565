/*
 * Checks whether the cloud service package is present and flagged as a system app.
 * isCloudServiceLegal combines isPackageInstalled and isSystemApp and logs the result. Both
 * helpers query the package manager again on every call, with nothing cached.
 */
package com.heytap.cloud.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 设备工具.
 * */
public class CloudBaseSdkDeviceUtil {
    /**
     * 本地日志前缀.
     */
    public static String TAG = "DeviceUtil";

    /**
     * cloud服务包名.
     */
    public static final String CLOUDSERVICE_PKG = "com.heytap.cloud";

    /**
     * 功能描述:cloud云服务是否合法，检查是否已安装且为系统APP.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isCloudServiceLegal(Context context) {
        // The && short-circuits, so isSystemApp runs only after the package lookup succeeded.
        boolean success = isPackageInstalled(context, CLOUDSERVICE_PKG)
                && isSystemApp(context, CLOUDSERVICE_PKG) ;
        CloudLogUtils.i(TAG, "cloudServiceLegal:" + success);
        return success;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // The lookup result is discarded; reaching the next line is what marks the package as
            // installed. Any exception, not only a missing package, counts as not installed.
            packageManager.getPackageInfo(packageName, 1);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    /**
     * 功能描述:判断这个app是否为系统应用.
     *
     * @param context     context
     * @param packageName packageName
     * @return boolean
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean isSystemApp;
        // A null context or an empty package name skips the lookup and falls through to the final
        // false.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "isSystemApp NameNotFoundException, packageName is " + packageName + " return false");

                return false;
            }

            // FLAG_SYSTEM marks apps installed on the system image. A missing ApplicationInfo also
            // counts as not a system app.
            isSystemApp = applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystemApp) {
                Log.d(TAG, " " + packageName + " is system app");
                return true;
            }
        }

        Log.d(TAG, " " + packageName + " is not system app");

        return false;
    }

}
