/*
 * Resolves which cloud service package is installed and checks intents against the package
 * manager. getCloudPackageName prefers the fixed current package and falls back to an older one
 * from getOldPkg. createExplicitFromImplicitIntent turns an implicit service intent into an
 * explicit one when exactly one service matches. The older package name is built on first use and
 * cached in OLD_PACKAGE.
 */
package com.heytap.cloud.sdk.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * 云端基本工具
 */
public class CloudBaseUtils {
    /**
     * 日志前缀.
     */
    public static final String TAG = "CloudBaseUtils";

    /**
     * Empty until getOldPkg fills it. Any non-empty value placed here is returned as is by
     * getOldPkg.
     */
    public static String OLD_PACKAGE="";


    /**
     * 功能描述: 将intent变成显式调用，设置setComponent.
     *
     * @param context        context
     * @param unexplicitIntent 隐式调用intent
     * @return 设置setComponent后的intent
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent unexplicitIntent) {
        // Retrieve all services that can match the given intent
        if (unexplicitIntent == null || context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(unexplicitIntent, 0);

        // Make sure only one match was found
        if (resolveInfo == null || 1 != resolveInfo.size()) {
            // Both zero matches and several matches return null, so the caller never gets an
            // intent for an ambiguous service.
            return null;
        }

        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(unexplicitIntent);

        // Set the component to be explicit
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    /**
     * 功能描述:获取云端SDK包名.
     *
     * @param context context
     * @return 包名字符串
     */
    public static String getCloudPackageName(Context context) {
        if (context == null) {
            CloudLogUtils.e(TAG, "getCloudPackageName. context == null");
            return null;
        }

        // Stays empty when neither package is installed. Callers must therefore treat both null
        // (no context) and an empty result as no cloud app, which TextUtils.isEmpty does.
        String targetName = "";
        if (isPackageInstalled(context, "com.heytap.cloud")) {//新包名安装
            targetName = "com.heytap.cloud";
        } else if (isPackageInstalled(context, getOldPkg())) {//旧包名安装
            targetName = getOldPkg();
        }
        return targetName;
    }

    public static String getOldPkg(){

        // Once OLD_PACKAGE is non-empty the cached value is returned, so the string is built only
        // on the first call.
        if(!TextUtils.isEmpty(OLD_PACKAGE)){
            return OLD_PACKAGE;
        }
        // 旧包名由反转后的字符串拼接而成
        StringBuilder oa = new StringBuilder("so").append("roloc");

        // reverse() reverses the builder in place, and its text is joined between the fixed
        // segments.
        OLD_PACKAGE = "com" + "." + oa.reverse() + "." + "cloud";

        return OLD_PACKAGE;

    }

    public static boolean isIntentExistingActivity(Context context, Intent intent) {
        if (intent == null || context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY, the same
        // matching that startActivity uses for an implicit intent.
        return resInfo.size() > 0;
    }

    public static boolean isIntentExistingBroadcastReceiver(Context context, Intent intent) {
        if (null == intent || null == context) {
            return false;
        }
        // Changes the caller's own intent, so the package restriction stays on it after this
        // method returns.
        intent.setPackage("com.heytap.cloud");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> broadcastReceivers = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return broadcastReceivers.size() > 0;
    }

    /**
     * Needs a non-null context. Only NameNotFoundException is caught; it is logged and turned into
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            CloudLogUtils.e(TAG, "isPackageInstalled failed. error = " + e.getMessage());
            return false;
        }
        return true;
    }

}
