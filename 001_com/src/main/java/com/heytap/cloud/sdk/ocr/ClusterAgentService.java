/*
 * Declares the cluster backup, recovery and gallery-attribute hooks that a host service
 * implements, and connects them to incoming Messenger requests. init builds two ClusterWorkHandler
 * instances, one on the async thread's looper and one on the sync thread's looper. It hands both
 * to a MessengerHandler on the main looper, and clients reach that handler through the resulting
 * Messenger. Each work handler reads the request Bundle and picks a hook from msg.what. It stores
 * the hook's boolean outcome under sync_result in a fresh result Bundle, and replies through
 * returnMsg only when arg1 is 1. Hooks get the request data and the account, and may add error
 * details to that same result Bundle.
 */
package com.heytap.cloud.sdk.ocr;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.utils.StaticHandler;

public abstract class ClusterAgentService extends BaseAgentService {
    /**
     * Log tag for the work handler; it is a non-final public static, so reassigning it changes
     * every later log line.
     */
    public static String TAG = "ClusterAgentService";

    /**
     * 云端云相册相册属性写入到本地时调用
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean setGalleryAttr(Bundle data, Account account, Bundle result);

    /**
     * 本地相册属性读取出来并写入到云端时调用
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean getGalleryAttr(Bundle data, Account account, Bundle result);

    /**
     * 即将开始恢复时调用，如果需要开始时进行相关处理，可在此接口实现
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean onClusterRecoveryStart(Bundle data, Account account, Bundle result);

    /**
     * 恢复的数据获取到后会调用此接口
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean processClusterRecoveryDataFromServer(Bundle data, Account account, Bundle result);

    /**
     * 恢复结束后自动调用
     *
     * @param data    writeEnd接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean onClusterRecoveryEnd(Bundle data, Account account, Bundle result);

    /**
     * 云空间请求云端云相册全量备份时调用
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean onClusterBackupStart(Bundle data, Account account, Bundle result);

    /**
     * 云空间请求本地备份的数据时调用
     *
     * @param data    readStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean processLocalClusterBackupData(Bundle data, Account account, Bundle result);

    /**
     * 云空间请求全量备份结束时调用
     *
     * @param data    readEnd接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     * @param result  错误信息的返回
     * @return 更新是否成功, true表示成功, false表示失败
     */
    public abstract boolean onClusterBackupEnd(Bundle data, Account account, Bundle result);

    @Override
    public void init() {
        // Both work handlers have this service as parent and differ only in their looper, so a
        // hook runs on the thread of whichever handler ends up processing the message.
        ClusterWorkHandler asyncWorkHandler = new ClusterWorkHandler(this, mAsyncThread.getLooper());
        ClusterWorkHandler syncWorkHandler = new ClusterWorkHandler(this, mSyncThread.getLooper());
        // Both work handlers must exist before this line because the MessengerHandler takes them
        // as arguments; mMessenger then wraps that main-looper handler, so messages sent to it
        // arrive there.
        mHandler = new MessengerHandler(this, getMainLooper(), asyncWorkHandler, syncWorkHandler);
        mMessenger = new Messenger(mHandler);
    }

    /**
     * Receives the owning service as parent in handleMessage and maps each request code to exactly
     * one callback on it.
     */
    public static class ClusterWorkHandler extends StaticHandler<ClusterAgentService> {

        public ClusterWorkHandler(ClusterAgentService parent, Looper looper) {
            super(parent, looper);
        }

        @Override
        public void handleMessage(Message msg, ClusterAgentService parent) {
            // Captured up front because the reply at the end goes back through the sender's
            // Messenger; a null replyTo is passed on to returnMsg unchanged.
            Messenger replyMessenger = msg.replyTo;
            CloudLogUtils.i(TAG, " === msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1);
            Bundle data = msg.getData();
            ClassLoader classLoader = ClusterWorkHandler.class.getClassLoader();
            // The request Bundle carries an Account Parcelable, and Android needs a class loader
            // that can see the Account class to unmarshal it; without this the getParcelable below
            // could fail.
            data.setClassLoader(classLoader);

            // Account is null when the sender omits the ht_account key, so every callback below
            // must accept a null account.
            Account account = data.containsKey("ht_account") ? data.getParcelable("ht_account") : null;
            Bundle result = new Bundle();
            // Codes 9, 10 and 25 are login, logout and cancel and leave result empty; codes 31 to
            // 38 each call one hook and record its return value under sync_result. For example,
            // what = 35 with arg1 = 1 calls processLocalClusterBackupData and replies with
            // sync_result plus any error details the hook put into result.
            switch (msg.what) {
                case 9:
                    parent.onAccountLogin(account);
                    break;
                case 10:
                    // A logout request without the need_delete_data flag is passed to
                    // onAccountLogout as false.
                    boolean needDeleteData = data.getBoolean("need_delete_data", false);
                    parent.onAccountLogout(needDeleteData, account);
                    break;
                case 25:
                    parent.cancel(account);
                    break;
                case 31:
                    result.clear();
                    boolean resu = parent.onClusterRecoveryStart(data, account, result);
                    result.putBoolean("sync_result", resu);
                    break;
                case 32:
                    result.clear();
                    boolean resu2 = parent.processClusterRecoveryDataFromServer(data, account, result);
                    result.putBoolean("sync_result", resu2);
                    break;
                case 33:
                    result.clear();
                    boolean resu3 = parent.onClusterRecoveryEnd(data, account, result);
                    result.putBoolean("sync_result", resu3);
                    break;
                case 34:
                    result.clear();
                    boolean resu4 = parent.onClusterBackupStart(data, account, result);
                    result.putBoolean("sync_result", resu4);
                    break;
                case 35:
                    result.clear();
                    boolean resu5 = parent.processLocalClusterBackupData(data, account, result);
                    result.putBoolean("sync_result", resu5);
                    break;
                case 36:
                    result.clear();
                    boolean resu6 = parent.onClusterBackupEnd(data, account, result);
                    result.putBoolean("sync_result", resu6);
                    break;
                case 38:
                    result.clear();
                    boolean resu7 = parent.setGalleryAttr(data, account, result);
                    result.putBoolean("sync_result", resu7);
                    break;
                case 37:
                    result.clear();
                    boolean resu8 = parent.getGalleryAttr(data, account, result);
                    result.putBoolean("sync_result", resu8);
                    break;
                // Unknown codes call nothing, but a caller that set arg1 to 1 still gets an empty
                // reply.
                default:
                    break;
            }

            // arg1 == 1 marks a request that expects an answer; with any other value the call is
            // one-way and result is dropped.
            if (msg.arg1 == 1) {
                parent.returnMsg(replyMessenger, msg.what, result, false);
            }
        }
    }
}
