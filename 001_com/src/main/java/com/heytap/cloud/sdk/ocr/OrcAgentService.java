/*
 * Declares OCR data recovery hooks and routes Messenger requests to them. init creates one
 * OcrWorkHandler on the async thread's looper and another on the sync thread's looper, and passes
 * both to a MessengerHandler on the main looper. Codes 19, 20 and 21 call recovery start,
 * server-data processing and recovery end, while 9, 10 and 25 handle login, logout and cancel. For
 * the start and processing steps, the hook's returned Bundle is sent back as the reply.
 * createStartResult builds the start reply from server and client version values.
 */
package com.heytap.cloud.sdk.ocr;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.heytap.cloud.sdk.account.Account;
import com.heytap.cloud.sdk.utils.StaticHandler;

public abstract class OrcAgentService extends BaseAgentService {

    /**
     * ocr进行数据恢复的时候调用
     *
     * @param data    writeStart接口发送的数据
     * @param account 注册返回的需要处理的用户
     * @return 恢复开始的信息
     */
    public abstract Bundle onOcrDataRecoveryStart(Bundle data, Account account);

    /**
     * 获取到服务器的响应时调用
     *
     * @param serverData 服务器的响应
     * @param account    注册返回的需要处理数据的用户
     * @return 需要回复sdk的信息
     */
    public abstract Bundle processRecoveryOcrDataFromServer(Bundle serverData, Account account);

    /**
     * ocr恢复结束后自动调用
     *
     * @param data    writeEnd接口发送的数据
     * @param account 注册返回的需要处理数据的用户
     */
    public abstract void onOcrDataRecoveryEnd(Bundle data, Account account);

    /**
     * 用于构建onOcrDataRecoveryStart接口中的返回信息
     *
     * @param serverSceneOcrVersion 当前场景化版本数据版本号
     * @param serverOCRSDKVersion   当前ocr云端的ocr_sdk版本号
     * @param serverSceneSDKVersion 当前ocr云端的scene_sdk版本号
     * @param clientOCRSDKVersion   客户端上报的ocr_sdk版本号
     * @param clientSceneSDKVersion 客户端上报的scene_sdk版本号
     * @param pkgVersion            当前数据包版本号
     * @return OCR恢复开始结果信息
     */
    public Bundle createStartResult(long serverSceneOcrVersion, long serverOCRSDKVersion,
                                    long serverSceneSDKVersion, String clientOCRSDKVersion,
                                    String clientSceneSDKVersion, long pkgVersion) {
        // The three server-side values and the package version are stored as longs, and the two
        // client SDK versions as Strings, each under its own key; a null client version is stored
        // as null.
        Bundle result = new Bundle();
        result.putLong("server_scene_ocr_version", serverSceneOcrVersion);
        result.putLong("server_ocr_sdk_version", serverOCRSDKVersion);
        result.putLong("server_scene_sdk_version", serverSceneSDKVersion);
        result.putString("client_ocr_sdk_version", clientOCRSDKVersion);
        result.putString("client_scene_sdk_version", clientSceneSDKVersion);
        result.putLong("package_version", pkgVersion);
        return result;
    }

    @Override
    public void init() {
        OcrWorkHandler asyncWorkHandler = new OcrWorkHandler(this, mAsyncThread.getLooper());
        OcrWorkHandler syncWorkHandler = new OcrWorkHandler(this, mSyncThread.getLooper());
        mHandler = new MessengerHandler(this, getMainLooper(), asyncWorkHandler, syncWorkHandler);
        // Messages sent to this Messenger arrive first at the main-looper MessengerHandler built
        // on the line above.
        mMessenger = new Messenger(mHandler);
    }

    public static class OcrWorkHandler extends StaticHandler<OrcAgentService> {

        public OcrWorkHandler(OrcAgentService parent, Looper looper) {
            super(parent, looper);
        }

        @Override
        public void handleMessage(Message msg, OrcAgentService parent) {
            Messenger replyMessenger = msg.replyTo;

            Bundle data = msg.getData();
            ClassLoader classLoader = OcrWorkHandler.class.getClassLoader();
            data.setClassLoader(classLoader);

            // getParcelable returns null when ht_account is absent, so hooks may receive a null
            // account.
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
                case 19:
                    result.clear();
                    // The hook's Bundle replaces the local one and becomes the reply when arg1 is
                    // 1; if the hook returns null, result is null.
                    result = parent.onOcrDataRecoveryStart(data, account);
                    break;
                case 20:
                    result.clear();
                    result = parent.processRecoveryOcrDataFromServer(data, account);
                    break;
                case 21:
                    // Recovery end returns nothing, so its reply, when one is requested, is the
                    // empty Bundle.
                    parent.onOcrDataRecoveryEnd(data, account);
                    break;
                default:
                    break;
            }

            // Only arg1 == 1 sends a reply, and msg.what is passed back to the sender as the reply
            // code.
            if (msg.arg1 == 1) {
                parent.returnMsg(replyMessenger, msg.what, result, false);
            }
        }
    }
}
