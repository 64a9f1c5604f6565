/*
 * Declares dictionary-update hooks and routes Messenger requests to them. init builds one
 * DictWorkHandler on the async thread's looper and one on the sync thread's looper, then gives
 * both to a MessengerHandler on the main looper. Request codes 22, 23 and 24 map to update start,
 * server-response processing and update end, while 9, 10 and 25 handle login, logout and cancel.
 * For codes 22 and 23, the Bundle the hook returns becomes the reply itself, and createStartResult
 * is the helper that builds the start reply.
 */
package com.heytap.cloud.sdk.ocr;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.utils.StaticHandler;

public abstract class DictUpdateAgentService extends BaseAgentService {

    /**
     * 词典更新过程中词典开始更新时调用
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     */
    public abstract Bundle onDictUpdateStart(Bundle data, Account account);

    /**
     * 获取到服务器的响应时调用
     *
     * @param serverData 服务器的响应
     * @param account    注册返回的需要处理数据的用户
     */
    public abstract Bundle processDictUpdateFromServer(Bundle serverData, Account account);

    /**
     * 词典更新结束后自动调用
     *
     * @param data    writeEnd接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     */
    public abstract void onDictUpdateEnd(Bundle data, Account account);

    /**
     * 用于构建onDictUpdateStart接口中的返回信息
     *
     * @param dictVersion 当前词典服务器的词典版本号
     * @param pkgVersion  当前词典数据包的版本号。返回0表示无需下载词典包
     * @return 词典更新开始结果的信息
     */
    public Bundle createStartResult(long dictVersion, long pkgVersion) {
        // Packs both values as longs under dictionary_version and package_version; for example,
        // createStartResult(5, 0) yields a Bundle with dictionary_version = 5 and package_version
        // = 0.
        Bundle result = new Bundle();
        result.putLong("dictionary_version", dictVersion);
        result.putLong("package_version", pkgVersion);
        return result;
    }

    @Override
    public void init() {
        DictWorkHandler asyncWorkHandler = new DictWorkHandler(this, mAsyncThread.getLooper());
        DictWorkHandler syncWorkHandler = new DictWorkHandler(this, mSyncThread.getLooper());
        mHandler = new MessengerHandler(this, getMainLooper(), asyncWorkHandler, syncWorkHandler);
        mMessenger = new Messenger(mHandler);
    }

    public static class DictWorkHandler extends StaticHandler<DictUpdateAgentService> {

        public DictWorkHandler(DictUpdateAgentService parent, Looper looper) {
            super(parent, looper);
        }

        @Override
        public void handleMessage(Message msg, DictUpdateAgentService parent) {
            Messenger replyMessenger = msg.replyTo;

            Bundle data = msg.getData();
            ClassLoader classLoader = DictWorkHandler.class.getClassLoader();
            data.setClassLoader(classLoader);

            // There is no containsKey check here, but Bundle.getParcelable returns null for a
            // missing key, so account can still be null.
            Account account = (Account) data.getParcelable("ht_account");
            Bundle result = new Bundle();
            switch (msg.what) {
                case 9:
                    parent.onAccountLogin(account);
                    break;
                case 10:
                    boolean needDeleteData = data.getBoolean("need_delete_data", false);
                    parent.onAccountLogout(needDeleteData, account);
                    break;
                case 25:
                    parent.cancel(account);
                    break;
                case 22:
                    result.clear();
                    // The hook's Bundle replaces the local empty one, so the reply carries exactly
                    // what the implementation returned, and result becomes null if the hook
                    // returns null.
                    result = parent.onDictUpdateStart(data, account);
                    break;
                case 23:
                    result.clear();
                    result = parent.processDictUpdateFromServer(data, account);
                    break;
                case 24:
                    // The end hook has no return value, so a requested reply for code 24 sends the
                    // empty Bundle.
                    parent.onDictUpdateEnd(data, account);
                    break;
                default:
                    break;
            }

            if (msg.arg1 == 1) {
                parent.returnMsg(replyMessenger, msg.what, result, false);
            }
        }
    }
}
