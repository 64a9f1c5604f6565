/*
 * Acts as a singleton client that passes backup, recovery, login, switch and file-transfer
 * requests to a remote sync service through a bound AIDL interface. init must run first: it stores
 * the context and callback, sets mInited and creates the duplicate-request checkers, and until
 * then each request method returns false, null or -1, or just returns. Each request then calls
 * bindSyncServiceBlock, which binds if needed and blocks the caller until onServiceConnected
 * publishes mCloudAgent or the retry waits run out. It then sends an integer operation code and a
 * parameter map through one of the execute variants. The binder callbacks and the waiting thread
 * share mCloudAgent and mIsServiceConnected under mServiceConnectLock, and shutdown drops the
 * binding.
 */
package com.heytap.cloud.sdk.stream;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.heytap.cloud.sdk.base.CloudBaseUtils;
import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.order.Operation;
import com.heytap.cloud.sdk.utils.SyncSdkDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SyncManager
 */
public class StreamSyncManager implements IStreamSyncRemoteCall {
    /**
     * Action of the intent used to find the remote service; processSyncServiceBlock limits it to
     * the package returned by getCloudPackageName.
     */
    public static final String ACTION_REMOTE_CALL_SYNC_SERVICE = "com.heytap.cloud.REMOTE_CALL_SYNC_SERVICE";
    public static final String TAG = "StreamSyncManager";

    public static final String TEST_PACKAGE_NAME = "com.heytap.cloudsdkdemo";
    /**
     * Window in milliseconds for mBackupMsgChecker and mBackupSequeMsgChecker: a backup request
     * within 3000 ms of the last accepted one of the same kind is rejected.
     */
    public static final long TIME_INTERVAL_BACKUP = 3000;
    /**
     * Recovery window of 3100 ms, used by mRecoveryMsgChecker and mRecoverySequeMsgChecker;
     * recovery(String) and recoveryFile share the first, so either one blocks the other inside the
     * window.
     */
    public static final long TIME_INTERVAL_RECOVERY = 3100;
    public static final long TIME_INTERVAL_RECOVERY_FROM_ERROR = 3000;
    /**
     * 连接服务重试次数
     */
    public static final int SERVICE_CONNECT_RETRY_TIMES = 3;
    /**
     * 连接服务重试时间间隔
     */
    public static final int SERVICE_CONNECT_RETRY_DURATION = 3000;
    /**
     * 一分钟
     */
    public static final int ONE_MIN = 60 * 1000;
    /**
     * 两分钟
     */
    public static final int TWO_MINS = 2 * 60 * 1000;
    /**
     * 三分钟
     */
    public static final int THREE_MINS = 3 * 60 * 1000;
    /**
     * 五分钟
     */
    public static final int FIVE_MINS = 5 * 60 * 1000;
    /**
     * 三十分钟
     */
    public static final int THIRTY_MINS = 30 * 60 * 1000;

    /**
     * Exclusive upper bounds on error codes for getRetryDeltaTime; codes below 100 get ONE_MIN,
     * below 130 TWO_MINS, below 150 THREE_MINS, below 160 FIVE_MINS, and all others THIRTY_MINS.
     */
    public static final int ONE_MIN_TIME_BOUND = 100;

    public static final int TWO_MINS_TIME_BOUND = 130;

    public static final int THREE_MINS_TIME_BOUND = 150;

    public static final int FIVE_MINS_TIME_BOUND = 160;

    /**
     * Created lazily by getInstance; the constructor is public, so other instances with their own
     * state can also exist.
     */
    public static StreamSyncManager sInstance;

    /**
     * Remote interface set in onServiceConnected and cleared in onServiceDisconnected; each
     * request checks it for null after binding and fails if it is still null.
     */
    public IStreamSyncRemoteAidl mCloudAgent;

    /**
     * Set only by init; each request method checks it before doing anything else.
     */
    public boolean mInited;

    public Context mContext;

    public IConnectionCallback mConnectionCallback;

    /**
     * 在mServiceConnectLock锁内设置
     */
    public volatile boolean mIsServiceConnected;

