/*
 * Routes an outgoing message either through the BMX SDK or back to native sending, and one shared
 * instance of this class serves all callers. A caller first picks a send method with
 * autoChooseSendMethod, which weighs the self-support probe, network state and the recipient's
 * detect result. It then calls send, either blocking on a worker thread or with a callback from
 * the main thread, which hands the work to a TimedAsyncTask. Sending adds client info to
 * shop-bound text, checks the request for its scene, converts the content into BMXMessage objects
 * and registers each request with one lazily attached MessageStatusListener. The result code is
 * reported through request.notifySendResult.
 */
package com.ixlalor.nms.servicenumber.send;

import app.log.NmsLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.file.TimedAsyncTask;
import app.common.util.check.MessageLogger;
import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;

import com.ixlalor.nms.servicenumber.bmx.BmxSdkMgr;
import com.ixlalor.nms.servicenumber.model.SendExtra;
import com.ixlalor.nms.servicenumber.send.probe.ProbeRecipientAcceptable;
import com.ixlalor.nms.servicenumber.send.probe.ProbeSelfBmxSupport;
import com.ixlalor.nms.servicenumber.send.recipient.BmxBaseRecipient;
import com.ixlalor.nms.servicenumber.send.recipient.BmxRecipientPerson;
import com.ixlalor.nms.servicenumber.send.recipient.BmxRecipientShop;
import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;
import com.ixlalor.nms.servicenumber.send.request.content.BmxBaseContent;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentBmxRef;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentList;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentText;
import com.calrorix.sdk.utils.HeaderUtils;

import im.floo.floolib.BMXMessage;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息发送管理者,对外的大门
 */
public final class BmxSendMgr {

    /**
     * Tag used by all three log helpers, whether they go through NmsLogger or
     * TextBuilder.printLog.
     */
    public static final String LOG_TAG = "BmxSendMgr";

    /**
     * Prepended to error messages by both logE variants; logD does not add it.
     */
    public static final String LOG_PREFIX = "#SEND# ";

    // 错误码定义
    public static final int RESULT_SUCCESS = 0;
    /**
     * Codes returned by send and sendForScene and passed to notifySendResult and BmxSendCallback.
     * RESULT_FAIL_SAVE_MSG_INTO_DB is also returned when content fails to convert into a
     * BMXMessage, or when a resent reference can't update its sub id.
     */
    public static final int RESULT_FAIL_VERIFY_PARAMS = 1;
    public static final int RESULT_FAIL_GET_MYSELF_USER_ID = 2;
    public static final int RESULT_FAIL_GET_RECIPIENT_CHAT_ID = 3;
    public static final int RESULT_FAIL_SAVE_MSG_INTO_DB = 4;
    public static final int RESULT_FAIL_VISIT_ATTACHMENT_FILE = 5;
    public static final int RESULT_FAIL_ONLY_ACCEPT_BMX_BUT_SELF_CANT = 6;
    public static final int RESULT_JUMP_ORIGIN_SEND = 301;  // 通知上层直接走原生发送

    // 功能定义
    public enum Feature {
        C2B,
        C2C,
    }

    /**
     * Receives the probe's DetectResult from the asynchronous detect.
     */
    public interface DetectCallback {
        void onResult(ProbeRecipientAcceptable.DetectResult detectResult);
    }

    /**
     * Created eagerly, and getInstance returns this same object, so the listener and both probes
     * are shared by every caller.
     */
    public static final BmxSendMgr sInstance = new BmxSendMgr();
    public static final BmxSendMgr getInstance() {
        return sInstance;
    }

    /**
     * Stays null until the first BMX send, when ensureMsgListenerRegistered creates it and adds it
     * to the SDK's chat listeners.
     */
    public MessageStatusListener mMsgStatusListener = null;
    public final ProbeRecipientAcceptable mProbeRecipientAcceptable = new ProbeRecipientAcceptable();
    public final ProbeSelfBmxSupport mProbeSelfBmxSupport = new ProbeSelfBmxSupport();

