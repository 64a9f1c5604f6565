/*
 * Keeps the server informed of the user's messaging switches (network messages, IM, auto SMS,
 * stranger and service-number messages). A single shared instance listens to two SharedPreferences
 * files and to connectivity and SIM broadcasts, and each trigger goes through upload, which merges
 * bursts into one MSG_UPLOAD message handled one second later on a private worker thread. There
 * doUpload picks the token or signed endpoint, builds header and data JSON, and posts it;
 * CallbackImpl stores whether the server accepted it. A stored failure is retried by tryUpload on
 * init or on a later connected-network broadcast. init must run first, because upload uses
 * mHandler, which only init creates.
 */
package com.ixlalor.nms.servicenumber.imsettings;

import app.log.NmsLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import platform.base.device.info.DeviceInfo;
import platform.nms.device.util.NmsDeviceUtil;
import platform.nms.im.MessageSwitchUtil;
import platform.nms.im.UserConfiguration;
import platform.nms.im.core.Configuration;
import platform.nms.im.core.ImAccount;
import platform.nms.im.core.manager.ImManager;

import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.http.Callback;
import com.ixlalor.nms.servicenumber.http.OkHttpUtils;
import com.ixlalor.nms.servicenumber.utils.AccountUtil;
import com.ixlalor.nms.servicenumber.utils.Encryption;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;
import com.calrorix.sdk.utils.HeaderUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class name : UploadNmsSwitchMgr <br>
 * Classs description : 上传旧版BMX sdk消息功能与im的开关设置给服务器 . <br>
 */
