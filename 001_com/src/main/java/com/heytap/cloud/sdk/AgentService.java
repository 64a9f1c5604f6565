/*
 * Runs a bound Android service through which a cloud sync client drives a local data module using
 * Messenger messages. MessengerHandler receives each message on the main looper, checks the
 * sender's uid, and forwards a copy to one of three worker HandlerThreads chosen by arg1.
 * WorkHandler switches on what, calls a subclass hook, and when arg1 is at least 1 sends the
 * resulting Bundle back to replyTo with the caller's method_key echoed. Bulk data travels as
 * content URIs to JSON files, which are MD5-checked, streamed, and handed to the subclass in
 * batches. Recovery results are written to new files whose URIs and MD5s go back in the reply.
 * onCreate must start the threads before initHandler builds the handlers, and onBind depends on
 * the Messenger built there.
 */
package com.heytap.cloud.sdk;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.order.Operation;
import com.heytap.cloud.sdk.utils.FileProviderUtils;
import com.heytap.cloud.sdk.utils.JsonReaderHelper;
import com.heytap.cloud.sdk.utils.JsonWriterHelper;
import com.heytap.cloud.sdk.utils.MD5Utils;
import com.heytap.cloud.sdk.utils.StaticHandler;
import com.heytap.cloud.sdk.utils.SyncSdkDeviceUtil;

import java.util.ArrayList;

/**
 * Subclasses implement the abstract data hooks and may override the batch size or the small-file
 * defaults; this base class owns the threads, routing, replies and file streaming.
 */
public abstract class AgentService extends Service {

    public static final String TAG = "AgentService";
    /**
     * MessengerHandler on the main looper, built in initHandler; the Messenger below wraps it.
     */
    public Handler mHandler;
    /**
     * Cached on the first onBind so that every later bind gets the same binder.
     */
    public IBinder mBinder;
    /**
     * Runs the WorkHandler for messages with arg1 == 0, which never get a reply.
     */
    public HandlerThread mAsyncThread;
    /**
     * Runs the WorkHandler for messages with arg1 == 1.
     */
    public HandlerThread mSyncFileThread;
    /**
     * Runs the WorkHandler for messages with arg1 == 2.
     */
    public HandlerThread mSyncNotFileThread;
    /**
     * Stays null when the legality check in onCreate fails, because no handler is then created.
     */
    public Messenger mMessenger;
    /**
     * Flush threshold for the streaming loops, which compare with '>'. With 500, a batch is handed
     * over once it reaches 501 objects.
     */
    public final static int DEFAULT_JSON_PARSE_BATCH_SIZE = 500;

    @Override
    public void onCreate() {
        super.onCreate();
        // When the check fails, no threads or handlers are created, and onBind repeats the same
        // check and returns null.
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(AgentService.this)) {
            return;
        }
        CloudLogUtils.d(TAG, "onCreate");
        // Each thread is started before initHandler because HandlerThread.getLooper returns null
        // for a thread that has not been started.
        mSyncFileThread = new HandlerThread("cloud_sync_file_thread");
        mSyncFileThread.start();
        mAsyncThread = new HandlerThread("cloud_async_thread");
        mAsyncThread.start();
        mSyncNotFileThread = new HandlerThread("cloud_sync_not_file_thread");
        mSyncNotFileThread.start();
        initHandler();
        if (mHandler != null) {
            mMessenger = new Messenger(mHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onCreate check, so threads are only quit on the path that created them.
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(AgentService.this)) {
            return;
        }
        CloudLogUtils.i(TAG, "onDestroy");
        if (mSyncFileThread != null) {
            // quitSafely lets messages already due finish on the thread and drops later delayed
            // ones, so a running batch is not cut off mid-call.
            mSyncFileThread.quitSafely();
        }
        if (mAsyncThread != null) {
            mAsyncThread.quitSafely();
        }
        if (mSyncNotFileThread != null) {
            mSyncNotFileThread.quitSafely();
        }
    }

    /**
     * Needs all three threads started, which onCreate does first. Each WorkHandler is the same
     * class; they differ only in which thread runs the subclass hook.
     */
    public void initHandler() {
        Handler workHandler = new WorkHandler(this, mAsyncThread.getLooper());
        Handler syncFileHandler = new WorkHandler(this, mSyncFileThread.getLooper());
        Handler syncNotFileHandler = new WorkHandler(this, mSyncNotFileThread.getLooper());
        mHandler = new MessengerHandler(this, getMainLooper(), workHandler, syncFileHandler, syncNotFileHandler);
    }


