/*
 * Sends four kinds of trigger broadcasts (face cluster request, face cluster result, dictionary
 * update, scene OCR update) to the cloud app's package, each tagged with the caller's package
 * under "from_app". Each send method takes the same steps: check the device, reject a null
 * context, throttle against its own timestamp field with a 10-second interval, resolve the target
 * package, record the send time, then broadcast. The four throttles are independent, so a call of
 * one kind never holds back another kind. The shared instance keeps the timestamps as plain fields
 * updated without locking.
 */
package com.heytap.cloud.sdk.ocr;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.cloud.sdk.base.CloudBaseUtils;
import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.utils.SyncSdkDeviceUtil;

public class CloudAiSyncManager {
    /**
     * Set lazily by getInstance; the throttle timestamps live on this one instance.
     */
    public static CloudAiSyncManager sInstance = null;

    public final String TAG = "CloudAiSyncManager";

    public final long mLastSendDataChangeMsgTime = 0;
    /**
     * Each timestamp starts at 10,000 ms after the epoch, so on the first call the elapsed time is
     * far above the interval and the throttle passes.
     */
    public long mTimestampSendClusterTriggerMsg = 10 * 1000;
    public long mTimestampSendGetClusterResultMsg = 10 * 1000;
    public long mTimestampSendUpdateDictionaryMsg = 10 * 1000;
    public long mTimestampSendUpdateOcrMsg = 10 * 1000;
    private static final long SEND_MSG_INTERVAL = 10 * 1000;

    /**
     * get instance
     *
     * @return instance of sync manager
     */
    public static CloudAiSyncManager getInstance() {
        // The whole check runs under the class lock, so every call takes the lock and only one
        // instance is created here.
        synchronized (CloudAiSyncManager.class) {
            if (sInstance == null) {
                synchronized (CloudAiSyncManager.class) {
                    sInstance = new CloudAiSyncManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * send cluster request msg
     *
     * @param context context
     * @return result
     */
    public boolean sendClusterTriggerMsg(Context context) {
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        if (context == null) {
            CloudLogUtils.e(TAG, "(context == null) is true.");
            return false;
        }
        // Example: with the last send at 100,000 ms, a call at 105,000 gives 5,000, below 10,000,
        // and returns false; a call at 110,000 gives exactly 10,000 and goes ahead.
        long currentTimestamp = System.currentTimeMillis();
        // The elapsed time is measured from this method's own field. That field is overwritten
        // with the send time after each successful check.
        if ((currentTimestamp - mTimestampSendClusterTriggerMsg) < SEND_MSG_INTERVAL) {
            CloudLogUtils.i(TAG, "sendSyncDataChangeMsg sent to many.");
            return false;
        }
        String targetName = CloudBaseUtils.getCloudPackageName(context);
        // An empty package name fails before the timestamp is touched, so the next call is not
        // throttled.
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "sendSyncDataChangeMsg. TextUtils.isEmpty(targetName) is true.");
            return false;
        }
        boolean success = true;
        // The time is stored before sending, so a broadcast that throws still blocks retries for
        // the next 10 seconds.
        mTimestampSendClusterTriggerMsg = currentTimestamp;
        Intent intent = new Intent("heytap.intent.action.gallery3d.FACE_CLUSTER_REQUEST_TRIGGER");
        // setPackage limits delivery to the cloud app's package.
        intent.setPackage(targetName);
        intent.putExtra("from_app", context.getPackageName());
        try {
            // Any exception from sendBroadcast is logged and turned into a false result rather
            // than thrown.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            success = false;
            CloudLogUtils.e(TAG, "sendSyncDataChangeMsg failed. error = " + e.toString());
        }
        return success;
    }

    /**
     * send cluster result msg
     *
     * @param context context
     * @return result
     */
    public boolean sendGetClusterResultMsg(Context context) {
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        if (context == null) {
            CloudLogUtils.e(TAG, "(context == null) is true.");
            return false;
        }
        long currentTimestamp = System.currentTimeMillis();
        // Same throttle as the cluster trigger but on its own field, so a recent cluster trigger
        // does not hold this request back.
        if ((currentTimestamp - mTimestampSendGetClusterResultMsg) < SEND_MSG_INTERVAL) {
            CloudLogUtils.i(TAG, "sendGetClusterResultMsg sent to many.");
            return false;
        }
        String targetName = CloudBaseUtils.getCloudPackageName(context);
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "sendGetClusterResultMsg. TextUtils.isEmpty(targetName) is true.");
            return false;
        }
        boolean success = true;
        mTimestampSendGetClusterResultMsg = currentTimestamp;
        Intent intent = new Intent("heytap.intent.action.gallery3d.FACE_CLUSTER_RESULT_TRIGGER");
        intent.setPackage(targetName);
        intent.putExtra("from_app", context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            success = false;
            CloudLogUtils.e(TAG, "sendGetClusterResultMsg failed. error = " + e.toString());
        }
        return success;
    }

    /**
     * send get dictionary msg
     *
     * @param context context
     * @return result
     */
    public boolean sendGetDictionaryMsg(Context context) {
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        if (context == null) {
            CloudLogUtils.e(TAG, "(context == null) is true.");
            return false;
        }
        long currentTimestamp = System.currentTimeMillis();
        // Throttled only by the dictionary timestamp, independent of the cluster and OCR requests.
        if ((currentTimestamp - mTimestampSendUpdateDictionaryMsg) < SEND_MSG_INTERVAL) {
            CloudLogUtils.i(TAG, "sendGetDictionaryMsg sent to many.");
            return false;
        }
        String targetName = CloudBaseUtils.getCloudPackageName(context);
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "sendGetDictionaryMsg. TextUtils.isEmpty(targetName) is true.");
            return false;
        }
        boolean success = true;
        mTimestampSendUpdateDictionaryMsg = currentTimestamp;
        Intent intent = new Intent("com.heytap.cloud.action.UPDATE_DICTIONARY_DATA");
        intent.setPackage(targetName);
        intent.putExtra("from_app", context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            success = false;
            CloudLogUtils.e(TAG, "sendGetDictionaryMsg failed. error = " + e.toString());
        }
        return success;
    }

    /**
     * request ocr data
     *
     * @param context context
     * @return result
     */
    public boolean sendGetOcrMsg(Context context) {
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        if (context == null) {
            CloudLogUtils.e(TAG, "(context == null) is true.");
            return false;
        }
        long currentTimestamp = System.currentTimeMillis();
        // Throttled only by the OCR timestamp, so a recent dictionary request does not delay it.
        if ((currentTimestamp - mTimestampSendUpdateOcrMsg) < SEND_MSG_INTERVAL) {
            CloudLogUtils.i(TAG, "sendGetDictionaryMsg sent to many.");
            return false;
        }
        String targetName = CloudBaseUtils.getCloudPackageName(context);
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "sendGetDictionaryMsg. TextUtils.isEmpty(targetName) is true.");
            return false;
        }
        boolean success = true;
        mTimestampSendUpdateOcrMsg = currentTimestamp;
        Intent intent = new Intent("com.heytap.cloud.action.UPDATE_SCENE_OCR_DATA");
        intent.setPackage(targetName);
        intent.putExtra("from_app", context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            success = false;
            CloudLogUtils.e(TAG, "sendGetDictionaryMsg failed. error = " + e.toString());
        }
        // True means the broadcast was handed to the system without an exception; whether the
        // receiver acts on it is not reported.
        return success;
    }
}
