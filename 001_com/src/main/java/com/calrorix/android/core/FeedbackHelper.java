/*
 * Sends feedback about how an SMS message was parsed to a configured URL and reports the outcome
 * to a callback on the main thread. feedback derives an error code from the item's card and bubble
 * flags, builds a JSON body from client info and item fields, and hands both to a FeedbackTask on
 * a SmsParserSafeExecutor. deliverResult, reachable through sendFeedbackJson, encrypts the body
 * with the static encryptor, posts it unless the code is "00000", and passes the RequestState to
 * ResultHandler, which calls onSuccess or onFailed.
 */
package com.calrorix.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.http.TedHttpClient;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.safety.SmsParserSafeExecutor;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.ConfigManager;
import com.calrorix.FeedbackPostCallback;
import com.calrorix.FeedbackTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHelper {
    public static final String TAG = "FeedbackHelper";
    public Context context;
    public ResultHandler handler;
    public volatile static FeedbackHelper instance;
    public ConfigManager configManager;
    public String feedbackUrl;
    public SmsParserSafeExecutor executor = new SmsParserSafeExecutor("SmsFeedback", null);
    public static FeedbackEncryptor encryptor;

    public FeedbackHelper(Context context) {
        this.context = context;
        configManager = ConfigManager.getInstance(this.context);
        handler = new ResultHandler(context.getMainLooper());
        feedbackUrl = loadFeedbackUrl();
    }

    public static FeedbackHelper getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking on the volatile field lets concurrent first calls create only
            // one instance; the monitor used is SmsParserEngine.class.
            synchronized (SmsParserEngine.class) {
                if (instance == null) {
                    // The application context is preferred so the long-lived singleton keeps no
                    // shorter-lived context; the passed one is used only when it has none.
                    if (context.getApplicationContext() == null) {
                        instance = new FeedbackHelper(context);
                    } else {
                        instance = new FeedbackHelper(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * deliverResult dereferences this static encryptor, so it must be set before any feedback is
     * delivered, and one setting serves all instances.
     */
    public static void setEncrypt(FeedbackEncryptor instance) {
        encryptor = instance;
    }

    public void feedback(FeedbackItem item,FeedbackCallBack callBack, boolean isFeedbackClassificationData) {
        RequestState state = new RequestState();
        state.callback = callBack;
        String errorType = null;
        // A null item leaves errorType null and makes buildRequestBody return null, and
        // deliverResult does nothing with a null body.
        if (isFeedbackClassificationData) {
            if (item != null) errorType = buildErrorType(item);
        } else {
            // Feedback that is not about classification always uses code "00001" and skips the
            // flag checks.
            errorType = "00001";
        }
        JSONObject jsonObject =buildRequestBody(errorType,item);
        FeedbackTask task = new FeedbackTask(this,jsonObject,state);
        executor.asyncExecute(task);
    }

    public void setFeedbackUrl(String url) {
        feedbackUrl = url;
    }

    private String loadFeedbackUrl() {
        AppConfig appConfig = new AppConfig(context);
        return appConfig.get("feedback", "url");
    }

    /**
     * 根据不同的怪音类型生成对应的code 一个怪音可能存在多种错误 请注意分割
     * @param item 反馈项
     * @return code值
     * item must not be null!
     */
    private String buildErrorType(FeedbackItem item) {
        StringBuffer code = new StringBuffer();
        // A null SmsEntity gives "00002" before any flag is read.
        if (item.getSmsEntity() == null) return "00002";
        SmsEntity entity = item.getSmsEntity();
        boolean isExistCard = entity.getCardBase() != null;
        // A bubble counts as present when getAllActionsWithQuickReplyGroup(1) returns at least one
        // action; a null list counts as none.
        List<ActionBase> actions = entity.getAllActionsWithQuickReplyGroup(1);
        boolean isExistBubble = actions != null && actions.size() > 0;
        // The code is "00000" when a card exists with shouldGenerateCard, no card exists with
        // generateErrorCard, or the same pairing holds for bubbles; one matching pair is enough
        // even if other flags disagree.
        if ((isExistCard && item.isShouldGenerateCard()) || (!isExistCard && item.isGenerateErrorCard()) || (isExistBubble && item.isShouldGenerateBubble()) || (!isExistBubble && item.isGenerateErrorBubble())) {
            code.append("00000");
        } else if (!(item.isGenerateErrorCard() || item.isShouldGenerateCard() || item.isShouldGenerateBubble() || item.isGenerateErrorBubble())) {
            code.append("00002");
        } else {
        	// Each is true when either card flag, or either bubble flag, is set; at least one
        	// holds here because the branch above caught the all-false case.
        	boolean yaoshen = item.isGenerateErrorCard() || item.isShouldGenerateCard();
        	boolean ndshen = item.isGenerateErrorBubble() || item.isShouldGenerateBubble();
            if (!yaoshen && !ndshen) {
                return null;
            }else {
                if(yaoshen)
                    code.append(buildCardCodes(isExistCard, isExistBubble));
                if(ndshen)
                    code.append(buildBubbleCodes(isExistCard, isExistBubble));

                // Every appended code ends with a comma, so the last one is trimmed: no card, a
                // bubble, shouldGenerateCard and generateErrorBubble give "10000,10001," and
                // return "10000,10001".
                code.deleteCharAt(code.length()-1);
                return code.toString();
            }
        }
        return code.toString();
    }

    /**
     * The first digit encodes what the entity has: 1 bubble only, 2 both, 3 neither, 4 card only;
     * card codes end in 0.
     */
    private StringBuffer buildCardCodes(boolean hasCard ,boolean hasBubble) {
        StringBuffer code = new StringBuffer();

        if(hasCard) {
            if(hasBubble) {
                code.append("20000");
                code.append(",");
            }else {
                code.append("40000");
                code.append(",");
            }
        }else {
            if(hasBubble) {
                code.append("10000");
                code.append(",");
            }else {
                code.append("30000");
                code.append(",");
            }
        }
        return code;
    }

    /**
     * Same first-digit scheme as buildCardCodes, but bubble codes end in 1, so a card with a
     * bubble gives "20001,".
     */
    private StringBuffer buildBubbleCodes(Boolean hasCard ,boolean hasBubble) {
        StringBuffer code = new StringBuffer();

        if(hasCard) {
            if(hasBubble) {
                code.append("20001");
                code.append(",");
            }else {
                code.append("40001");
                code.append(",");
            }
        }else {
            if(hasBubble) {
                code.append("10001");
                code.append(",");
            }else {
                code.append("30001");
                code.append(",");
            }
        }
        return code;
    }

    private JSONObject buildRequestBody(final String errorType, final FeedbackItem item) {
        JSONObject jsonObject = new JSONObject();
        // Client info is fetched before the null-item check; optString and optInt turn missing
        // keys into an empty string or 0.
        JSONObject info = configManager.getClientInfo();
        if(item == null)
            return null;
        try {
            jsonObject.put("p1",info.optString("p1"));
            jsonObject.put("p2",info.optString("p2"));
            jsonObject.put("p3",info.optString("p3"));
            jsonObject.put("p4",info.optInt("p4"));
            jsonObject.put("p5",info.optString("p5"));
            jsonObject.put("p6",info.optString("p6"));
            jsonObject.put("p8",info.optInt("p8"));
            // The tested literal is never empty, so p17 always receives that literal and the
            // "1.0.0" branch is never taken.
            if (TextUtils.isEmpty("2.1.252-OPPO"))
                jsonObject.put("p17", "1.0.0");
            else
                jsonObject.put("p17", "2.1.252-OPPO");
            jsonObject.put("msgNumber",item.getMessageNumber());
            jsonObject.put("errorType",errorType);
            jsonObject.put("messageText",item.getMessageBody());
            if (!TextUtils.isEmpty(item.getErrorDesc()))
                jsonObject.put("errorDesc",item.getErrorDesc());
            else
                jsonObject.put("errorDesc","null");

            if(!TextUtils.isEmpty(item.getContactInfo()))
                jsonObject.put("telephone",item.getContactInfo());
            else
                jsonObject.put("telephone","null");

            // Item types 1 and 0 are swapped in the body, and every other value, such as -1,
            // becomes 2.
            if(item.getMessageType() == 1)
                jsonObject.put("messageType", 0);
            else if(item.getMessageType() == 0)
                jsonObject.put("messageType", 1);
            else
                jsonObject.put("messageType", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    private String encrypt(String originKey, String uniqueKey) {
        return encryptor.encrypt(originKey, uniqueKey);
    }

    private void postFeedback(String params,RequestState state) {
        TedHttpClient.syncPost(feedbackUrl, params, new FeedbackPostCallback(this,state));
    }

    public static class RequestState {
        public String result;
        public FeedbackCallBack callback;
    }

    public interface FeedbackEncryptor {
        String encrypt(String originKey, String uniqueKey);
    }

    private void deliverResult(JSONObject obj,RequestState state) {
        if(obj != null){
            // The body's text is encrypted with DataBus.FILE_MASK as the unique key, and an empty
            // result is treated as failure below.
            String encode = encrypt(obj.toString(), DataBus.FILE_MASK);
            if(!TextUtils.isEmpty(encode))
                TedSDKLog.d(TAG,encode);
            /** 如果是完美结果,不再进行反馈 */
            if("00000".equals(obj.optString("errorType"))) {
                // An "00000" code is not posted; the state gets a failure message instead, so
                // onFailed runs.
                state.result = "无效的错误类型";
            }else if (!TextUtils.isEmpty(encode)) {
                postFeedback(encode, state);
            }else {
                state.result = "加解密失败";
            }

            // A message is sent in every branch once obj is non-null, after any post returns, so
            // the callback runs on the main looper; what=1 is the only code ResultHandler acts on.
            Message msg = new Message();
            msg.obj = state;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    public static void sendFeedbackJson(FeedbackHelper helper,JSONObject obj,RequestState state) {
        helper.deliverResult(obj,state);
    }

    public class ResultHandler extends Handler {
        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                RequestState state = (RequestState) msg.obj;
                if(state != null) {
                    // Only the exact result "0" counts as success; any other value, null included,
                    // goes to onFailed.
                    if("0".equals(state.result)) {
                        state.callback.onSuccess();
                    }else {
                        state.callback.onFailed(state.result);
                    }
                }

            }
            super.handleMessage(msg);
        }
    }

    public interface FeedbackCallBack {
        void onFailed(String result);
        void onSuccess();
    }

    /**
     * Defaults to classification feedback, so the error code comes from the item's flags.
     */
    public void feedback(FeedbackItem item,FeedbackCallBack callBack) {
        feedback(item,callBack,true);
    }
}