    /**
     * Wraps the subclass count for case 26 so the reply carries it under not_sync_meta_data_count.
     */
    private Bundle getModuleNotSyncMetaDataCount(Account account) {
        Bundle b = new Bundle();
        b.putInt("not_sync_meta_data_count", getNotSyncMetaDataCount(account));
        return b;
    }

    /**
     * Case 17 reply; the count is a String from the subclass under meta_data_count.
     */
    private Bundle getModuleMetaDataCount(Account account) {
        Bundle b = new Bundle();
        b.putString("meta_data_count", getMetaDataCount(account));
        return b;
    }


    /**
     * Case 18 reply; the subclass version string goes under module_meta_data_version.
     */
    private Bundle getModuleMetaDataVersion(Account account) {
        Bundle b = new Bundle();
        b.putString("module_meta_data_version", getMetaDataVersion(account));
        return b;
    }

    /**
     * A null bundle answers true without asking the subclass. Otherwise key_boolean, false if
     * absent, is passed as needShowGrantDialog.
     */
    private boolean getAppAuthorizationStatus(Bundle data, Account account) {
        CloudLogUtils.i(TAG, "getAppAuthorizationStatus#");
        if (data != null) {
            boolean needShowGrantDialog = data.getBoolean("key_boolean", false);
            CloudLogUtils.i(TAG, "getAppAuthorizationStatus# needShowGrantDialog = " + needShowGrantDialog);
            return getAppAuthorizationStatus(needShowGrantDialog);
        }
        CloudLogUtils.i(TAG, "getAppAuthorizationStatus# bundle is null.");
        return true;
    }

    /**
     * A null bundle means the subclass is not notified at all. A missing key_boolean is read as
     * false, meaning closed.
     */
    private void onSyncSwitchStatusChange(Bundle data, Account account) {
        CloudLogUtils.i(TAG, "onSyncSwitchStatusChange#");
        if (data != null) {
            boolean isOpen = data.getBoolean("key_boolean", false);
            CloudLogUtils.i(TAG, "onSyncSwitchStatusChange# isOpen = " + isOpen);
            onSyncSwitchStatusChange(isOpen);
        }
    }

    /**
     * Writes into the caller's bundle, so returnArg must be non-null. The subclass result goes
     * under key_int.
     */
    private void isCanCloseSyncSwitch(Bundle returnArg, Account account) {
        returnArg.putInt("key_int", isCanCloseSyncSwitch(account));
    }

    /**
     * 按arg1把消息分发到异步线程或同步线程处理
     */
    public static class MessengerHandler extends StaticHandler<AgentService> {
        /**
         * Target handlers, one per worker thread, set once in the constructor.
         */
        public Handler mAsyncHandler;
        public Handler mSyncFileHandler;
        public Handler mSyncNotFileHandler;

        /**
         * The looper given here decides where the routing runs; initHandler passes the main
         * looper.
         */
        public MessengerHandler(AgentService service, Looper looper, Handler workHandler, Handler syncFileHandler, Handler syncNotFileHandler) {
            super(service, looper);
            mAsyncHandler = workHandler;
            mSyncFileHandler = syncFileHandler;
            mSyncNotFileHandler = syncNotFileHandler;
        }

        /**
         * Only routes the message; no subclass code runs on this looper.
         */
        @Override
        public void handleMessage(Message msg, final AgentService service) {
            CloudLogUtils.d(TAG, "MessengerHandler handleMessage " + msg.what + ", msg.arg1:" + msg.arg1);
            int sdkVersion = Build.VERSION.SDK_INT;
            // sendingUid is -1 when the system recorded no sender, and such messages skip the uid
            // check and are dispatched.
            if (msg.sendingUid != -1) {
                boolean cloudServiceCall = SyncSdkDeviceUtil.isCloudServiceCall(service, msg.sendingUid);
                if (!cloudServiceCall) {
                    CloudLogUtils.e(TAG, "cloudServiceCall: false");
                    return;
                }
            }
            CloudLogUtils.e(TAG, "cloudServiceCall: true");
            // The original Message is recycled after this method returns, so a copy is queued.
            // Message.obtain(msg) copies what, arg1, replyTo and the data bundle. An arg1 outside
            // 0, 1 and 2 is dropped with no reply.
            switch (msg.arg1) {
                case 0:
                    mAsyncHandler.sendMessage(Message.obtain(msg));
                    break;
                case 1:
                    mSyncFileHandler.sendMessage(Message.obtain(msg));
                    break;
                case 2:
                    mSyncNotFileHandler.sendMessage(Message.obtain(msg));
                    break;
            }
        }
    }

    /**
     * 消息的实际处理
     */
    public static class WorkHandler extends StaticHandler<AgentService> {
        /**
         * The looper passed in picks which worker thread runs the hooks.
         */
        public WorkHandler(AgentService service, Looper looper) {
            super(service, looper);
        }