public class UploadNmsSwitchMgr extends BroadcastReceiver
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = "UploadNmsSwitchMgr: ";
    /**
     * Cap for retries started by 401 errors, counted in tryUploadTimes.
     */
    public static final int TRY_UPLOAD_TIMES = 5;
    public static final int MSG_UPLOAD = 201;
    public static final int DELAY_1000 = 1000;

    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    public static final String ACTION_NET_STATE_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Extra read from the SIM broadcast; LOADED and ABSENT are the only values acted on.
     */
    public static final String EXTRA_SIM_STATE = "ss";
    public static final String SIM_STATE_LOADED = "LOADED";
    public static final String SIM_STATE_ABSENT = "ABSENT";

    public static final UploadNmsSwitchMgr INSTANCE = new UploadNmsSwitchMgr();

    /**
     * Static, so it is shared by every callback; try401Upload stops queuing once it equals
     * TRY_UPLOAD_TIMES.
     */
    public static AtomicInteger tryUploadTimes = new AtomicInteger();
    public Handler mHandler;
    public Context mAppContext;
    /**
     * Written by buildData and read by startUploadBySign, so the sign header is built from the
     * same timestamp that is sent in the body.
     */
    public long mTimestamp;
    /**
     * Online-account state last seen; detectActivatedAccount uploads only when the current state
     * differs from it.
     */
    public boolean mCurrHasActivated;
    public boolean mIsInited = false;

    public static UploadNmsSwitchMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Method name : init <br>
     * Method description : 初始化：注册开关与网络、SIM卡状态监听，并尝试上传 <br>
     *  @param context application context
     */
    public void init(Context context) {
        // The lock together with mIsInited makes init run its body once, so the worker thread,
        // listeners and receiver are created or registered only once even with concurrent callers.
        synchronized (this) {
            if (mIsInited) {
                return;
            }
            mIsInited = true;
            // Kept for the life of the singleton, so it should be the application context as the
            // javadoc asks.
            mAppContext = context;

            // A dedicated looper thread keeps the JSON building and request dispatch off the
            // caller's thread; it is started before getLooper so the looper exists.
            HandlerThread workThread = new HandlerThread("UploadNmsSwitchMgr.Worker");
            workThread.start();
            mHandler = new MyHandler(workThread.getLooper(), this);

            // Baseline for the change check in detectActivatedAccount.
            mCurrHasActivated = AccountUtil.hasOnlineAccount();
            Configuration config = ImManager.getInstance().getConfiguration();
            // The cast requires the ImManager configuration to be a UserConfiguration; any other
            // type throws ClassCastException here.
            SharedPreferences profilePRes = ((UserConfiguration) config).getPreferences();
            SharedPreferences bmxConfigPRes = BmxSpUtils.getAccountPrefs(context);
            // SharedPreferences holds listeners weakly; the static INSTANCE keeps this listener
            // reachable.
            profilePRes.registerOnSharedPreferenceChangeListener(this);
            bmxConfigPRes.registerOnSharedPreferenceChangeListener(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NET_STATE_CHANGED);
            filter.addAction(ACTION_SIM_STATE_CHANGED);
            context.registerReceiver(this, filter);

            // Runs after registration so that a failed result stored earlier is retried right
            // away.
            tryUpload();
        }
    }

    private void tryUpload() {
        NmsLogger.log(Log.DEBUG, TAG, "tryUpload:start...");
        // True means the server accepted the last upload, so nothing is sent; false or a fresh
        // install value depends on BmxSpUtils' default.
        boolean uploadSwitchSuc = BmxSpUtils.getUploadSwitchUploadResult(mAppContext);
        if (!uploadSwitchSuc) {
            upload();
        }
        // Done whether or not an upload was queued: with no SIM counted, the stored activated
        // account is cleared.
        if (DeviceInfo.getInstance().getSimCount() <= 0){
            BmxSpUtils.clearActivatedAccount(mAppContext);
        }
    }

    /**
     * 当以下开关改变或用户登陆后上传开关设置
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Each listed key queues the debounced upload, so several changes within a second produce
        // one request; im_token and unknown keys do nothing.
        switch (key) {
            case "im_phone_num":
            case "im_pwd":
            case "nms_switch":
            case "pref_key_auto_sms":
            case "pref_key_receive_servicenumber":
                upload();
                break;
            case "pref_key_information_receiving_range":
                upload();
                break;
            case "im_token":
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NmsLogger.log(Log.DEBUG, TAG, "UploadNmsSwitchMgr,onReceive:");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case ACTION_NET_STATE_CHANGED:
                NmsLogger.log(Log.DEBUG, TAG, "onReceive ：network change.");
                // Disconnected events are ignored; doUpload would only store a failure without
                // network.
                if (DeviceInfo.getInstance().isNetworkConnected()) {
                    tryUpload();
                }
                break;

            case ACTION_SIM_STATE_CHANGED:
                NmsLogger.log(Log.DEBUG, TAG, "onReceive ：sim change.");
                detectActivatedAccount(intent);
                break;

            default:
                break;
        }
    }

    private void detectActivatedAccount(Intent simCardBroadCastIntent) {
        String simState = simCardBroadCastIntent.getStringExtra(EXTRA_SIM_STATE);
        // 如果是有效SIM激活
        if (SIM_STATE_LOADED.equals(simState)) {
            // On a loaded SIM with no online account, activates the first online account from
            // getAccounts(2), with no callback.
            if (!AccountUtil.hasOnlineAccount()) {
                List<ImAccount> imAccounts = ImManager.getInstance().getAccounts(2);
                for (ImAccount account : imAccounts) {
                    if (account.isOnline()) {
                        ImManager.getInstance().activateAccount(account.getAccountId(), null);
                        break;
                    }
                }
            }
        } else if (SIM_STATE_ABSENT.equals(simState)) { // 过滤无卡机型
            // Clears the stored account only when getSimCount reports zero or less, not merely
            // because this broadcast said ABSENT.
            if (DeviceInfo.getInstance().getSimCount() <= 0) {
                BmxSpUtils.clearActivatedAccount(mAppContext);
            }
        }
        //当前激活的状态和上次的状态进行比较，不同时需要上传
        if (mCurrHasActivated != AccountUtil.hasOnlineAccount()) {
            // Example: baseline false, a SIM load activates an account, true differs from false,
            // so an upload is queued and the baseline becomes true; a repeated LOADED broadcast
            // then sends nothing.
            upload();
            mCurrHasActivated = AccountUtil.hasOnlineAccount();
        }
    }

    private void doUpload() {
        // Storing failure here makes the next connected-network broadcast retry through tryUpload.
        if (!DeviceInfo.getInstance().isNetworkConnected()) {
            BmxSpUtils.putUploadSwitchUploadResult(mAppContext,false);
            NmsLogger.log(Log.DEBUG, TAG, "upload: fail,no network");
            return;
        }
        // An empty token selects the signed endpoint instead of the token one.
        if (TextUtils.isEmpty(BmxSpUtils.getImToken(mAppContext))){
            NmsLogger.log(Log.DEBUG, TAG, "upload no token...");
            startUploadBySign();
            return;
        }
        startUpload();
    }

    private void startUpload() {
        // The body is rebuilt at send time, so it carries the switch values current one second
        // after the last trigger; on JSONException the error is logged and the partly filled
        // object is still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", buildHeader());
            jsonObject.put("data", buildData());
        } catch (JSONException e) {
            NmsLogger.log(Log.ERROR, TAG, Objects.requireNonNull(e.getMessage()));
        }
        NmsLogger.log(Log.DEBUG, TAG, "request body:" + jsonObject.toString());
        OkHttpUtils
                .post()
                .addHeader("access-token", BmxSpUtils.getImToken(mAppContext))
                .url(SrvSettings.Config.getUserSettingsSwitch())
                .content(jsonObject.toString())
                .build()
                .execute(new UploadNmsSwitchMgr.CallbackImpl(mAppContext));
    }

    /**
     * 没有token的情况下的补上传，需要增加消息签名
     */
    private void startUploadBySign() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", buildHeader());
            jsonObject.put("data", buildData());
        } catch (JSONException e) {
            NmsLogger.log(Log.ERROR, TAG, Objects.requireNonNull(e.getMessage()));
        }
        NmsLogger.log(Log.DEBUG, TAG, "request body:" + jsonObject.toString());
        // The sign uses mTimestamp, which buildData set just above, so body and sign share one
        // value; generating the sign before building the body would pair it with the previous
        // request's timestamp.
        OkHttpUtils
                .post()
                .addHeader("access-token", BmxSpUtils.getImToken(mAppContext))
                .addHeader("sign", Encryption.generateSign(mTimestamp))
                .url(SrvSettings.Config.getUserSettingsSwitchBySign())
                .content(jsonObject.toString())
                .build()
                .execute(new UploadNmsSwitchMgr.CallbackImpl(mAppContext));
    }

    private void upload() {
        NmsLogger.log(Log.DEBUG, TAG, "upload start...");
        // Removing the pending message before posting restarts the delay: changes at 0 ms and 400
        // ms give one upload at 1400 ms.
        mHandler.removeMessages(MSG_UPLOAD);
        mHandler.sendEmptyMessageDelayed(MSG_UPLOAD, DELAY_1000);
    }

    public static void try401Upload() {
        // Counts 0 to 4 each queue an upload and then increment; at 5 the call only logs and
        // returns.
        if (tryUploadTimes.get() == TRY_UPLOAD_TIMES) {
            NmsLogger.log(Log.DEBUG, TAG, "processResponseResult: try 5" + "times,return");
            return;
        }
        INSTANCE.upload();
        tryUploadTimes.incrementAndGet();
        NmsLogger.log(Log.DEBUG, TAG, "processResponseResult: try the"
                + tryUploadTimes + "times");
    }

    public static class MyHandler extends Handler {

        /**
         * The static INSTANCE holds a strong reference, so this soft reference stays set; the null
         * check just drops the message.
         */
        public final SoftReference<UploadNmsSwitchMgr> mRefUploader;

        public MyHandler(Looper looper, UploadNmsSwitchMgr uploader) {
            super(looper);
            mRefUploader = new SoftReference<>(uploader);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            UploadNmsSwitchMgr uploader = mRefUploader.get();
            if (null == uploader) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD:
                    // Runs on the worker thread created in init.
                    uploader.doUpload();
                    break;
                default:
                    break;
            }
        }
    }

    private JSONObject buildData() {
        // Each field reads current state; a JSONException stops filling at the failing put and the
        // fields added so far are returned.
        JSONObject data = new JSONObject();
        try {
            // old sdk的相关字段
            data.put("old_user_id", BmxSpUtils.getImOldUserId(mAppContext));
            data.put("user_id", BmxSpUtils.getImUserId(mAppContext));
            data.put("im_account",
                    Encryption.encryptForTeddy(BmxSpUtils.getImPhoneNumber(mAppContext)));
            // Also stored in mTimestamp for the sign header in startUploadBySign.
            mTimestamp = System.currentTimeMillis();
            data.put("timestamp", mTimestamp);
            Configuration configuration =
                    ImManager.getInstance().getConfiguration();
            Configuration config = ImManager.getInstance().getConfiguration();
            data.put("switch_net_msg",
                    ((UserConfiguration)config).getNetMsgSwitch());
            // im 功能开关
            data.put("switch_im", AccountUtil.hasOnlineAccount());
            // MMS/SMS自动变为信息开关
            data.put("switch_auto_sms",
                    ((UserConfiguration)configuration).getAutoSmsSwitch());
            // 陌生人消息与服务号消息开关
            data.put("switch_stranger_msg",
                    MessageSwitchUtil.getStrangerSwitch(200));
            data.put("switch_srv_msg",
                    MessageSwitchUtil.getSrvSwitch(200));
        } catch (JSONException e) {
            NmsLogger.log(Log.ERROR, TAG, Objects.requireNonNull(e.getMessage()));
        }
        return data;
    }

    private JSONObject buildHeader() {
        JSONObject header = null;
        try {
            // The base header comes from HeaderUtils using SrvSettings' context, then the device
            // parameter is added under pa0.
            header = HeaderUtils.getHeaderObject(SrvSettings.mAppConext);
            header.put("pa0",
                    NmsDeviceUtil.getDeviceParam(mAppContext));
        } catch (JSONException e) {
            NmsLogger.log(Log.ERROR, TAG, Objects.requireNonNull(e.getMessage()));
        }
        return header;
    }

    public static class CallbackImpl extends Callback<String> {

        /**
         * Weak so a pending request does not keep the context alive; if it is gone, no result is
         * stored.
         */
        public WeakReference<Context> mRef;

        private CallbackImpl(Context context) {
            mRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(String response, int id) {
            NmsLogger.log(Log.DEBUG, TAG, "onResponse: response:" + response);
            if (null == mRef) {
                return;
            }
            Context context = mRef.get();
            if (null == context) {
                return;
            }
            processResponseResult(context, response);
        }

        @Override
        public String parseNetworkResponse(Response response, int id) throws Exception {
            // Only a successful HTTP status yields the body text; otherwise null is passed on to
            // onResponse.
            if (response.isSuccessful()) {
                NmsLogger.log(Log.DEBUG, TAG, "parseNetworkResponse: "
                        + "response is successful.");
                ResponseBody body = response.body();
                if (null != body) {
                    return body.string();
                }
            }
            return null;
        }

        private void processResponseResult(Context context, String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Missing code becomes -1 and missing data false, so only {"code":200,"data":true}
                // stores success; {"code":200,"data":false} stores failure. A JSONException, such
                // as a body that is not JSON, returns without storing, leaving the previous value.
                int code = jsonObject.has("code")
                        ? jsonObject.getInt("code") : -1;
                boolean data = jsonObject.has("data")
                        ? jsonObject.getBoolean("data") : false;
                if (code == 200 && data) {
                    BmxSpUtils.putUploadSwitchUploadResult(context,true);
                    NmsLogger.log(Log.DEBUG,TAG,"processResponseResult: " + "success");
                } else {
                    BmxSpUtils.putUploadSwitchUploadResult(context,false);
                    NmsLogger.log(Log.DEBUG,TAG,"processResponseResult: " + "fail");
                }
            } catch (JSONException e) {
                return;
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any transport or server error stores failure when the context is still reachable, so
            // tryUpload retries on the next connectivity change.
            String errMsg = e.getMessage();
            NmsLogger.log(Log.ERROR, TAG, "parseNetworkResponse: onError() :" + errMsg);
            Context context = null == mRef ? null : mRef.get();
            if (null != context) {
                BmxSpUtils.putUploadSwitchUploadResult(context, false);
            }

            // Only errors whose message contains "401" start a retry here; other errors are stored
            // as failed and retried by tryUpload on a later network change.
            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("401")) {
                UploadNmsSwitchMgr.try401Upload();
            }
        }
    }
}