    /**
     * The format step runs only when arguments are given, so a message containing a literal % and
     * no params is logged as it is and String.format can't throw on it.
     */
    public static void logD(String format, Object... params) {
        if (params != null && params.length > 0) {
            format = String.format(format, params);
        }
        NmsLogger.log(Log.DEBUG, LOG_TAG, format);
    }

    /**
     * Errors go to TextBuilder.printLog with LOG_PREFIX rather than to NmsLogger.
     */
    public static void logE(String format, Object... params) {
        if (params != null && params.length > 0) {
            format = String.format(format, params);
        }
        TextBuilder.printLog(LOG_PREFIX, format, Log.ERROR, LOG_TAG);
    }

    /**
     * Variant that carries a throwable; NmsLogger.logError receives the prefixed message together
     * with the stack.
     */
    public static void logE(Throwable t, String format, Object... params) {
        if (params != null && params.length > 0) {
            format = String.format(format, params);
        }
        NmsLogger.logError(LOG_TAG, LOG_PREFIX + format, t);
    }

    /**
     * 修饰BmxSendRequest: 发往商户的文本消息附带客户端信息
     */
    public static void wrapClientInfoToMsgIfNeed(BmxSendRequest request) {
        // Only shop recipients with BmxContentText and a non-empty ext property are changed; every
        // other request is returned untouched. The text is rewritten in place, so a second call on
        // the same request would wrap it a second time.
        if (request != null && request.isToShop()) {
            final BmxBaseContent content = request.getContent();
            if (content instanceof BmxContentText) {
                String extProperty = content.getExtProperty();
                if (TextUtils.isEmpty(extProperty)) {
                    return;
                }
                JSONObject dataObject = new JSONObject();
                // Any JSON exception is thrown before setText, so on a parse failure the text
                // keeps its previous value.
                try {
                    JSONObject jsonObject = new JSONObject(extProperty);
                    // The data_type in the ext property decides whether client info is merged into
                    // the user's own JSON or wraps the plain text.
                    String dataType = jsonObject.optString("data_type");
                    // The header object from HeaderUtils has a fixed set of keys removed, and then
                    // gets the battery level as p26 and sEnterConvTimeStamp as p27.
                    JSONObject clientInfoFillObjct = HeaderUtils.getHeaderObject(AppContext.getContext());
                    if (clientInfoFillObjct != null) {
                        BatteryManager batteryManager = (BatteryManager) AppContext.getContext().getSystemService
                            (Context.BATTERY_SERVICE);
                        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as an integer
                        // percent, such as 87.
                        int batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        clientInfoFillObjct.remove("p7");
                        clientInfoFillObjct.remove("p8");
                        clientInfoFillObjct.remove("p11");
                        clientInfoFillObjct.remove("p13");
                        clientInfoFillObjct.remove("p14");
                        clientInfoFillObjct.remove("p15");
                        clientInfoFillObjct.remove("p16");
                        clientInfoFillObjct.remove("p18");
                        clientInfoFillObjct.remove("p19");
                        clientInfoFillObjct.remove("p23");
                        clientInfoFillObjct.remove("p24");
                        clientInfoFillObjct.remove("p25");
                        clientInfoFillObjct.put("p26", batteryCapacity);
                        clientInfoFillObjct.put("p27", sEnterConvTimeStamp);
                    }

                    // For windowSubmit the text must itself be a JSON object, and clientInfo is
                    // added inside it: {"a":1} becomes {"a":1,"clientInfo":{...}}.
                    if ("windowSubmit".equals(dataType)) {
                        JSONObject userSelectData = new JSONObject(((BmxContentText) content).getText());
                        userSelectData.put("clientInfo", clientInfoFillObjct);
                        ((BmxContentText) content).setText(userSelectData.toString());
                    } else {
                        // Otherwise the text is wrapped, so "hi" becomes
                        // {"clientInfo":{...},"data":"hi"}. When the header object is null,
                        // JSONObject.put with a null value removes the key, so clientInfo is left
                        // out.
                        dataObject.put("clientInfo", clientInfoFillObjct);
                        dataObject.put("data", ((BmxContentText) content).getText());
                        ((BmxContentText) content).setText(dataObject.toString());
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returned when the URI or its parameter is missing, cannot be parsed, or is negative.
     */
    public static final int DURATION_UNKNOWN = -1;
    /**
     * Query-parameter key that carries the attachment duration on its URI.
     */
    public static final String KEY_ATTACHMENT_DURATION = "__teddy_attachment_duration__";
    /**
     * For example, a URI ending in ?__teddy_attachment_duration__=1500 yields 1500, while =abc or
     * =-3 yields -1.
     */
    public static int getDurationFromUri(Uri uri) {
        if (uri == null) {
            return DURATION_UNKNOWN;
        }
        String durationStr = uri.getQueryParameter(KEY_ATTACHMENT_DURATION);
        if (TextUtils.isEmpty(durationStr)) {
            return DURATION_UNKNOWN;
        }
        int duration;
        try {
            duration = Integer.parseInt(durationStr);
        } catch (NumberFormatException ignore) {
            return DURATION_UNKNOWN;
        }
        if (duration < 0) {
            return DURATION_UNKNOWN;
        }
        return duration;
    }

    /**
     * Both factories return the base type, so callers work with BmxBaseRecipient only.
     */
    public static BmxBaseRecipient makeRecipientPerson(String uidOrPhoneNumber) {
        return new BmxRecipientPerson(uidOrPhoneNumber);
    }

    public static BmxBaseRecipient makeRecipientShop(String shopName, long shopUid) {
        return new BmxRecipientShop(shopName, shopUid);
    }

    /**
     * Synchronized so that worker threads sending at the same time create and register just one
     * listener; this is the only place that sets the field.
     */
    private synchronized void ensureMsgListenerRegistered() {
        if (mMsgStatusListener == null) {
            mMsgStatusListener = new MessageStatusListener();
            BmxSdkMgr.getInstance().addChatListener(mMsgStatusListener);
        }
    }

    /**
     * Reads connectivity from the app's network monitor, casting AppContext.instance to
     * AppContext.
     */
    private boolean isNetworkOk() {
        return ((AppContext) AppContext.instance).networkMonitor.isConnected();
    }

    private boolean canSelfSendBmx(int subId) {
        return mProbeSelfBmxSupport.isSelfBmxSupported(subId);
    }

    /**
     * Main-thread entry point: a null recipient yields null instead of a method, and the decision
     * is logged.
     */
    public SendExtra.SendMethod autoChooseSendMethod(
            BmxBaseRecipient recipient,
            int selfSubId
    ) {
        MessageLogger.assertMainThread();
        if (recipient == null) {
            return null;
        }
        return realAutoChooseSendMethod(recipient, selfSubId, true);
    }

    /**
     * Checks run in order: self support, then network, then recipient capability. If self can't
     * send BMX, the result is ORIGIN when the recipient accepts SMS, else ONLY_BMX_BUT_NOT_READY.
     * With no network it is ORIGIN if SMS is accepted, else TEDDY_BMX. With both ready, TEDDY_BMX
     * is chosen when the recipient accepts BMX, otherwise ORIGIN.
     */
    private SendExtra.SendMethod realAutoChooseSendMethod(
            BmxBaseRecipient recipient,final int selfSubId,
                        boolean isPrintLog) {
        MessageLogger.assertNotNull(recipient);
        // 关键是探测自己是否支持发送 和 对方是否支持接受bmx消息

        ProbeRecipientAcceptable.DetectResult detectResult = mProbeRecipientAcceptable.getResult(recipient, false);
        //1.自己能否支持bmx
        if (!canSelfSendBmx(selfSubId)) {
            if (detectResult.canAcceptSms()) {
                if (isPrintLog) {
                    logD("chooseSendMethod(%s, %d) - self can't send bmx => %s", recipient, selfSubId, SendExtra.SendMethod.ORIGIN);
                }
                return SendExtra.SendMethod.ORIGIN;
            }
            if (isPrintLog) {
                logD("chooseSendMethod(%s, %d) - recipient ONLY receive bmx, but self can't => %s", recipient, selfSubId,
                        SendExtra.SendMethod.ONLY_BMX_BUT_NOT_READY);
            }
            return SendExtra.SendMethod.ONLY_BMX_BUT_NOT_READY;
        }

        //2. 设备网络状态是否正常
        if (!isNetworkOk()) {
            if (detectResult.canAcceptSms()) {
                if (isPrintLog) {
                    logD("chooseSendMethod(%s, %d) - net failed => %s", recipient, selfSubId, SendExtra.SendMethod.ORIGIN);
                }
                return SendExtra.SendMethod.ORIGIN;
            }
            if (isPrintLog) {
                logD("chooseSendMethod(%s, %d) - recipient ONLY receive bmx, but net failed => %s", recipient, selfSubId,
                        SendExtra.SendMethod.TEDDY_BMX);
            }
            // A recipient that takes only BMX still gets TEDDY_BMX when offline, since SMS is not
            // an option for it.
            return SendExtra.SendMethod.TEDDY_BMX;
        }

        //3.对方能否接受bmx消息
        if (detectResult.canAcceptBmx()) {
            if (isPrintLog) {
                logD("chooseSendMethod(%s, %d) - everything is OK => %s", recipient, selfSubId, SendExtra.SendMethod.TEDDY_BMX);
            }
            return SendExtra.SendMethod.TEDDY_BMX;
        }

        if (detectResult.canAcceptSms()) {
            if (isPrintLog) {
                logD("chooseSendMethod(%s, %d) - recipient can't receive bmx => %s", recipient, selfSubId,
                        SendExtra.SendMethod.ORIGIN);
            }
            return SendExtra.SendMethod.ORIGIN;
        }

        if (isPrintLog) {
            logD("chooseSendMethod(%s, %d) - recipient can't receive both bmx and sms, what a lonely guy! => %s",
                    recipient, selfSubId, SendExtra.SendMethod.ORIGIN);
        }
        // A recipient that accepts neither kind still falls back to ORIGIN.
        return SendExtra.SendMethod.ORIGIN;
    }

    /**
     * Must run on a worker thread. A null recipient, content, send method or strategy each return
     * RESULT_FAIL_VERIFY_PARAMS before the scene is looked at.
     */
    private int sendForScene(final BmxSendRequest request) {
        MessageLogger.assertWorkerThread();
        // 前置条件检查
        if (request.getRecipient() == null) {
            logE("sendForScene(%s) - [FAIL] recipient is null", request);
            return RESULT_FAIL_VERIFY_PARAMS;
        }
        if (request.getContent() == null) {
            logE("sendForScene(%s) - [FAIL] content is null", request);
            return RESULT_FAIL_VERIFY_PARAMS;
        }
        if (request.getSendMethod() == null) {
            logE("sendForScene(%s) - [FAIL] send method is null", request);
            return RESULT_FAIL_VERIFY_PARAMS;
        }
        if (request.getStrategy() == null) {
            logE("sendForScene(%s) - [FAIL] strategy is null", request);
            return RESULT_FAIL_VERIFY_PARAMS;
        }

        // An unknown scene only logs in the default branch, so this stays 0, which equals
        // RESULT_SUCCESS.
        int result = 0;
        switch (request.getScene()) {
            case CLICK_IN_COMPOSE_VIEW: // 编写新消息
                // Compose content must not be a BMX reference, while a resend must be one; both
                // cases then go through sendCommon.
                if (request.getContent().getContentType() == BmxBaseContent.ContentType.BMX_REF) {
                    logE("sendForScene(%s) - [FAIL] contentType can't be %s for compose", request, BmxBaseContent.ContentType.BMX_REF);
                    return RESULT_FAIL_VERIFY_PARAMS;
                }
                result = sendCommon(request);
                break;
            case CLICK_RESEND: // 重新发送
                if (request.getContent().getContentType() != BmxBaseContent.ContentType.BMX_REF) {
                    logE("sendForScene(%s) - [FAIL] contentType must be %s for resend", request, BmxBaseContent.ContentType.BMX_REF);
                    return RESULT_FAIL_VERIFY_PARAMS;
                }
                result = sendCommon(request);
                break;
            default:
                logE("sendForScene(%s) - unknown Scene", request);
                break;
        }
        return result;
    }

    private int sendCommon(final BmxSendRequest request) {
        MessageLogger.assertWorkerThread();
        final long selfUserId = mProbeSelfBmxSupport.getMyUserId();
        // 确保chatId存在
        if (!request.getRecipient().prepareChatId()) {
            logE("sendCommon() - [FAIL] can't prepare chatId for %s", request.getRecipient());
            return RESULT_FAIL_GET_RECIPIENT_CHAT_ID;
        }
        // 重新确认发送方式，与UI选择的不同时只记录警告
        final SendExtra.SendMethod sendMethod = realAutoChooseSendMethod(request.getRecipient(), request.getSelfSubId(), false);
        if (sendMethod != request.getSendMethod()) {
            logE("sendCommon() - [WARN] send method has been changed! UI=%s, CUR=%s", request.getSendMethod(), sendMethod);
        }
        // Only TEDDY_BMX sends here; ORIGIN, TRANSFER_MULTI_MEDIA_TO_SMS and any other method
        // return RESULT_FAIL_VERIFY_PARAMS.
        switch (request.getSendMethod()) {
            case TEDDY_BMX:
                return sendContentByBmx(request, selfUserId, request.getRecipient().getChatId());
            case TRANSFER_MULTI_MEDIA_TO_SMS:
            default:
                logE("sendCommon(%s) - [FAIL] something wrong! How to deal with it?", request);
                return RESULT_FAIL_VERIFY_PARAMS;
        }
    }

    /**
     * Handles three content shapes: a list, a reference to an existing message being resent, and a
     * single item. Each shape converts to BMXMessage, makes sure the listener exists, watches the
     * request and passes the message to the SDK.
     */
    private int sendContentByBmx(final BmxSendRequest request,
                                 final long selfUserId, final long redipientChatId) {
        MessageLogger.assertWorkerThread();
        final BmxBaseContent sendContent = request.getContent();
        // Every list item is converted before any is sent, so one null conversion sends none of
        // them. The items are then sent in order from each item's last conversion result. Each one
        // is watched as a clone of the request that carries just that item.
        if (sendContent.getContentType() == BmxBaseContent.ContentType.LIST) {
            final BmxContentList contentList = (BmxContentList) sendContent;
            final ArrayList<BmxBaseContent> contents = contentList.getContentList();
            // 先全部转换，任何一条失败则整体失败
            final ArrayList<BMXMessage> bmxMsgs = new ArrayList<>();
            boolean allConverted = true;
            for (BmxBaseContent content : contents) {
                final BMXMessage bmxMsg = content.convertBMXMessage(selfUserId, redipientChatId);
                if (bmxMsg == null) {
                    allConverted = false;
                    break;
                }
                if (!request.getStrategy().dontSave()) {
                    bmxMsgs.add(bmxMsg);
                }
            }
            if (!allConverted) {
                return RESULT_FAIL_SAVE_MSG_INTO_DB;
            }
            ensureMsgListenerRegistered();
            for (BmxBaseContent content : contents) {
                mMsgStatusListener.watchSending(request.cloneAndChangeContent(content));
                BmxSdkMgr.getInstance().sendMessage(content.getLastConvertBMXResult());
            }
        } else if (request.getContent().getContentType() == BmxBaseContent.ContentType.BMX_REF) {
            final BMXMessage bmxMsg = sendContent.convertBMXMessage(selfUserId, redipientChatId);
            if (bmxMsg == null) {
                return RESULT_FAIL_SAVE_MSG_INTO_DB;
            }
            // update selfSubId as resend msg.
            final BmxContentBmxRef bmxRefContent = (BmxContentBmxRef) request.getContent();
            // Before resending, the referenced message takes on the current sub id; if the update
            // returns false, the resend is aborted.
            if (bmxRefContent.updateSubIdAndStatus(request.getSelfSubId()) == false) {
                logE("sendContentByBmx() - [FAIL] update self sub id for %s", bmxRefContent);
                return RESULT_FAIL_SAVE_MSG_INTO_DB;
            }
            // 注册callback：只需要监测这条消息的最终发送状态
            ensureMsgListenerRegistered();
            mMsgStatusListener.watchSending(request);
            // 调用底层进行最终的消息"分发"操作
            BmxSdkMgr.getInstance().sendMessage(bmxMsg);
        } else {
            final BMXMessage bmxMsg = sendContent.convertBMXMessage(selfUserId, redipientChatId);
            if (bmxMsg == null) {
                return RESULT_FAIL_SAVE_MSG_INTO_DB;
            }
            request.getStrategy().dontSave();
            // 注册callback：只需要监测这条消息的最终发送状态
            ensureMsgListenerRegistered();
            mMsgStatusListener.watchSending(request);
            // 调用底层进行最终的消息"分发"操作
            BmxSdkMgr.getInstance().sendMessage(bmxMsg);
        }
        return RESULT_SUCCESS;
    }

    // 同步方法
    @SuppressLint("StaticFieldLeak")
    public int send(BmxSendRequest request) {
        MessageLogger.assertNotNull(request);

        logD("send(%s) start ---", request);

        // 如有必要，需要处理BmxSendRequest
        wrapClientInfoToMsgIfNeed(request);
        int result = sendForScene(request);

        logD("send(%s) ended --- result=%d", request, result);
        request.notifySendResult(result);
        return result;
    }

    /*阻塞方法，请不要在MAIN线程调用*/
    public ProbeRecipientAcceptable.DetectResult detect(@NonNull BmxBaseRecipient recipient) {
        // Blocks while the probe runs, so the thread is asserted to be a worker.
        MessageLogger.assertWorkerThread();

        return mProbeRecipientAcceptable.detect(recipient);
    }

    /**
     * Main-thread read of the probe's result for this recipient.
     */
    public ProbeRecipientAcceptable.DetectResult getRecipientDetectResult(BmxBaseRecipient recipient) {
        MessageLogger.assertMainThread();
        MessageLogger.assertNotNull(recipient);

        return mProbeRecipientAcceptable.getResult(recipient, false);
    }

    // 异步方法
    public void detect(BmxBaseRecipient recipient, final BmxSendMgr.DetectCallback detectCallback) {
        // A null recipient returns at once and the callback is not called.
        MessageLogger.assertMainThread();
        if (recipient == null) {
            return;
        }
        mProbeRecipientAcceptable.detect(recipient, detectCallback);
    }

    /**
     * 异步调用入口
     */
    @SuppressLint("StaticFieldLeak")
    public void send(final BmxSendRequest sendRequest, final BmxSendCallback callback) {
        // Asserts the main thread and wraps client info there, then runs sendForScene in a
        // TimedAsyncTask on its thread pool.
        MessageLogger.assertMainThread();
        MessageLogger.assertNotNull(sendRequest);
        MessageLogger.assertNotNull(sendRequest.getRecipient());

        sendRequest.getRecipient().getType().ordinal();

        logD("send(%s) start ---", sendRequest);

        // 需要的话，在UI线程处理BmxSendRequest
        wrapClientInfoToMsgIfNeed(sendRequest);

        // 耗时的部分放到子线程执行，最后通知UI线程发送结果
        new TimedAsyncTask<Void, Void, Integer>() {

            @Override
            public Integer doInBackgroundTimed(Void... params) {
                return sendForScene(sendRequest);
            }

            @Override
            public void onPostExecute(Integer result) {
                // A null result skips logging, the callback and notifySendResult alike.
                if (result == null) {
                    return;
                }

                logD("send(%s) ended --- result=%d", sendRequest, result);

                // The callback, if one is given, runs before the request's own notifySendResult.
                if (callback != null) {
                    callback.onResult(sendRequest, result);
                }
                sendRequest.notifySendResult(result);
            }
        }.executeOnThreadPool();
    }

    public void enterConversation(final String recipientChatId){
    }

    /**
     * Read into p27 of the client info that is added to shop-bound text.
     */
    public static long sEnterConvTimeStamp;
}