    /**
     * The ServiceConnection of the current binding; it is stored only after bindService returns
     * true and is cleared by shutdown or before a rebind.
     */
    public CloudSyncConnectionHooker mConnectionHooker;

    /**
     * Guards mCloudAgent and mIsServiceConnected in the connection callbacks and is the monitor
     * the binding thread waits on for onServiceConnected.
     */
    public final Object mServiceConnectLock = new Object();

    /**
     * Each request kind has its own checker and therefore its own window; all checkers are null
     * until init, and the null checks let requests through without a duplicate check in that case.
     */
    public DuplicateMessageChecker mBackupMsgChecker;

    public DuplicateMessageChecker mRecoveryMsgChecker;

    public DuplicateMessageChecker mBackupSequeMsgChecker;

    public DuplicateMessageChecker mRecoverySequeMsgChecker;

    public DuplicateMessageChecker mRecoveryFromErrorMsgChecker;

    public StreamSyncManager() {
    }

    /**
     * @return SyncManager
     */
    public static StreamSyncManager getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (StreamSyncManager.class) {
                if (sInstance == null) {
                    sInstance = new StreamSyncManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取CloudSDK版本号
     *
     * @return 版本号
     */
    public static int getCloudSDKVersionCode() {
        // Returns a fixed number compiled into this class; nothing here compares it or sends it to
        // the service.
        return 156;
    }

    /**
     * init
     *
     * @param context            ApplicationContext
     * @param connectionCallback 回调
     */
    public void init(Context context, IConnectionCallback connectionCallback) {
        // Calling init again replaces all five checkers, which resets their timestamps, so the
        // next request of each kind is accepted.
        mConnectionCallback = connectionCallback;
        mContext = context;
        mInited = true;
        mBackupMsgChecker = new DuplicateMessageChecker(TIME_INTERVAL_BACKUP);
        mRecoveryMsgChecker = new DuplicateMessageChecker(TIME_INTERVAL_RECOVERY);
        mBackupSequeMsgChecker = new DuplicateMessageChecker(TIME_INTERVAL_BACKUP);
        mRecoverySequeMsgChecker = new DuplicateMessageChecker(TIME_INTERVAL_RECOVERY);
        mRecoveryFromErrorMsgChecker = new DuplicateMessageChecker(TIME_INTERVAL_RECOVERY_FROM_ERROR);
    }

    /**
     * Synchronized on the instance so that only one thread binds at a time; a second caller waits
     * here for the whole connect wait of the first, because waiting on mServiceConnectLock does
     * not release this monitor.
     */
    private synchronized void bindSyncServiceBlock() {
        // When the service check fails, no binding is made and mCloudAgent stays as it was, so a
        // caller that has never connected gets its failure value.
        if (mContext != null && !SyncSdkDeviceUtil.isCloudServiceLegal(mContext)) {
            CloudLogUtils.e(TAG, "CloudService not legal");
            return;
        }
        // Both fields set means a live binding that has delivered its interface, so nothing needs
        // to be done.
        if (mCloudAgent != null && mConnectionHooker != null) {
            return;
        }
        // A hooker without an agent is a binding whose service disconnected or never connected; it
        // is unbound first so the new bind does not leave a second connection behind.
        if (mConnectionHooker != null) {
            try {
                mContext.unbindService(mConnectionHooker);
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "unbindService error: " + e.getMessage());
            }
            mConnectionHooker = null;
        }

        CloudLogUtils.d(TAG, "mAgentService is null, start bind.");

        // An empty package name ends the attempt, leaving mConnectionHooker null and mCloudAgent
        // null.
        String targetName = CloudBaseUtils.getCloudPackageName(mContext);
        if (TextUtils.isEmpty(targetName)) {
            CloudLogUtils.e(TAG, "bindSyncServiceBlock. TextUtils.isEmpty(targetName) is true.");
            return;
        }

        // Binds and then blocks the calling thread until the service connects or about 18 s pass.
        processSyncServiceBlock(targetName);
    }

    private void processSyncServiceBlock(String targetName) {
        // A new connection object for each attempt; it becomes mConnectionHooker only if
        // bindService accepts it.
        CloudSyncConnectionHooker connection = new CloudSyncConnectionHooker();
        Intent intent = new Intent(ACTION_REMOTE_CALL_SYNC_SERVICE);
        intent.setPackage(targetName);
        // A null result ends the attempt without binding, and the caller then finds mCloudAgent
        // null.
        Intent implicitIntent = CloudBaseUtils.createExplicitFromImplicitIntent(mContext, intent);
        if (implicitIntent == null) {
            return;
        }

        boolean result = false;
        try {
            // BIND_AUTO_CREATE starts the service if it is not running; an exception thrown here
            // is logged and treated like a false result.
            result = mContext.bindService(implicitIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "bindService error: " + e.getMessage());
        }

        // When bindService returns false the connection is dropped here and never unbound, since
        // mConnectionHooker is not set.
        if (!result) {
            CloudLogUtils.e(TAG, "bindSyncServiceBlock failed !");
            return;
        }
        CloudLogUtils.i(TAG, "bindSyncServiceBlock success !");
        // Stored before waiting so that a later bindSyncServiceBlock or shutdown can unbind it
        // even if onServiceConnected has not arrived yet.
        mConnectionHooker = connection;
        int retryCount = 0;
        // 等待服务连接，每次等待时间递增
        while (retryCount < SERVICE_CONNECT_RETRY_TIMES && !mIsServiceConnected) {
            retryCount++;
            synchronized (mServiceConnectLock) {
                try {
                    // The wait is timed, so a notifyAll that came before the wait started costs at
                    // most that step. A spurious or early wake-up just goes around the loop, which
                    // tests the flag again.
                    mServiceConnectLock.wait(SERVICE_CONNECT_RETRY_DURATION * retryCount);
                } catch (Exception e) {
                    CloudLogUtils.e(TAG, "bindService e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 备份
     *
     * @param module 模块
     * @return 如果成功开始备份则返回true。
     */
    @Override
    public boolean backup(String module) {
        // Returns true only when the service's execute call returns true; not inited, a duplicate,
        // no agent and a remote exception all give false.
        CloudLogUtils.i(TAG, "backup call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // The checker records the time of an accepted request before binding, so a request that
        // then fails for lack of an agent still blocks a retry within the window.
        if (mBackupMsgChecker != null && mBackupMsgChecker.checkIsDuplicate()) {
            CloudLogUtils.i(TAG, "backup msg is duplicate.");
            return false;
        }

        // Blocks until the service is connected or the wait runs out; mCloudAgent is read right
        // after, so a connection that arrives later still leaves this call failing.
        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            // Operation code 21 with an empty map; a RemoteException or any other exception from
            // the binder call is logged, and result stays false.
            result = mCloudAgent.execute(module, 21, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "backup call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * 备份
     *
     * @param module       模块
     * @param upSeqOprList 增量更新操作
     * @return 如果成功开始备份则返回true。
     */
    @Override
    public boolean backup(String module, List<Operation> upSeqOprList) {
        CloudLogUtils.i(TAG, "backup sequence call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // Uses its own checker, so a plain backup and a sequence backup for the same module can
        // both be accepted within 3000 ms.
        if (mBackupSequeMsgChecker != null && mBackupSequeMsgChecker.checkIsDuplicate()) {
            CloudLogUtils.i(TAG, "backup Seque msg is duplicate.");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            // The operation list is sent under the sync_sequence key exactly as given, with no
            // null or empty check, and goes with operation code 33.
            params.put("sync_sequence", upSeqOprList);
            result = mCloudAgent.execute(module, 33, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "backup call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * 恢复
     *
     * @param module 模块
     * @return 如果恢复开始则返回true
     */
    @Override
    public boolean recovery(String module) {
        CloudLogUtils.i(TAG, "recovery call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // Example: a recovery accepted at t = 10000 ms makes a recovery or recoveryFile at t =
        // 13000 a duplicate (3000 ≤ 3100), while one at t = 13200 is accepted.
        if (mRecoveryMsgChecker != null && mRecoveryMsgChecker.checkIsDuplicate()) {
            CloudLogUtils.i(TAG, "recovery msg is duplicate.");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            result = mCloudAgent.execute(module, 22, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recovery call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * 恢复
     *
     * @param module 模块
     * @return 如果恢复开始则返回true
     */
    @Override
    public boolean recoveryFile(String module) {
        CloudLogUtils.i(TAG, "recovery file call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // Same checker as recovery(String), so the two calls share one 3100 ms window.
        if (mRecoveryMsgChecker != null && mRecoveryMsgChecker.checkIsDuplicate()) {
            CloudLogUtils.i(TAG, "recovery file msg is duplicate.");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            // Differs from recovery(String) only in sending operation code 36.
            result = mCloudAgent.execute(module, 36, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recovery call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * @param upSeqOprList 恢复操作
     * @return 如果恢复开始则返回true。
     */
    @Override
    public boolean recovery(String module, List<Operation> upSeqOprList) {
        CloudLogUtils.i(TAG, "recovery sequence call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // Sequence recovery has its own checker; its list goes under sync_sequence with operation
        // code 32.
        if (mRecoverySequeMsgChecker != null && mRecoverySequeMsgChecker.checkIsDuplicate()) {
            CloudLogUtils.i(TAG, "recovery sequence msg is duplicate.");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            params.put("sync_sequence", upSeqOprList);
            result = mCloudAgent.execute(module, 32, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recovery call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * 从错误中恢复
     *
     * @param module 模块
     * @return 如果调用成功则返回true
     */
    @Override
    public boolean recoveryFromError(String module) {
        CloudLogUtils.i(TAG, "recoveryFromError call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // Uses its own 3000 ms window, apart from the backup and recovery checkers.
        if (mRecoveryFromErrorMsgChecker != null && mRecoveryFromErrorMsgChecker.checkIsDuplicate()) {
            CloudLogUtils.i(TAG, "recoveryFromError msg is duplicate.");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            result = mCloudAgent.execute(module, 31, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recoveryFromError call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        // login, resign and resLogout have no duplicate check and pass a null module; the execute
        // result is discarded, so callers get no success signal.
        CloudLogUtils.i(TAG, "login call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return;
        }
        bindSyncServiceBlock();
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return;
            }
            Map params = new HashMap();
            mCloudAgent.execute(null, 26, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "login call failed. error = " + e.getMessage());
        }
    }

    @Override
    public void resign() {
        // The service check comes before the init check and returns without logging, unlike login,
        // which only logs and fails inside bindSyncServiceBlock.
        if (mContext != null && !SyncSdkDeviceUtil.isCloudServiceLegal(mContext)) {
            return;
        }
        CloudLogUtils.i(TAG, "resign call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return;
        }
        bindSyncServiceBlock();
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return;
            }
            Map params = new HashMap();
            mCloudAgent.execute(null, 27, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "login call failed. error = " + e.getMessage());
        }
    }

    /**
     * 登出
     */
    @Override
    public void resLogout() {
        if (mContext != null && !SyncSdkDeviceUtil.isCloudServiceLegal(mContext)) {
            return;
        }
        CloudLogUtils.i(TAG, "resLogout call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return;
        }
        bindSyncServiceBlock();
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return;
            }
            Map params = new HashMap();
            mCloudAgent.execute(null, 43, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "resLogout call failed. error = " + e.getMessage());
        }
    }

    /**
     * 判断是否登录。
     *
     * @return 如果为true，已经登录，否则未登录
     */
    @Override
    public boolean isLogin() {
        CloudLogUtils.i(TAG, "isLogin call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            // False means either not logged in or that the call failed, since failures also leave
            // result false.
            result = mCloudAgent.execute(null, 25, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "isLogin call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean isSupported(String module, String path) {
        // Returns false before the init check when the service check fails; only the module goes
        // to the service, under operation code 28.
        if (mContext != null && !SyncSdkDeviceUtil.isCloudServiceLegal(mContext)) {
            return false;
        }
        CloudLogUtils.i(TAG, "isSupported call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            result = mCloudAgent.execute(module, 28, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "isSupported call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public StreamSyncDirectoryConfigResult getSyncDirectoryConfig(String module, int configVersion) {
        if (mContext != null && !SyncSdkDeviceUtil.isCloudServiceLegal(mContext)) {
            return null;
        }
        CloudLogUtils.i(TAG, "getSyncDirectoryConfig call. configVersion = " + configVersion);
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return null;
        }

        bindSyncServiceBlock();
        // Here the agent check is outside the try block, so an exception from execute3 or from the
        // cast below is what the catch handles.
        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return null;
        }
        StreamSyncDirectoryConfigResult result = null;
        try {
            Map srcParams = new HashMap();
            // The version goes as a decimal string under the same key the service uses for its
            // reply in dstParams.
            srcParams.put("get_sync_directory_config", String.valueOf(configVersion));

            HashMap dstParams = new HashMap();

            // execute3 fills dstParams with the reply; a false return leaves result null.
            boolean invokeResult = mCloudAgent.execute3(module, 29, srcParams, dstParams);
            if (invokeResult) {
                // A missing key gives null, and a value of another type throws ClassCastException,
                // which the catch logs, so the method returns null.
                result = (StreamSyncDirectoryConfigResult) dstParams.get("get_sync_directory_config");
                if (result != null) {
                    CloudLogUtils.i(TAG, "getSyncDirectoryConfig call success. result = " + result.toString());
                } else {
                    CloudLogUtils.i(TAG, "getSyncDirectoryConfig call success. result = null");
                }
            } else {
                CloudLogUtils.e(TAG, "getSyncDirectoryConfig call failed. invokeResult = " + invokeResult);
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "getSyncDirectoryConfig call failed. error = " + e.getMessage());
        }
        return result;
    }

    /**
     * 修改开关状态
     *
     * @param module
     * @param switchValue 表示sdk需要设置的switch的值
     * @return 表示修改的结果
     */
    @Override
    public boolean modifySwitchState(String module, int switchValue) {
        CloudLogUtils.i(TAG, "modifySwitchState call. module: " + module + " value: " + switchValue);
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        bindSyncServiceBlock();
        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return false;
        }
        boolean result = false;
        try {
            Map params = new HashMap();
            // switchValue is boxed to Integer in the map; success depends only on the boolean
            // execute3 returns, and dstParams is not read.
            params.put("key_req_switch_value", switchValue);

            HashMap dstParams = new HashMap();

            result = mCloudAgent.execute3(module, 34, params, dstParams);
            if (result) {
                CloudLogUtils.i(TAG, "modifySwitchState call success.");
            } else {
                CloudLogUtils.e(TAG, "modifySwitchState call failed.");
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "modifySwitchState call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean downloadForegroundFiles(String module, List<StreamSyncFileParams> fileParamsList) {
        CloudLogUtils.i(TAG, "downloadForegroundFiles call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        // A null or empty list is rejected before binding; the same rule holds in both cancel
        // methods.
        if (fileParamsList == null || fileParamsList.size() == 0) {
            CloudLogUtils.e(TAG, "needCancel .  files is empty.");
            return false;
        }
        CloudLogUtils.i(TAG, "start. fileList size = " + fileParamsList.size());

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            params.put("sync_file_params", fileParamsList);
            result = mCloudAgent.execute(module, 23, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "isLogin call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean cancelDownloadFiles(String module, List<StreamSyncFileParams> fileParamsList, boolean deleteCache) {
        CloudLogUtils.i(TAG, "cancelDownloadFiles call. isClearCache = " + deleteCache);
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        if (fileParamsList == null || fileParamsList.size() == 0) {
            CloudLogUtils.e(TAG, "needCancel .  files is empty.");
            return false;
        }
        CloudLogUtils.i(TAG, "needCancel start. fileIds size = " + fileParamsList.size());

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            params.put("sync_file_params", fileParamsList);
            // execute2 carries deleteCache apart from the map; cancel download uses operation code
            // 24 and cancel upload code 30, with the same list key.
            result = mCloudAgent.execute2(module, 24, params, deleteCache);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "isLogin call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean cancelUploadFiles(String module, List<StreamSyncFileParams> fileParamsList, boolean deleteCache) {
        CloudLogUtils.i(TAG, "cancelUploadFiles call. isClearCache = " + deleteCache);
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        if (fileParamsList == null || fileParamsList.size() == 0) {
            CloudLogUtils.e(TAG, "needCancel .  files is empty.");
            return false;
        }
        CloudLogUtils.i(TAG, "needCancel start. fileList size = " + fileParamsList.size());

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            params.put("sync_file_params", fileParamsList);
            result = mCloudAgent.execute2(module, 30, params, deleteCache);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "isLogin call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public Bundle getSupportModule(String packageName) {
        CloudLogUtils.i(TAG, "getSupportModule call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return null;
        }

        bindSyncServiceBlock();
        Bundle copyBundle = null;
        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return null;
        }

        try {
            Map params = new HashMap();
            params.put("package_name", packageName);
            Bundle bundle = mCloudAgent.execute4(null, 38, params);
            if (bundle != null) {
                // Sets this class's loader so that Parcelable values of SDK types inside the
                // returned Bundle can be unparcelled.
                bundle.setClassLoader(getClass().getClassLoader());
                // The Bundle is returned only when the service sets key_execute_success to true;
                // otherwise the method returns null, even though a Bundle arrived.
                if (bundle.getBoolean("key_execute_success", false)) {
                    copyBundle = bundle;
                    CloudLogUtils.i(TAG, "getSupportModule call success. bundle = " + bundle);
                }
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "getSupportModule call failed. error = " + e.getMessage());
        }

        return copyBundle;
    }

    @Override
    public Bundle getDeviceInfo() {
        CloudLogUtils.i(TAG, "getDeviceInfo call");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return null;
        }

        bindSyncServiceBlock();
        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return null;
        }

        try {
            Map params = new HashMap();
            // Always passes the fixed module name "album" and returns any non-null Bundle without
            // checking a success flag.
            Bundle bundle = mCloudAgent.execute4("album", 42, params);
            if (bundle != null) {
                bundle.setClassLoader(getClass().getClassLoader());
                return bundle;
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "getDeviceInfo call failed. error = " + e.getMessage());
        }

        return null;
    }

    @Override
    public boolean retrySync(String module) {
        CloudLogUtils.i(TAG, "retrySync");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            // retrySync, syncIgnoreTemperature and syncIgnorePower differ only in operation codes
            // 41, 40 and 39, and have no duplicate check.
            result = mCloudAgent.execute(module, 41, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recoveryFromError call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean syncIgnoreTemperature(String module) {
        CloudLogUtils.i(TAG, "syncIgnoreTemperature");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            result = mCloudAgent.execute(module, 40, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recoveryFromError call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean syncIgnorePower(String module) {
        CloudLogUtils.i(TAG, "syncIgnorePower");
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return false;
        }

        bindSyncServiceBlock();
        boolean result = false;
        try {
            if (mCloudAgent == null) {
                CloudLogUtils.e(TAG, "mCloudAgent == null");
                return false;
            }
            Map params = new HashMap();
            result = mCloudAgent.execute(module, 39, params);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "recoveryFromError call failed. error = " + e.getMessage());
        }
        return result;
    }

    @Override
    public int hadLoginTv(String module) {
        CloudLogUtils.i(TAG, "hadLoginTv call. module: " + module);
        int errorUnknown = -1;
        if (!mInited) {
            CloudLogUtils.e(TAG, "please init SyncManager first");
            return -1;
        }

        bindSyncServiceBlock();
        if (mCloudAgent == null) {
            CloudLogUtils.e(TAG, "mCloudAgent == null");
            return -1;
        }
        // Starts at -1 so that any failure path, including a remote exception, returns -1.
        Integer value = -1;
        try {
            Map srcParams = new HashMap();
            HashMap dstParams = new HashMap();
            boolean success = mCloudAgent.execute3(module, 35, srcParams, dstParams);
            if (success) {
                // A value of another type throws ClassCastException before the assignment, so
                // value stays -1; a missing key makes value null.
                value = (Integer) dstParams.get("key_tv_login_state");
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "hadLoginTv call failed. error = " + e.getMessage());
        }
        // Null from a missing key becomes -1, so callers get -1 for every failure and the
        // service's Integer otherwise.
        return value != null ? value : errorUnknown;
    }

    public void shutdown() {
        try {
            // Only the binding is released; mCloudAgent and mIsServiceConnected keep their values,
            // because unbindService does not cause onServiceDisconnected to be called.
            synchronized (mServiceConnectLock) {
                if (mConnectionHooker != null) {
                    mContext.unbindService(mConnectionHooker);
                    mConnectionHooker = null;
                }
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "shutDown failed. error = " + e.getMessage());
        }
    }

    /**
     * 间隔时间内的重复消息视为重复；与上次时间差取绝对值，时间被回拨时也能重置
     */
    public final class DuplicateMessageChecker {
        /**
         * Time of the last accepted message in milliseconds; it starts at 0, so the first check
         * always passes.
         */
        public long mLastClickTime;
        /**
         * The window in milliseconds; a gap equal to it still counts as a duplicate, because the
         * test uses a strict greater-than.
         */
        public long mIntervalTime;

        public DuplicateMessageChecker(long mIntervalTime) {
            this.mIntervalTime = mIntervalTime;
        }

        /**
         * Only an accepted call moves the timestamp. Example with a 3000 ms window: accepted at
         * 10000, a call at 12000 is a duplicate, a call at 13500 is accepted, because rejected
         * calls did not extend the window.
         */
        public boolean checkIsDuplicate() {
            long now = System.currentTimeMillis();
            if (Math.abs(now - mLastClickTime) > mIntervalTime) {
                mLastClickTime = now;
                return false;
            }
            return true;
        }
    }

    /**
     * Example: errCode 120 is not below 100 but is below 130, so it returns TWO_MINS = 120000 ms.
     * A negative code returns ONE_MIN, and 160 or more returns THIRTY_MINS.
     */
    public long getRetryDeltaTime(int errCode) {
        // 按错误码返回重试间隔毫秒数：1分钟，2分钟，3分钟，5分钟，30分钟
        if (errCode < ONE_MIN_TIME_BOUND) {
            return ONE_MIN;
        } else if (errCode < TWO_MINS_TIME_BOUND) {
            return TWO_MINS;
        } else if (errCode < THREE_MINS_TIME_BOUND) {
            return THREE_MINS;
        } else if (errCode < FIVE_MINS_TIME_BOUND) {
            return FIVE_MINS;
        } else {
            return THIRTY_MINS;
        }
    }

    /**
     * Binder callback that publishes or clears the remote interface under mServiceConnectLock and
     * passes each event to the IConnectionCallback given to init.
     */
    public final class CloudSyncConnectionHooker implements ServiceConnection {
        /**
         * Private, so it is created only inside StreamSyncManager, in processSyncServiceBlock.
         */
        private CloudSyncConnectionHooker() {
        }

        /**
         * 服务断开时清空远程接口并通知回调
         *
         * @param name The concrete component name of the service that has been disconnected.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            CloudLogUtils.d(TAG, "onServiceDisconnected" + name);
            synchronized (mServiceConnectLock) {
                // The flag and agent are cleared together, so the next request finds mCloudAgent
                // null while mConnectionHooker is still set, and bindSyncServiceBlock unbinds and
                // rebinds.
                mIsServiceConnected = false;
                mCloudAgent = null;
                if (mConnectionCallback != null) {
                    mConnectionCallback.onServiceDisconnected(name);
                }
            }
        }

        /**
         * 服务连接后保存远程接口，唤醒等待的线程并通知回调
         *
         * @param name    The concrete component name of the service that has
         *                been connected.
         * @param service The IBinder of the Service's communication channel.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CloudLogUtils.d(TAG, "onServiceConnected, " + name);
            synchronized (mServiceConnectLock) {
                // Wraps the binder with the generated stub, giving either a local object or a
                // proxy for cross-process calls.
                mCloudAgent = IStreamSyncRemoteAidl.Stub.asInterface(service);
                mIsServiceConnected = true;
                // Wakes every thread blocked in processSyncServiceBlock; the flag set just before
                // makes their loop end instead of waiting again.
                mServiceConnectLock.notifyAll();
                if (mConnectionCallback != null) {
                    mConnectionCallback.onServiceConnected(name, service);
                }
            }
        }
    }
}
