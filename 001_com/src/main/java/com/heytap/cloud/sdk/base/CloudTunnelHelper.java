/*
 * Sends numbered requests to a remote service over a binder interface and returns results through
 * an ICloudBaseCallBack. Each public request first calls bindSyncServiceBlock. If an agent and a
 * connection object already exist it returns at once; otherwise it binds by intent action inside
 * the cloud package and blocks until the connection arrives or the retries run out.
 * CloudSyncConnectionHooker publishes or clears mCloudAgent and mIsServiceConnected under
 * mServiceConnectLock and wakes the waiting thread. If the agent is still null after binding, the
 * request is dropped with only a log line.
 */
package com.heytap.cloud.sdk.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 云同步管道方法封装类
 */
public class CloudTunnelHelper {

    public static final String TAG = "CloudTunnelHelper";
    /**
     * 连接超时的重试时间
     */
    public static final int SERVICE_CONNECT_RETRY_DURATION = 3000;
    /**
     * 最大重试数
     */
    public static final int SERVICE_CONNECT_RETRY_TIMES = 3;
    /**
     * 连接对端服务的 action
     */
    public static final String ACTION_REMOTE_CALL_SYNC_SERVICE = "com.heytap.cloud.CLOUD_BASE_TUNNEL_SERVICE";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    public static volatile CloudTunnelHelper sInstance;

    /**
     * 连接服务标记位
     */
    public volatile boolean mIsServiceConnected = false;

    /**
     * Lets the binder callback hand the connected agent to the thread blocked in
     * bindSyncServiceBlock.
     */
    public final Object mServiceConnectLock = new Object();

    /**
     * Assigned only after bindService succeeds and not cleared on disconnect. After a disconnect,
     * mCloudAgent is null while this stays set, so the next request binds again.
     */
    public CloudSyncConnectionHooker mConnectionHooker;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, which is why each
     * request checks it after binding.
     */
    public ICloudBaseTunnelAidl mCloudAgent;

    public static CloudTunnelHelper getInstance() {
        if (sInstance == null) {
            synchronized (CloudTunnelHelper.class) {
                if (sInstance == null) {
                    sInstance = new CloudTunnelHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询相册的通知信息（未上传的图片个数，未上传的视频个数，是否有图片或视频增量）
     *
     * @param context 上下文
     * @param callBack 回调
     */

    public void queryGalleryNotificationInfo(Context context, int unuploadPictures, int unuploadVideos, boolean hasIncrement, ICloudBaseCallBack callBack) {
        CloudLogUtils.i(TAG, "queryGalleryNotificationInfo");

        bindSyncServiceBlock(context);

        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return;
        }

        Map params = new HashMap<>();
        params.put("key_unupload_picture", unuploadPictures);
        params.put("key_unupload_vedio", unuploadVideos);
        params.put("key_has_increment", hasIncrement);
        try {
            CloudLogUtils.i(TAG, "queryGalleryNotificationInfo    execute2");
            // Request code 103 goes out with an empty first argument and the three counts and flag
            // in a raw map; querySpaceNotEnough uses the same channel with code 101 and no params.
            mCloudAgent.execute2("", 103, params, callBack);
        } catch (RemoteException e) {
            CloudLogUtils.e(TAG, "RemoteException == " + e.toString());
        }
    }

    /**
     * 查询云空间将要满的信息（包括，信息，图片，视频）
     *
     * @param context 上下文
     * @param callBack 回调
     * @return boolean 是否已下发数据
     */

    public boolean querySpaceNotEnough(Context context, ICloudBaseCallBack callBack) {
        CloudLogUtils.i(TAG, "querySpaceNotEnough");

        bindSyncServiceBlock(context);

        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return false;
        }

        try {
            // True means only that the request was dispatched without a RemoteException, not that
            // the callback has fired.
            mCloudAgent.execute2("", 101, null, callBack);
            return true;
        } catch (RemoteException e) {
            CloudLogUtils.e(TAG, "RemoteException == " + e.toString());
        }
        return false;
    }

    /**
     * 绑定到相应服务，同一时间只允许支持binder一次
     *
     * @param context 上下文
     */
    private synchronized void bindSyncServiceBlock(Context context) {

        // The method is synchronized on the instance, so concurrent callers bind one at a time,
        // and a later caller usually finds the agent set and returns early.
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return;
        }

        if (mCloudAgent != null && mConnectionHooker != null) {
            return;
        }

        CloudLogUtils.d(TAG, "mAgentService is null, start bind.");
        String targetName = CloudBaseUtils.getCloudPackageName(context);
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "bindSyncServiceBlock. TextUtils.isEmpty(targetName) is true.");
            return;
        }

        CloudSyncConnectionHooker remoteConnectionHooker = new CloudSyncConnectionHooker();
        Intent i = new Intent(ACTION_REMOTE_CALL_SYNC_SERVICE);
        i.setPackage(targetName);
        // Binding needs an explicit component. If no matching service resolves, this returns null
        // and the method gives up without binding.
        i = CloudBaseUtils.createExplicitFromImplicitIntent(context, i);
        if (i == null) {
            return;
        }
        boolean isBindSuccess = false;
        try {
            isBindSuccess = context.bindService(i, remoteConnectionHooker, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "bindService error: " + e.getMessage());
        }

        if (!isBindSuccess) {
            CloudLogUtils.e(TAG, "bindSyncServiceBlock failed !");
            return;
        } else {
            CloudLogUtils.i(TAG, "bindSyncServiceBlock success !");
            mConnectionHooker = remoteConnectionHooker;
        }

        int retryTimes = 0;
        // The loop stops as soon as the flag is true. Otherwise it rechecks after each wake-up or
        // timeout, at most three times.
        while (retryTimes < SERVICE_CONNECT_RETRY_TIMES && !mIsServiceConnected) {
            retryTimes++;
            synchronized (mServiceConnectLock) {
                try {
                    // The wait grows with each attempt: 3000, 6000 and 9000 ms, so an unanswered
                    // bind blocks the caller for up to 18000 ms.
                    int retryDuration = SERVICE_CONNECT_RETRY_DURATION * retryTimes;
                    mServiceConnectLock.wait(retryDuration);
                    CloudLogUtils.i(TAG, "mServiceConnectLock.wait   retryTimes = " + retryTimes + "  mIsServiceConnected = " + mIsServiceConnected);
                } catch (Exception e) {
                    CloudLogUtils.e(TAG, "bindService e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 云同步aidl跨进程连接回调
     */
    public final class CloudSyncConnectionHooker implements ServiceConnection {
        /**
         * The private constructor means only the enclosing helper creates connections.
         */
        private CloudSyncConnectionHooker() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            CloudLogUtils.d(TAG, "onServiceConnected, " + componentName);
            synchronized (mServiceConnectLock) {
                // The agent is set before the flag and the notifyAll, all under the lock, so a
                // woken waiter that sees the flag also sees the agent.
                mCloudAgent = ICloudBaseTunnelAidl.Stub.asInterface(iBinder);
                mIsServiceConnected = true;
                mServiceConnectLock.notifyAll();
                CloudLogUtils.d(TAG, "onServiceConnected, " + "mIsServiceConnected = true;");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            CloudLogUtils.d(TAG, "onServiceDisconnected" + componentName);
            synchronized (mServiceConnectLock) {
                // Clearing both values lets the next request's bindSyncServiceBlock skip its early
                // return and bind again.
                mIsServiceConnected = false;
                mCloudAgent = null;
                CloudLogUtils.d(TAG, "onServiceConnected, " + "mIsServiceConnected = false;");
            }
        }
    }


}
