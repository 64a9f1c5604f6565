/*
 * Base for a bound service that receives push data over a Messenger and hands it to the subclass's
 * onPushDataTransparent. onCreate starts a background HandlerThread, builds the handler through
 * initHandler and wraps it in a Messenger. onBind then returns that Messenger's binder. onCreate,
 * onBind and onDestroy each first check that the cloud service package is installed as a system
 * app, and stop if it is not. Incoming messages are checked against the sender's uid before the
 * payload is read.
 */
package com.heytap.cloud.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.utils.StaticHandler;
import com.heytap.cloud.sdk.utils.SyncSdkDeviceUtil;

/**
 * 推送
 */
public abstract class PushAgentService extends Service {
    public static final String TAG = "PushAgentService";
    public Messenger mMessenger;
    /**
     * Set by initHandler, which subclasses may override. A null handler leaves mMessenger unset.
     */
    public Handler mHandler;
    public IBinder mBinder;
    public HandlerThread mAsyncThread;

    public abstract void onPushDataTransparent(String pushMessage);

    public void initHandler() {
        // Uses the main looper, so onPushDataTransparent is called on the main thread, not on
        // mAsyncThread.
        this.mHandler = new PushMessengerHandler(this, this.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(!SyncSdkDeviceUtil.isCloudServiceLegal(this)){
            CloudLogUtils.e(TAG,"CloudService Not Legal");
            return null;
        }
        // The binder is created once and the same one is returned for every later bind.
        if (this.mBinder == null) {
            CloudLogUtils.i(TAG, "onBind");
            this.mBinder = this.mMessenger.getBinder();
        }

        return this.mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(!SyncSdkDeviceUtil.isCloudServiceLegal(this)){
            CloudLogUtils.e(TAG,"CloudService Not Legal");
            return;
        }
        CloudLogUtils.d(TAG, "onCreate");
        mAsyncThread = new HandlerThread("cloud_async_thread");
        mAsyncThread.start();
        // Must run before the Messenger is built, because the Messenger wraps whatever handler
        // this leaves in mHandler.
        this.initHandler();
        if (this.mHandler != null) {
            this.mMessenger = new Messenger(this.mHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(!SyncSdkDeviceUtil.isCloudServiceLegal(this)){
            CloudLogUtils.e(TAG,"CloudService Not Legal");
            return;
        }
        CloudLogUtils.i(TAG, "onDestroy");

        if (this.mAsyncThread != null) {
            // quitSafely lets messages already due on the thread finish before the thread stops.
            mAsyncThread.quitSafely();
        }
    }

    public static class PushMessengerHandler extends StaticHandler<PushAgentService> {

        public PushMessengerHandler(PushAgentService instance, Looper looper) {
            super(instance, looper);
        }

        @Override
        public void handleMessage(Message msg, PushAgentService instance) {

            CloudLogUtils.d(TAG, "PushMessengerHandler handleMessage " + msg.what + ", msg.arg1:" + msg.arg1);
            // sendingUid is -1 when the platform did not record a sender. Such messages skip the
            // uid check below and are still processed.
            final int callerUid = msg.sendingUid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                    callerUid != -1 && !SyncSdkDeviceUtil.isCloudServiceCall(instance, callerUid)) { //checkAuth
                CloudLogUtils.e(TAG, "cloudServiceCall: false");
                return;
            }
            Bundle data = msg.getData();
            // The class loader is set before any value is read, so the bundle can unparcel classes
            // loaded by this app.
            data.setClassLoader(PushMessengerHandler.class.getClassLoader());
            CloudLogUtils.d(TAG, "handleMessage() msg id = " + msg.what + ", msgType = " + msg.arg1);

            switch (msg.what) {
                // Only code 64 is handled. It reads the string under key_push_transparent_data,
                // which is null if the key is absent, and passes it on; other codes are dropped
                // after the auth check.
                case 64:
                    String pushMsg = data.getString("key_push_transparent_data");
                    instance.onPushDataTransparent(pushMsg);
                    CloudLogUtils.d(TAG, "handleMessage  onPushDataTransparent end");
                    break;
                default:
                    break;
            }
        }
    }

}
