/*
 * Base for an agent service that a cloud app binds to through a Messenger. Incoming messages are
 * checked against the sender's uid, then copied onto an async or a sync handler according to arg1,
 * and replies go back through returnMsg with the same arg1 convention. onCreate starts both
 * handler threads and then calls the subclass's init, and onBind hands out the Messenger's binder;
 * onBind, onCreate and onDestroy each first check that the cloud service is legal on this device.
 */
package com.heytap.cloud.sdk.ocr;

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
import android.os.RemoteException;

import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.utils.StaticHandler;
import com.heytap.cloud.sdk.utils.SyncSdkDeviceUtil;

public abstract class BaseAgentService extends Service {
    /**
     * Value returned by getJsonParseBatchSize; subclasses can override that method to use another
     * size.
     */
    public static final int DEFAULT_JSON_PARSE_BATCH_SIZE = 500;
    public static final String TAG = "BaseAgentService";
    public Messenger mMessenger;
    public IBinder mBinder;
    public HandlerThread mAsyncThread;
    public HandlerThread mSyncThread;
    public Handler mHandler;

    /**
     * Runs on the given looper and only routes messages; the work itself happens on the async and
     * sync handlers passed in.
     */
    public static class MessengerHandler extends StaticHandler<BaseAgentService> {
        public Handler mAsyncHandler;
        public Handler mSyncHandler;

        public MessengerHandler(BaseAgentService service, Looper looper,
                                Handler asyncHandler, Handler syncHandler) {
            super(service, looper);
            mAsyncHandler = asyncHandler;
            mSyncHandler = syncHandler;
        }

        @Override
        public void handleMessage(Message msg, BaseAgentService baseAgentService) {
            // A sendingUid of -1 carries no sender uid and skips the caller check; any other uid
            // must belong to the cloud service or the message is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT && msg.sendingUid != -1) {
                if (!SyncSdkDeviceUtil.isCloudServiceCall(baseAgentService, msg.sendingUid)) {
                    CloudLogUtils.e(TAG, "cloudServiceCall: false");
                    return;
                }
            }
            CloudLogUtils.d(TAG, "MessengerHandler handleMessage "
                    + msg.what + ", msg.arg1:" + msg.arg1);
            // arg1: 0 = async, 1 = sync
            switch (msg.arg1) {
                case 0:
                    // Message.obtain(msg) makes a copy because the looper recycles the original
                    // once this method returns; arg1 values other than 0 and 1 are dropped
                    // silently.
                    mAsyncHandler.sendMessage(Message.obtain(msg));
                    break;
                case 1:
                    mSyncHandler.sendMessage(Message.obtain(msg));
                    break;
            }
        }
    }

    /***************************************************************************
     * The application sdk must implement interfaces below
     **************************************************************************/
    public abstract void onAccountLogin(Account account);

    public abstract void onAccountLogout(boolean flag, Account account);

    public abstract void init();

    public abstract void cancel(Account account);

    public abstract String getModuleName();

    @Override
    public IBinder onBind(Intent intent) {
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(this)) {
            return null;
        }
        // The binder is made once and cached, which needs mMessenger to be non-null at the first
        // bind; on an illegal device null is returned and the client gets no interface.
        if (mBinder == null) {
            CloudLogUtils.i(TAG, "onBind ");
            mBinder = mMessenger.getBinder();
        }
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On an illegal device no threads start and init is not called, so the thread fields stay
        // null, which is why onDestroy checks them.
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(this)) {
            return;
        }
        CloudLogUtils.d(TAG, "onCreate ");
        mSyncThread = new HandlerThread("cloud_ocr_sync_thread");
        mSyncThread.start();
        mAsyncThread = new HandlerThread("cloud_ocr_async_thread");
        mAsyncThread.start();

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(this)) {
            return;
        }
        CloudLogUtils.i(TAG, "onDestroy");
        if (mSyncThread != null) {
            // quitSafely lets messages already due run before the looper stops.
            mSyncThread.quitSafely();
        }
        if (mAsyncThread != null) {
            mAsyncThread.quitSafely();
        }
    }

    public void returnMsg(Messenger messenger, int what, Bundle bundle, boolean isAsync) {

        CloudLogUtils.i(TAG, "returnMsg what = " + what);
        if (messenger == null) {
            CloudLogUtils.e(TAG, "returnMsg messenger is null,"
                    + " cloud app send message must has some problem!");
            return;
        }
        // arg1 is 0 for async and 1 for sync, matching what MessengerHandler reads; arg2 is always
        // 0.
        Message msg = Message.obtain(null, what, isAsync ? 0 : 1, 0);
        msg.setData(bundle);

        try {
            // A failed send, for example to a dead remote process, is only logged; the caller gets
            // no signal.
            messenger.send(msg);
        } catch (RemoteException e) {
            CloudLogUtils.e(TAG, "returnMsg messenger.send get exception: " + e.getMessage());
        }
    }

    public int getJsonParseBatchSize() {
        return DEFAULT_JSON_PARSE_BATCH_SIZE;
    }
}
