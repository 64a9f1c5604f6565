package com.ixlalor.nms.service.hey;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.file.AddressBook;
import app.log.NmsLogger;

import com.ixlalor.nms.service.NmsEngine;
import com.ixlalor.nms.service.mont.LazyWorker;
import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.bmx.BmxSdkMgr;
import com.ixlalor.nms.servicenumber.model.SendExtra;
import com.ixlalor.nms.servicenumber.send.BmxSendMgr;
import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;
import com.ixlalor.nms.servicenumber.send.request.content.BmxBaseContent;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentAudio;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentImage;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentLocation;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentText;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentVcard;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentVideo;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

import im.floo.floolib.BMXClient;
import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXUserProfile;

import java.io.File;
import java.util.UUID;

import nms.engine.Account;

/**
 * The Hey (service-number IM) engine, loaded by NmsEngineManager by name. A SIM's account is
 * activated by signing its number in to the IM server through the floo client; the account is
 * registered once its number is stored as the IM account, and online while the client holds that
 * sign-in. Activation starts the IM channel (BmxSdkMgr), through which the messages come in.
 */
public class HeyEngine extends NmsEngine {
    static final String TAG = "NMS -> HeyEngine";

    final Context context;

    public HeyEngine(Context context) {
        this.context = context;
        // The service-number platform's server addresses, from the app's settings file.
        SrvSettings.init(context);
    }

    @Override
    public Vendor getVendor() {
        return Vendor.HT;
    }

    @Override
    public Account getAccount(final int phoneId) {
        return new app.hey.nms.account.SimAccounts.SimAccountImpl() {
            @Override
            public int getSubId() {
                return phoneId;
            }

            @Override
            public String getHeyNumber() {
                return AddressBook.getSubscription(phoneId).getOwnNumber();
            }

            @Override
            public boolean isRegistered() {
                String number = getHeyNumber();
                return number != null && number.equals(BmxSpUtils.getImPhoneNumber(context));
            }

            @Override
            public boolean isOnline() {
                BMXUserProfile user = BMXClient.getInstance().currentUser();
                return isRegistered() && user != null && getHeyNumber().equals(user.username());
            }
        };
    }

    /** Signs the SIM's number in to the IM server and keeps it as the IM account. */
    @Override
    public boolean activateAccount(int phoneId, ContentValues account) {
        String number = AddressBook.getSubscription(phoneId).getOwnNumber();
        if (number == null) {
            NmsLogger.log(Log.WARN, TAG, "activateAccount: no number for sub " + phoneId);
            return false;
        }
        SharedPreferences prefs = BmxSpUtils.getAccountPrefs(context);
        String password = prefs.getString(BmxSpUtils.KEY_IM_PWD, null);
        if (TextUtils.isEmpty(password)) {
            password = UUID.randomUUID().toString();
        }
        BMXErrorCode result = BMXClient.getInstance().signInByName(number, password);
        if (result != BMXErrorCode.NoError) {
            NmsLogger.log(Log.WARN, TAG, "activateAccount: sign-in failed " + result);
            return false;
        }
        BMXUserProfile user = BMXClient.getInstance().currentUser();
        prefs.edit().putString(BmxSpUtils.KEY_IM_PHONE_NUM, number)
                .putString(BmxSpUtils.KEY_IM_PWD, password)
                .putLong(BmxSpUtils.KEY_IM_USER_ID, user.userId())
                .apply();
        BmxSdkMgr.getInstance().refreshToken();
        // The channel starts now, so that the server's messages reach the app.
        BmxSdkMgr.getInstance().tempDisableForeOrBackLimit();
        return true;
    }

    /** Block states go to the server the same way as Mont's, through LazyWorker. */
    @Override
    public void reportSenderBlockingStatus(int source, String sendNumber, int isBlock, Intent callback) {
        Intent work = new Intent("update_block_status");
        work.putExtra("source", source);
        work.putExtra("data", sendNumber);
        work.putExtra("value", isBlock);
        work.putExtra("callback_intent", callback);
        JobIntentService.enqueueWork(context, LazyWorker.class, 10086, work);
    }

    /**
     * Fetches a message's media from its address into the file path, then tells the app
     * (DOWNLOAD_FINISH, result 0 when done, -1 when it failed).
     */
    @Override
    public void downloadAttachment(String messageId, Uri uri, String path) {
        int resultCode = HeyDataResolver.download(uri.toString(), new File(path)) ? 0 : -1;
        context.sendBroadcast(new Intent("oneplus.nms.action.DOWNLOAD_FINISH")
                .setPackage(context.getPackageName())
                .putExtra("extra_source", 200)
                .putExtra("extra_message_id", messageId)
                .putExtra("extra_result_code", resultCode));
    }

    /**
     * Sends a message to a service number (its chat id is the user id) over the IM channel
     * (BmxSendMgr), then waits for the status the channel reports for it; the result code is
     * BmxSendMgr's (0 when sent).
     */
    @NonNull
    @Override
    public Bundle sendMessage(String action, String host, Parcelable body, String model) {
        SendExtra extra = (SendExtra) body;
        String path = extra.contentUri == null ? null : extra.contentUri.toString();
        BmxBaseContent content;
        switch (extra.contentType) {
            case SendExtra.CONTENT_TYPE_IMAGE: content = new BmxContentImage(path); break;
            case SendExtra.CONTENT_TYPE_VOICE: content = new BmxContentAudio(path, extra.duration); break;
            case SendExtra.CONTENT_TYPE_VIDEO: content = new BmxContentVideo(path, extra.duration); break;
            case SendExtra.CONTENT_TYPE_FILE: content = new BmxContentVcard(path); break;
            case SendExtra.CONTENT_TYPE_LOCATION: content = new BmxContentLocation(path, extra.lon, extra.lat, extra.address); break;
            default: content = new BmxContentText(host);
        }
        content.addExtProperty("data_type", extra.dataTypeProperty);
        BmxSendRequest request = new BmxSendRequest(SendExtra.Scene.valueOf(extra.scene));
        request.setSendMethod(SendExtra.SendMethod.valueOf(extra.method));
        request.setRecipient(BmxSendMgr.makeRecipientShop(extra.shopId, Long.parseLong(action)));
        request.setContent(content);
        request.setMessageId(model);
        int result = BmxSendMgr.getInstance().send(request);
        // MessageStatusListener sets the request's result once the channel reports the status.
        for (int i = 0; result == BmxSendMgr.RESULT_SUCCESS && request.isSending() && i < 300; i++) {
            SystemClock.sleep(100);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra_source", 200);
        bundle.putInt("extra_result_code", request.isSending() ? result : request.getResult());
        return bundle;
    }

    @Override
    public nms.engine.DataResolver getDataResolver() {
        return new HeyDataResolver();
    }

    /** Received Hey messages are acknowledged on the IM channel when they come in. */
    @Override
    public void sendNmsReport(int reportType, int readType, int source, Parcelable data) {
        NmsLogger.log(Log.DEBUG, TAG, "sendNmsReport: acknowledged on the IM channel, type=" + reportType);
    }

    @Override
    public void notifyUISwitchChanged(boolean smartmsgStatus) {
        NmsLogger.log(Log.DEBUG, TAG, "UI switch changed: " + smartmsgStatus);
    }
}
