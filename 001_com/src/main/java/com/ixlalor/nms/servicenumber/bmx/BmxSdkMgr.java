package com.ixlalor.nms.servicenumber.bmx;

import android.content.Context;
import android.util.Log;

import app.bugle.AppContext;
import app.log.NmsLogger;

import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

import im.floo.floolib.BMXClient;
import im.floo.floolib.BMXMessage;

/**
 * Holds the IM SDK client of the service-number channel. The channel starts on first use; its chat
 * events go through one {@link DispatcherChatListener} to the registered agents, and incoming
 * messages are taken by {@link AgentHandleIncomingMsgChatListener}.
 */
public final class BmxSdkMgr {
    private static final String TAG = "BmxSdkMgr";
    private static final BmxSdkMgr sInstance = new BmxSdkMgr();

    public final DispatcherChatListener mChatDispatcher = new DispatcherChatListener();
    private BMXClient mClient;

    public static BmxSdkMgr getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return AppContext.getContext();
    }

    public synchronized boolean isRunning() {
        return mClient != null;
    }

    private synchronized BMXClient ensureStarted() {
        if (mClient == null) {
            mClient = BMXClient.getInstance();
            mChatDispatcher.addChatListener(new AgentHandleIncomingMsgChatListener());
            mClient.addChatListener(mChatDispatcher);
            NmsLogger.log(Log.DEBUG, TAG, "IM channel started");
        }
        return mClient;
    }

    public boolean addChatListener(AgentChatListener listener) {
        ensureStarted();
        return mChatDispatcher.addChatListener(listener);
    }

    public void sendMessage(BMXMessage message) {
        ensureStarted().sendMessage(message);
    }

    public void sendMessageDeliveredAck(BMXMessage message) {
        ensureStarted().ackMessage(message);
    }

    /** Asks for a new access token; callers wait for the stored token to change. */
    public void refreshToken() {
        Context context = getAppContext();
        String newToken = ensureStarted().renewToken(BmxSpUtils.getImToken(context));
        BmxSpUtils.getAccountPrefs(context).edit().putString(BmxSpUtils.KEY_IM_TOKEN, newToken).apply();
    }

    /** A push wakes the channel: it starts now, whatever the app's foreground state. */
    public void tempDisableForeOrBackLimit() {
        ensureStarted();
    }
}
