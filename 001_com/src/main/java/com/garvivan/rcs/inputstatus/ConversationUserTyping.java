/*
 * Tracks typing state for one conversation in both directions. Local typing drives a Handler: the
 * first keystroke sends an active status at once and then every 60 seconds. Each keystroke re-arms
 * a five-second idle timer that, on firing, sends idle and stops the repeats. Remote typing keeps
 * one entry per phone number, each with its own java.util.Timer that expires it after 120 seconds
 * unless refreshed or cleared. Every change to the remote set reaches the conversation's listener
 * as a show or hide call.
 */
package com.garvivan.rcs.inputstatus;

import app.log.Logger;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.file.MainHandler;
import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.utils.ApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConversationUserTyping {
    public static final String TAG = "RCS_TAG";
    /**
     * Keyed by conversation id; since callers pass this instance's own id, at most one listener is
     * held and a new one replaces the old.
     */
    public Map<String, IUserTypingListener> mListenersMap = new HashMap<>();
    public String mConversationId;
    public ExtraInfo mExtraInfo;
    /**
     * Maps each remote phone number to its expiry entry; whether this map is empty decides show
     * versus hide.
     */
    public Map<String, RcsIsTypingInfo> mTypingInfoMap = new HashMap<>();

    public static final int TIME_REFRESH = 60;// should repeatedly send active typing message
                                               // every minute
    public static final int TIME_OVERTIME = 2 * TIME_REFRESH;

    public static int timeIdle;

    public static final int HANDLE_ACTIVE = 0;
    public static final int HANDLE_IDLE = 1;
    /**
     * Bound to the looper of the thread that constructs this object, so both message kinds are
     * handled there.
     */
    public Handler mHandler = new Handler(new HandlerCallBack());

    public ConversationUserTyping(String conversationId, IUserTypingListener listener) {
        mConversationId = conversationId;
        mExtraInfo = new ExtraInfo();
        addListener(conversationId, listener);
    }

    public class HandlerCallBack implements Handler.Callback {
        private HandlerCallBack() {}

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ACTIVE:
                    onActiveTimerCallBack();
                    break;

                case HANDLE_IDLE:
                    onIdleTimerCallBack();
                    break;
            }
            return false;
        }
    }

    public class ExtraInfo {
        public boolean mIsCanSendActive = false;

        public boolean isIsCanSendActive() {
            return mIsCanSendActive;
        }

        public void setIsCanSendActive(boolean canSend) {
            this.mIsCanSendActive = canSend;
        }

    }

    private void sendActiveStatus() {
        // Sends TIME_OVERTIME (120) as the validity of the active status.
        ApiUtils.sendTypingActive(mExtraInfo, mConversationId, TIME_OVERTIME);
    }

    private void sendIdleStatus() {
        ApiUtils.sendTypingIdle(mExtraInfo, mConversationId);
    }

    public void addListener(String conversationId, IUserTypingListener listener) {
        mListenersMap.put(conversationId, listener);

    }

    /**
     * Removal goes by conversationId only; the listener argument is not compared.
     */
    public void removeListener(String conversationId, IUserTypingListener listener) {
        mListenersMap.remove(conversationId);
    }

    private void notifyTypingStatusListener(String conversationId,
            Map<String, ConversationUserTyping.RcsIsTypingInfo> typingInfo) {
        // Must run on the main thread; remote timers reach it by posting to the main handler.
        Preconditions.checkMainThread();

        boolean isTypingMapEmpty = typingInfo.isEmpty();
        IUserTypingListener listener = mListenersMap.get(conversationId);
        if (listener == null) {
            Logger.log(Log.INFO, TAG, "listener is null");
            return;
        }

        if (!isTypingMapEmpty) {
            List<String> phonesList = new ArrayList<>(typingInfo.keySet());
            Preconditions.checkArgument(phonesList.size() > 0);
            listener.onShowTyping(phonesList);
        } else {
            listener.onHideTyping();
        }
    }

    /**
     * Cancels the queued active refresh without sending idle; when the idle timer fires later it
     * finds no active message and sends nothing.
     */
    public void onMsgSent() {
        if (mHandler.hasMessages(HANDLE_ACTIVE)) {
            mHandler.removeMessages(HANDLE_ACTIVE);
        }
    }

    /**
     * An arriving message counts as that sender having stopped typing.
     */
    public void onMsgReceived(String conversationId, String remotePhone) {
        onRemoteTypingIdle(conversationId, remotePhone);
    }

    public void onUserTyping() {
        onTypingActive();
    }

    /**
     * Example: a keystroke at 0 s sends active at once and queues the next one for 60 s; a
     * keystroke at 3 s moves idle to 8 s; at 8 s the queued active is removed and idle is sent.
     */
    private void onTypingActive() {
        if (!mHandler.hasMessages(HANDLE_ACTIVE)) {
            mHandler.sendEmptyMessage(HANDLE_ACTIVE);
        }

        rebuildIdleHandler();

        // Local typing leaves the remote map unchanged, so this repeats the current show or hide
        // state.
        notifyTypingStatusListener(mConversationId, mTypingInfoMap);
    }

    private void rebuildIdleHandler() {
        if (mHandler.hasMessages(HANDLE_IDLE)) {
            mHandler.removeMessages(HANDLE_IDLE);
        }

        timeIdle = 1000 * 5;
        mHandler.sendEmptyMessageDelayed(HANDLE_IDLE, timeIdle);
    }

    /**
     * Idle is sent only while an active refresh is queued, that is, after an active status went
     * out and no message was sent since.
     */
    private void onTypingIdle() {
        if (mHandler.hasMessages(HANDLE_ACTIVE)) {
            mHandler.removeMessages(HANDLE_ACTIVE);
            sendIdleStatus();
        }
    }

    public void onRemoteTypingActive(String conversationId, String remotePhone) {
        // Cancels any earlier timer for this number, so a repeated active restarts the 120-second
        // window instead of stacking timers.
        removeActiveMapByPhoneNumber(remotePhone);

        RcsIsTypingInfo rcsIsTypingInfo = new RcsIsTypingInfo(TIME_OVERTIME, remotePhone,
                conversationId);
        mTypingInfoMap.put(remotePhone, rcsIsTypingInfo);

        notifyTypingStatusListener(conversationId, mTypingInfoMap);
    }

    public void onRemoteTypingIdle(String conversationId, String remotePhone) {
        removeActiveMapByPhoneNumber(remotePhone);

        notifyTypingStatusListener(conversationId, mTypingInfoMap);
    }

    private void removeActiveMapByPhoneNumber(String phoneNumber) {
        if (mTypingInfoMap.containsKey(phoneNumber)) {
            RcsIsTypingInfo info = mTypingInfoMap.get(phoneNumber);
            if (info == null) {
                return;
            }
            info.destoryTimer();

            Logger.d(TAG, "removeActiveMapByPhoneNumber > begin remove phone number.");
            mTypingInfoMap.remove(phoneNumber);
            Logger.d(TAG, "ConversationUserTyping > typing info has been deleted from InfoMap");
        }
    }

    /*
     * When active time out, re-send it
     */
    private void onActiveTimerCallBack() {
        // Queues the next refresh before sending, which keeps the 60-second cycle going until idle
        // or a sent message removes it.
        mHandler.sendEmptyMessageDelayed(HANDLE_ACTIVE, TIME_REFRESH * 1000 /* second */);
        sendActiveStatus();
    }

    /*
     * when idle time out, may need callback
     */
    private void onIdleTimerCallBack() {
        onTypingIdle();
    }

    /**
     * Cancels every remote expiry timer before emptying the map, so no expiry fires for a cleared
     * entry.
     */
    public void destory() {
        /**
         * clean the remote user's typing information map
         */
        for (Map.Entry<String, RcsIsTypingInfo> entry : mTypingInfoMap.entrySet()) {
            RcsIsTypingInfo rcsInfo = entry.getValue();
            rcsInfo.destoryTimer();
        }

        mTypingInfoMap.clear();
    }

    public boolean isListenerListEmpty() {
        return mListenersMap.isEmpty();
    }

    /**
     * Returns each tracked phone number followed by a newline, in HashMap order; it is empty when
     * nobody is typing.
     */
    public String getActiveListInfo() {
        String s = "";
        for (Map.Entry<String, RcsIsTypingInfo> entry : mTypingInfoMap.entrySet()) {
            RcsIsTypingInfo rcsInfo = entry.getValue();
            s = TextBuilder.concat(TextBuilder.copy(s), rcsInfo.phoneNumber, "\n");
        }
        return s;
    }

    /**
     * <pre>
     * A timer of this class, which used to manager every remote users' typing info.
     * It will be destoried, but you can reuse it by create another instance of {@RcsIsTypingInfo}.
     * </pre>
     */
    public class RcsIsTypingInfo {
        public String phoneNumber;
        public Timer timer;
        public TimerTask timerTask;

        /**
         * The task fires once, second * 1000 ms after construction, on this entry's own Timer
         * thread.
         */
        private RcsIsTypingInfo(int second, String phoneNumber, String conversationId) {
            timer = new Timer();
            this.phoneNumber = phoneNumber;
            timerTask = new TypingOverTimerTask(phoneNumber, conversationId);
            timer.schedule(timerTask, second * 1000);
        }

        /**
         * Synchronized, and it nulls both fields, so repeat calls do nothing.
         */
        public synchronized void destoryTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    public class TypingOverTimerTask extends TimerTask {

        public String conversationId;
        public String phoneNumber;
        public long threadId;

        public TypingOverTimerTask(String phoneNumber, String conversatoinId) {
            super();
            this.phoneNumber = phoneNumber;
            this.conversationId = conversatoinId;
        }

        /**
         * Runs on the Timer thread when an entry expires; the posted idle call then removes that
         * number and refreshes the listener.
         */
        public void run() {

            // Here, if we want run the onRemoteTypingIdle on Ui thread, we must
            // post the idle task to the main task handle which owns alive on
            // the main thread.
            MainHandler.mainHandler.post(() -> onRemoteTypingIdle(conversationId, phoneNumber));

        }
    }
}
