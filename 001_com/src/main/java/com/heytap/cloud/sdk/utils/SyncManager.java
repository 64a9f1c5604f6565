/*
 * Sends a data-changed broadcast for a named module to the cloud service package, using one shared
 * instance created on first use. Each send passes through a chain of checks in order: the cloud
 * service package must be present and a system app, the arguments must be valid, the throttle
 * interval must have passed, and the target package name must resolve. Only then is the send time
 * recorded and the broadcast sent, restricted by a permission.
 */
package com.heytap.cloud.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.cloud.sdk.base.CloudBaseUtils;
import com.heytap.cloud.sdk.base.CloudLogUtils;

public class SyncManager {
    public final String ACTION_DATA_CHANGE = "com.heytap.cloud.action.DATA_CHANGED";
    public final String PERMISSION_DATA_CHANGE = "heytap.permission.cloud.ACCESS_SYNC_SERVICE";
    public final String EXTRA_APP = "DATA";
    public final String EXTRA_RECOVER_FLAG = "NEED_RECOVERY";
    public final String TAG = "SyncManager";
    public long mLastSendDataChangeMsgTime = 0;
    /**
     * Minimum gap in milliseconds between two broadcasts from this instance.
     */
    public long mTimestampSendDataChangeMsg = 3000;
    public static SyncManager sInstance;

    public SyncManager() {
    }

    /**
     * The class lock makes sure concurrent first callers share a single instance.
     */
    public static SyncManager getInstance() {
        synchronized (SyncManager.class) {
            if (sInstance == null) {
                sInstance = new SyncManager();
            }
        }
        return sInstance;
    }

    public void sendSyncDataChangeMsg(Context context, String moduleName, boolean needRecover) {
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(context)) {
            CloudLogUtils.e(TAG, "CloudService Not Legal");
            return;
        }
        if (context == null || TextUtils.isEmpty(moduleName)) {
            CloudLogUtils.e(TAG, "(context == null) || TextUtils.isEmpty(moduleName) is true.");
            return;
        }
        long now = System.currentTimeMillis();
        // Example: if the last send was at 10000 ms and now is 12500 ms, the gap of 2500 is below
        // 3000, so this call is dropped.
        if (now - mLastSendDataChangeMsgTime < mTimestampSendDataChangeMsg) {
            CloudLogUtils.i(TAG, "sendSyncDataChangeMsg sent to many.");
            return;
        }

        String targetName = CloudBaseUtils.getCloudPackageName(context);
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "sendSyncDataChangeMsg. TextUtils.isEmpty(targetName) is true.");
            return;
        }
        // The time is stored only once the target is known, so calls that stop earlier do not
        // start a new throttle window; a broadcast that then throws still counts as sent.
        mLastSendDataChangeMsgTime = now;
        Intent intent = new Intent(ACTION_DATA_CHANGE);
        // Addressing the intent to the cloud package, and requiring the permission, limits who
        // receives it.
        intent.setPackage(targetName);
        intent.putExtra(EXTRA_APP, moduleName);
        intent.putExtra(EXTRA_RECOVER_FLAG, needRecover);
        try {
            context.sendBroadcast(intent, PERMISSION_DATA_CHANGE);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "sendSyncDataChangeMsg failed. error = " + e.toString());
        }
    }

    /**
     * Returns the current throttle interval.
     */
    public long setTimestampSendDataChangeMsg() {
        return mTimestampSendDataChangeMsg;
    }

    public void setTimestampSendDataChangeMsg(long timestamp) {
        this.mTimestampSendDataChangeMsg = timestamp;
    }
}