        /**
         * Runs on a worker thread, so the subclass hooks may block without stalling routing or the
         * other two threads.
         */
        @Override
        public void handleMessage(Message msg, final AgentService service) {
            try {
                final Messenger replyTo = msg.replyTo;
                Bundle data = msg.getData();
                // The data bundle is unparcelled with this class's loader so the Account
                // parcelable can be rebuilt.
                data.setClassLoader(getClass().getClassLoader());
                Parcelable parcelable = data.getParcelable("ht_account");
                final String key = data.getString("method_key");
                CloudLogUtils.d(TAG, "KEY_METHOD_TIME_STAMP1 = " + key);
                // A missing ht_account yields a null account, which every hook below must accept.
                final Account account = parcelable == null ? null : (Account) parcelable;
                // Notification-only cases leave this empty; if a reply is due it then carries only
                // method_key.
                Bundle returnArg = new Bundle();
                CloudLogUtils.d(TAG, "handleMessage() msg id = " + msg.what + ", msgType = " + msg.arg1);
                switch (msg.what) {
                    case 0:
                        // what 0, 4, 5, 6, 9-11, 13, 15, 16 and 25 only notify the subclass and
                        // put nothing into the reply.
                        service.onMetaDataBackupStart(data, account);
                        break;
                    case 1:
                        returnArg.clear();
                        // Cases that assign a subclass bundle may leave returnArg null; the reply
                        // step below replaces null with an empty bundle.
                        Bundle allData = service.getAllData(account);
                        returnArg = allData;
                        break;
                    case 2:
                        boolean hasDirtyData = service.hasDirtyData(account);
                        CloudLogUtils.d(TAG, "hasDirtyData = " + hasDirtyData);
                        returnArg.clear();
                        returnArg.putBoolean("has_dirty_data", hasDirtyData);
                        break;
                    case 3:
                        returnArg.clear();
                        Bundle ret = service.getDirtyData(account);
                        returnArg = ret;
                        break;
                    case 4:
                        service.processBackupResultFromServer(data, account);
                        break;
                    case 5:
                        service.onMetaDataBackupEnd(data, account);
                        break;
                    case 6:
                        service.onMetaDataRecoveryStart(data, account);
                        break;
                    case 7:
                        returnArg.clear();
                        // Returns result file URIs and MD5s, or null when no type produced a
                        // result.
                        Bundle recR = service.processRecoveryDataFromServer(data, account);
                        returnArg = recR;
                        break;
                    case 8:
                        boolean recoveryResult = service.onMetaDataRecoveryEnd(data, account);
                        returnArg.clear();
                        returnArg.putBoolean("handle_msg_result", recoveryResult);
                        break;
                    case 9:
                        service.onAccountLogin(account);
                        break;
                    case 10:
                        // Defaults to false, so a logout without the flag keeps local data.
                        boolean needDeleteData = data.getBoolean("need_delete_data", false);
                        service.onAccountLogout(needDeleteData, account);
                        break;
                    case 11:
                        service.onSmallBinaryFilesSyncStart(account);
                        break;
                    case 12:
                        returnArg.clear();
                        Bundle smallBinaryFilesUploadData = service.getSmallBinaryFilesUploadData(account);
                        returnArg = smallBinaryFilesUploadData;
                        break;
                    case 13:
                        service.processSmallBinaryFilesUploadResult(data, account);
                        break;
                    case 14:
                        returnArg.clear();
                        Bundle smallBinaryFilesDownloadRequestData = service.getSmallBinaryFilesDownloadRequestData(account);
                        returnArg = smallBinaryFilesDownloadRequestData;
                        break;
                    case 15:
                        service.processSmallBinaryFilesDownloadResult(data, account);
                        break;
                    case 16:
                        service.onSmallBinaryFilesSyncEnd(account);
                        break;
                    case 27:
                        returnArg.clear();
                        returnArg.putBoolean("is_local_data_clear", service.isLocalDataClear());
                        break;
                    case 17:
                        returnArg.clear();
                        Bundle metaDataCount = service.getModuleMetaDataCount(account);
                        returnArg = metaDataCount;
                        break;
                    case 18:
                        returnArg.clear();
                        Bundle metaDataVersion = service.getModuleMetaDataVersion(account);
                        returnArg = metaDataVersion;
                        break;
                    case 26:
                        Bundle notSyncBundle = service.getModuleNotSyncMetaDataCount(account);
                        returnArg = notSyncBundle;
                        break;
                    case 25:
                        service.cancel(account);
                        break;
                    case 28:
                        returnArg.clear();
                        service.onSyncSwitchStatusChange(data, account);
                        break;
                    case 29:
                        returnArg.clear();
                        boolean appAuthorizationStatus = service.getAppAuthorizationStatus(data, account);
                        returnArg.putBoolean("key_boolean", appAuthorizationStatus);
                        break;
                    case 30:
                        returnArg.clear();
                        service.isCanCloseSyncSwitch(returnArg, account);
                        break;
                    case 39:
                        returnArg.clear();
                        Bundle ret2 = service.getUrlAndVersion(account, data);
                        returnArg = ret2;
                        break;
                    case 40:
                        returnArg.clear();
                        // A missing config is passed as an empty string, not null.
                        String config = data.getString("key_config", "");
                        boolean isSucceed = service.onConfigInfo(account, config);
                        returnArg.putBoolean("handle_msg_result", isSucceed);
                        break;
                    case 41:
                        returnArg.clear();
                        String moduleName = data.getString("sync_module_name", "");
                        int mSyncType = data.getInt("key_sync_type", 0);
                        // handle_msg_result is set to true whatever the subclass returns; the
                        // sequence list itself may be null.
                        ArrayList<Operation> operation = service.onGetSqence(account, moduleName, mSyncType);
                        returnArg.putBoolean("handle_msg_result", true);
                        returnArg.putParcelableArrayList("sync_sequence", operation);
                        break;
                    case 42:
                        returnArg.clear();
                        Bundle supportModule = service.getSupportModule();
                        returnArg = supportModule;
                        break;
                    case 43:
                        returnArg.clear();
                        String configModuleName = data.getString("sync_module_name", "");
                        Bundle manifestConfig = service.getManifestConfig(configModuleName);
                        returnArg = manifestConfig;
                        break;
                    default:
                        break;
                }
                // A reply is sent only when arg1 >= 1 and what < 50. For example, what 2 with arg1
                // 1 replies with has_dirty_data, while the same what with arg1 0 runs on the async
                // thread and replies to no one.
                if (msg.what < 50 && msg.arg1 >= 1) {
                    CloudLogUtils.d(TAG, "KEY_METHOD_TIME_STAMP2 = " + key);
                    // Subclass hooks may return null; an empty bundle lets method_key still reach
                    // the caller so it can match the reply.
                    if (returnArg == null) {
                        returnArg = new Bundle();
                        CloudLogUtils.e(TAG, "returnAgr = null");
                    }
                    returnArg.putString("method_key", key);
                    service.returnMsg(replyTo, msg.what, returnArg, msg.arg1);
                }
            } catch (Exception e) {
                Exception mException = new Exception("handleMessage Exception");
                CloudLogUtils.d(TAG, "handleMessage", mException);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses the bind, so mMessenger, which is null on this path, is never
        // reached.
        if (!SyncSdkDeviceUtil.isCloudServiceLegal(AgentService.this)) {
            return null;
        }
        if (mBinder == null) {
            CloudLogUtils.i(TAG, "onBind");
            // mMessenger is built in onCreate; this relies on onCreate having passed the same
            // check.
            mBinder = mMessenger.getBinder();
        }
        return mBinder;
    }

    /**
     * 向调用方回复消息的处理结果
     */
    public void returnMsg(Messenger messenger, int msgType, Bundle data, int argType) {
        // A missing replyTo means the result is dropped; the caller gets nothing.
        if (messenger == null) {
            CloudLogUtils.e(TAG, "returnMsg messenger is null, cloud app send message must has some problem!");
            return;
        }
        // The reply reuses the request's what and puts its arg1 into arg1, so the caller can tell
        // which request and which thread type it answers.
        Message msg = Message.obtain(null, msgType, argType, 0);
        // The class loader is set so any parcelables in the reply bundle are unparcelled with this
        // class's loader.
        data.setClassLoader(getClassLoader());
        data.putInt("aaaaa", 1);
        msg.setData(data);
        try {
            // RemoteException usually means the caller's process has gone; the reply is logged and
            // dropped.
            messenger.send(msg);
        } catch (RemoteException e) {
            CloudLogUtils.e(TAG, "returnMsg messenger.send get exception: " + e.getMessage());
        }
    }

    /**
     * 获取JSON解析时每批缓存的对象数量
     * @return 默认500条
     */
    public int getJsonParseBatchSize() {
        // Override to change the batch size; every streaming loop below reads it each time an
        // object is added.
        return DEFAULT_JSON_PARSE_BATCH_SIZE;
    }

    /**
     * 获取该sdk所支持的模块
     */
    public abstract Bundle getSupportModule();

    /**
     * 获取业务方所对应的模块名
     */
    public abstract String getModuleName();

    /**
     * 获取模块的配制项
     * @param key 模块名
     */
    public abstract Bundle getManifestConfig(String key);


    /**
     * 获取当前用户本地数据条数
     */
    public abstract String getMetaDataCount(Account ht);

    /**
     * Used by case 26; the int is sent back under not_sync_meta_data_count.
     */
    public abstract int getNotSyncMetaDataCount(Account ht);

    /**
     * 获取当前用户元数据版本号
     */
    public abstract String getMetaDataVersion(Account ht);


    /**
     * Called for case 9 on whichever worker thread arg1 picked; the account may be null.
     */
    public abstract void onAccountLogin(final Account ht);

    /**
     * 账号退出的时候通知上层app
     * @param needDeleteData 是否需要删除本地数据
     * @param ht 账号相关的信息
     */
    public abstract void onAccountLogout(boolean needDeleteData, final Account ht);

    /**
     * Called for case 27; the answer goes under is_local_data_clear.
     */
    public abstract boolean isLocalDataClear();

    /**
     * Called for case 30; the int result is returned under key_int.
     */
    public abstract int isCanCloseSyncSwitch(Account Ht);

    /**
     * 元数据备份结束时回调
     */
    public abstract void onMetaDataBackupEnd(Bundle b, final Account ht);

    /**
     * 元数据备份开始时回调
     */
    public abstract void onMetaDataBackupStart(Bundle b, final Account ht);

    /**
     * 元数据恢复开始时回调
     */
    public abstract void onMetaDataRecoveryStart(Bundle b, final Account ht);

    /**
     * 元数据恢复结束时回调
     * @return 处理结果
     */
    public abstract boolean onMetaDataRecoveryEnd(Bundle b, final Account ht);

    /**
     * 获取要同步的所有数据
     */
    public abstract Bundle getAllData(final Account ht);


    /**
     * 判断当前是否有需要备份的脏数据
     */
    public abstract boolean hasDirtyData(Account ht);

    /**
     * 获取要同步的所有脏数据
     */
    public abstract Bundle getDirtyData(Account ht);

    /**
     * 取消当前的操作
     */
    public abstract void cancel(final Account ht);

    /**
     * Called for case 29 with key_boolean from the request, which defaults to false; the result is
     * returned under key_boolean.
     */
    public abstract boolean getAppAuthorizationStatus(boolean needShowGrantDialog);

    /**
     * 获取url和version
     */
    public abstract Bundle getUrlAndVersion(Account ht, Bundle b);

    /**
     * 处理下发的配置信息
     * @return 处理结果
     */
    public abstract boolean onConfigInfo(Account ht, String config);

    /**
     * 获取模块的同步操作序列
     */
    public abstract ArrayList<Operation> onGetSqence(Account ht, String moduleName, int syncType);


    /**
     * 同步开关状态变化时调用
     *
     * @param isOpen 开关是否打开
     */
    public abstract void onSyncSwitchStatusChange(boolean isOpen);

    /**
     * 处理服务器端回传的备份结果
     * @param type 数据操作的类型: add, update, delete, syncdelete
     * @param jsonArray 一批备份结果
     * @param account
     */
    public abstract void processBackupResultFromServer(String type, JsonArray jsonArray, Account account);

    /**
     * 读取bundle中各操作类型的结果文件, 分批交给processBackupResultFromServer(String, n, Account)处理
     */
    public void processBackupResultFromServer(Bundle bundle, final Account account) {
        // The bundle must be non-null; a null here throws, and WorkHandler catches it with no
        // reply sent.
        CloudLogUtils.d(TAG, "processBackupResultFromServer bundle = " + bundle.toString());
        // The MD5 check covers the whole bundle before any URI is read, so one failed check skips
        // all four types.
        if (!FileProviderUtils.checkDataMD5(AgentService.this, bundle)) {
            CloudLogUtils.w(TAG, "processBackupResultFromServer checkDataMD5 failed");
            return;
        }

        // The four types are handled in a fixed order (add, update, delete, syncdelete), each only
        // if its key holds a non-empty URI.
        String uriStr = bundle.getString("add_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            processBackupResultFromServer("add", Uri.parse(uriStr), account);
        }

        uriStr = bundle.getString("update_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            processBackupResultFromServer("update", Uri.parse(uriStr), account);
        }

        uriStr = bundle.getString("delete_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            processBackupResultFromServer("delete", Uri.parse(uriStr), account);
        }

        uriStr = bundle.getString("syncdelete_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            processBackupResultFromServer("syncdelete", Uri.parse(uriStr), account);
        }
    }

    /**
     * 处理一批待恢复的数据
     * @param type 数据操作的类型: add, update, delete, syncdelete
     * @param jsonArray 待恢复的数据
     * @param account 账户信息
     * @return 处理后的结果, 会写入恢复结果文件
    */
    public abstract JsonArray processRecoveryDataFromServer(String type, JsonArray jsonArray, Account account);


    /**
     * 处理服务器端下发的待恢复数据
     * @param bundle 各操作类型的数据uri
     * @param ht 账号相关信息，可能为null.
     * @return 各操作类型结果文件的uri和md5, 没有结果时返回null
     */
    public Bundle processRecoveryDataFromServer(Bundle bundle, final Account ht) {
        // Null input gives a null result, which WorkHandler turns into an empty reply carrying
        // only method_key.
        if (bundle == null) {
            return null;
        }
        CloudLogUtils.d(TAG, "processRecoveryDataFromServer(Bundle bundle, Account account) bundle = " + bundle.toString());
        // A failed MD5 check processes none of the types and returns null.
        if (!FileProviderUtils.checkDataMD5(AgentService.this, bundle)) {
            CloudLogUtils.w(TAG, "processRecoveryDataFromServer checkDataMD5 failed");
            return null;
        }

        // Result keys mirror the input URI keys, and each is paired with an _md5 key for the
        // result file.
        Bundle resultBundle = new Bundle();
        String uriStr = bundle.getString("add_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            // For example, input with only add_metadata_uri gives a result with add_metadata_uri
            // and add_metadata_md5 pointing at the new file. If the MD5 comes back empty, that
            // type is left out of the result.
            Uri resultUri = processRecoveryDataFromServer("add", Uri.parse(uriStr), ht);
            if (resultUri != null) {
                String md5 = MD5Utils.getMD5(AgentService.this, resultUri);
                if (!TextUtils.isEmpty(md5)) {
                    resultBundle.putString("add_metadata_uri", resultUri.toString());
                    resultBundle.putString("add_metadata_md5", md5);
                }
            }
        }
        uriStr = bundle.getString("update_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            Uri resultUri = processRecoveryDataFromServer("update", Uri.parse(uriStr), ht);
            if (resultUri != null) {
                String md5 = MD5Utils.getMD5(AgentService.this, resultUri);
                if (!TextUtils.isEmpty(md5)) {
                    resultBundle.putString("update_metadata_uri", resultUri.toString());
                    resultBundle.putString("update_metadata_md5", md5);
                }
            }
        }
        uriStr = bundle.getString("delete_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            Uri resultUri = processRecoveryDataFromServer("delete", Uri.parse(uriStr), ht);
            if (resultUri != null) {
                String md5 = MD5Utils.getMD5(AgentService.this, resultUri);
                if (!TextUtils.isEmpty(md5)) {
                    resultBundle.putString("delete_metadata_uri", resultUri.toString());
                    resultBundle.putString("delete_metadata_md5", md5);
                }
            }
        }
        uriStr = bundle.getString("syncdelete_metadata_uri");
        if (!TextUtils.isEmpty(uriStr)) {
            Uri resultUri = processRecoveryDataFromServer("syncdelete", Uri.parse(uriStr), ht);
            if (resultUri != null) {
                String md5 = MD5Utils.getMD5(AgentService.this, resultUri);
                if (!TextUtils.isEmpty(md5)) {
                    resultBundle.putString("syncdelete_metadata_uri", resultUri.toString());
                    resultBundle.putString("syncdelete_metadata_md5", md5);
                }
            }
        }
        // Null rather than empty when no type produced a usable file, so a caller treats both the
        // same way.
        if (resultBundle.isEmpty()) {
            return null;
        }
        return resultBundle;
    }

    /**
     * 读取dataUri中的待恢复数据, 分批处理后写入恢复结果文件
     *
     * @param type     数据操作类型
     * @param dataUri 待恢复数据的uri
     * @param account  账户信息
     * @return 恢复结果文件的uri, 失败时返回null
     */
    public Uri processRecoveryDataFromServer(String type, Uri dataUri, Account account) {
        // A null URI or an empty type returns null before any file is opened.
        if (dataUri == null) {
            return null;
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Uri resultUri = null;
        JsonReaderHelper jsonReaderHelper = new JsonReaderHelper(AgentService.this);
        // If the source cannot be opened, no result file is created and null is returned.
        if (jsonReaderHelper.open(dataUri)) {
            JsonWriterHelper jsonWriterHelper = new JsonWriterHelper(AgentService.this);
            // The result file location is built from the module name, "recovery" and the type, one
            // file per type.
            resultUri = FileProviderUtils.makeUri(getModuleName(), "recovery", type, true);
            CloudLogUtils.e(TAG, "processRecoveryDataFromServer resultUri = " + resultUri);
            if (resultUri != null) {
                // If the result file cannot be opened for writing, null is returned even though
                // the URI was made.
                if (jsonWriterHelper.open(resultUri)) {
                    JsonArray jsonArray = new JsonArray();
                    while (jsonReaderHelper.hasNext()) {
                        JsonObject obj = jsonReaderHelper.readNextJsonObject();
                        // An unreadable object stops reading. Objects already collected are still
                        // processed below, and the result file is kept.
                        if (obj == null) {
                            CloudLogUtils.e(TAG, "processRecoveryDataFromServer error");
                            break;
                        }
                        jsonArray.add(obj);
                        CloudLogUtils.e(TAG, "processRecoveryDataFromServer size = " + jsonArray.size() + "  opType=" + type);
                        // For example, with the default 500 and 1203 objects, batches of 501 are
                        // handed over at the 501st and 1002nd objects, and the remaining 201 go to
                        // the subclass after the loop.
                        if (jsonArray.size() > this.getJsonParseBatchSize()) {
                            JsonArray resultArray = processRecoveryDataFromServer(type, jsonArray, account);
                            // A new array is started before writing, so the batch just handed to
                            // the subclass is not added to again.
                            jsonArray = new JsonArray();
                            // A null or empty result from the subclass writes nothing for that
                            // batch, so the file may end up with no entries.
                            if (resultArray != null && resultArray.size() > 0) {
                                jsonWriterHelper.appendJsonArrayToFile(resultArray);
                            }
                        }
                    }
                    CloudLogUtils.e(TAG, "processRecoveryDataFromServer jsonArray.size() === " + jsonArray.size());
                    //处理剩余不足一批的数据
                    if (jsonArray.size() > 0) {
                        JsonArray resultArray = processRecoveryDataFromServer(type, jsonArray, account);
                        if (resultArray != null && resultArray.size() > 0) {
                            jsonWriterHelper.appendJsonArrayToFile(resultArray);
                        }
                    }
                    // The writer is closed before the URI is returned, so the caller can compute
                    // its MD5 from a complete file.
                    jsonWriterHelper.close();
                } else {
                    CloudLogUtils.e(TAG, "processRecoveryDataFromServer open uri failed, resultUri = " + resultUri);
                    resultUri = null;
                }
            } else {
                CloudLogUtils.e(TAG, "processRecoveryDataFromServer makeRecoveryResultDataUri failed, dataUri = " + dataUri);
            }
        }
        // The reader is closed on every path, including when open failed.
        jsonReaderHelper.close();
        return resultUri;
    }

    /**
     * 获取要上传的小文件数据, 默认返回空Bundle
     */
    public Bundle getSmallBinaryFilesUploadData(final Account ht) {
        // Default reply for case 12; override to supply upload data.
        return new Bundle();
    }

    /**
     * 小文件同步开始时回调
     */
    public void onSmallBinaryFilesSyncStart(Account ht) {
        // Default does nothing but log; called for case 11.
        CloudLogUtils.i(TAG, "onSmallBinaryFilesSyncStart call.");
    }

    /**
     * 处理上传小文件的结果
     */
    public void processSmallBinaryFilesUploadResult(Bundle bundle, final Account ht) {
        CloudLogUtils.d(TAG, "processSmallBinaryFilesUploadResult bundle = " + bundle.toString());
        // Unlike the backup path, an empty bundle returns early, so the MD5 check never sees it.
        if (bundle.isEmpty()) {
            return;
        }
        if (!FileProviderUtils.checkDataMD5(AgentService.this, bundle)) {
            CloudLogUtils.e(TAG, "processSmallBinaryFilesUploadResult checkDataMD5 failed");
            return;
        }
        // Only this one key is read; other keys are ignored.
        String uriStr = bundle.getString("upload_small_binary_file_uri");
        if (TextUtils.isEmpty(uriStr)) {
            CloudLogUtils.e(TAG, "processSmallBinaryFilesUploadResult uriStr is empty");
            return;
        }
        Uri uri = Uri.parse(uriStr);
        if (uri == null) {
            return;
        }

        JsonReaderHelper jsonReaderHelper = new JsonReaderHelper(AgentService.this);
        if (jsonReaderHelper.open(uri)) {
            JsonArray jsonArray = new JsonArray();
            // Unreadable objects are skipped and reading goes on, unlike the backup and recovery
            // loops, which stop.
            while (jsonReaderHelper.hasNext()) {
                JsonObject readNextJsonObject = jsonReaderHelper.readNextJsonObject();
                if (readNextJsonObject != null) {
                    jsonArray.add(readNextJsonObject);
                }
                // The batch method's return value is ignored; results are not written anywhere.
                if (jsonArray.size() > this.getJsonParseBatchSize()) {
                    processSmallBinaryFilesUploadResult(jsonArray, ht);
                    jsonArray = new JsonArray();
                }
            }
            if (jsonArray.size() > 0) {
                processSmallBinaryFilesUploadResult(jsonArray, ht);
            }
        }
        jsonReaderHelper.close();
    }

    /**
     * 处理一批小文件上传结果, 默认返回null
     */
    public JsonArray processSmallBinaryFilesUploadResult(JsonArray jsonArray, final Account ht) {
        // Default ignores the batch; the streaming caller discards what it returns.
        return null;
    }

    /**
     * 获取小文件下载请求数据, 默认返回空Bundle
     */
    public Bundle getSmallBinaryFilesDownloadRequestData(final Account ht) {
        // Default reply for case 14; override to supply download request data.
        return new Bundle();
    }

    /**
     * 处理小文件下载结果
     */
    public void processSmallBinaryFilesDownloadResult(Bundle bundle, final Account ht) {
        CloudLogUtils.d(TAG, "processSmallBinaryFilesDownloadResult bundle = " + bundle.toString());
        // An empty bundle returns at once without an MD5 check or any reading.
        if (bundle.isEmpty()) {
            return;
        }
        if (!FileProviderUtils.checkDataMD5(AgentService.this, bundle)) {
            CloudLogUtils.e(TAG, "processSmallBinaryFilesDownloadResult checkDataMD5 failed");
            return;
        }
        // Only download_small_binary_file_uri is read from the bundle.
        String uriStr = bundle.getString("download_small_binary_file_uri");
        if (TextUtils.isEmpty(uriStr)) {
            CloudLogUtils.e(TAG, "processSmallBinaryFilesDownloadResult uriStr is empty");
            return;
        }
        Uri dataUri = Uri.parse(uriStr);
        if (dataUri == null) {
            return;
        }

        JsonReaderHelper jsonReaderHelper = new JsonReaderHelper(AgentService.this);
        if (jsonReaderHelper.open(dataUri)) {

            JsonArray jsonArray = new JsonArray();
            while (jsonReaderHelper.hasNext()) {
                // A null object is skipped and reading continues to the end of the file.
                JsonObject readNextJsonObject = jsonReaderHelper.readNextJsonObject();
                if (readNextJsonObject != null) {
                    jsonArray.add(readNextJsonObject);
                }
                // Same flush rule as the other loops: a batch is handed over once it exceeds the
                // batch size.
                if (jsonArray.size() > this.getJsonParseBatchSize()) {
                    processSmallBinaryFilesDownloadResult(jsonArray, ht);
                    jsonArray = new JsonArray();
                }
            }
            if (jsonArray.size() > 0) {
                processSmallBinaryFilesDownloadResult(jsonArray, ht);
            }
        }
        jsonReaderHelper.close();
    }

    /**
     * Default does nothing with each batch; override to apply downloaded file entries.
     */
    public void processSmallBinaryFilesDownloadResult(JsonArray jsonArray, final Account ht) {
    }

    /**
     * Called for case 16; the default does nothing.
     */
    public void onSmallBinaryFilesSyncEnd(final Account ht) {

    }

    /**
     * 读取dataUri中的备份结果, 分批交给processBackupResultFromServer(String, n, Account)处理
     *
     * @param type    数据操作的类型: add, update, delete, syncdelete
     * @param dataUri 备份结果文件的uri
     * @param account 用户信息
     */
    public void processBackupResultFromServer(String type, Uri dataUri, final Account account) {
        // A null URI is ignored; the type is not checked here.
        if (dataUri == null) {
            return;
        }
        JsonReaderHelper jsonReaderHelper = new JsonReaderHelper(AgentService.this);
        // If the file cannot be opened, nothing is processed and only the reader is closed.
        if (jsonReaderHelper.open(dataUri)) {
            JsonArray jsonArray = new JsonArray();
            while (jsonReaderHelper.hasNext()) {
                JsonObject readNextJsonObject = jsonReaderHelper.readNextJsonObject();
                // A null object stops the loop; objects already collected are still passed on
                // after it.
                if (readNextJsonObject == null) {
                    CloudLogUtils.e(TAG, "processBackupResultFromServer error");
                    break;
                }
                jsonArray.add(readNextJsonObject);
                // For example, with the default size, 700 results give one batch of 501, then a
                // final batch of 199.
                if (jsonArray.size() > this.getJsonParseBatchSize()) {
                    processBackupResultFromServer(type, jsonArray, account);
                    jsonArray = new JsonArray();
                }
            }
            if (jsonArray.size() > 0) {
                processBackupResultFromServer(type, jsonArray, account);
            }
        }
        // The reader is closed whether or not it opened.
        jsonReaderHelper.close();
    }
}
