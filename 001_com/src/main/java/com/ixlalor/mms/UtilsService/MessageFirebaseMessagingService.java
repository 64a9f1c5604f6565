/*
 * Turns Firebase data pushes into locally stored incoming SMS. onMessageReceived gets the SoIP SDK
 * from the shared cache store and asks it which SIM slot the push data belongs to. It then has the
 * SDK fetch data messages for that slot. Each message delivered to the callback goes through
 * forwardIncomingSms to insertIncomingSms, which builds an SMS row and starts an SmsMessageAction
 * with it. The superclass handler runs after the SDK request is issued, and also runs directly
 * when no SDK is cached.
 */
package com.ixlalor.mms.UtilsService;

import app.log.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.telephony.SubscriptionInfo;
import android.util.Log;

import app.messaging.common.text.TextBuilder;
import app.cache.store.CacheStore;
import app.message.card.SmsEngineImpl;
import app.messaging.action.SmsMessageAction;
import app.cache.task.ConversationTypeUtils;
import app.file.AddressBook;

import com.google.firebase.messaging.RemoteMessage;

import io.evrilor.registration.messaging.EvrilorSOIPMessageCallback;
import io.evrilor.registration.model.EvrilorSOIPMessage;
import io.evrilor.registration.sdk.SoIPSDK;

import java.util.List;
import java.util.Map;

/**
 * The app's one receiver of Firebase messaging events: pushed messages, and (from
 * MessageFirebaseInstanceIdService) the new push tokens that the library hands to the same service.
 */
public class MessageFirebaseMessagingService extends MessageFirebaseInstanceIdService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        // Without a cached SDK nothing can be fetched, so the push goes straight to the base
        // handler.
        SoIPSDK sdk = (SoIPSDK) ((SmsEngineImpl) CacheStore.instance).getValue();
        if (sdk == null) {
            super.onMessageReceived(remoteMessage);
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        // The callback captures this slot, so every message it delivers is stored against the same
        // SIM.
        int simSlot = sdk.getSimSlotFromFcm(data);

        // Results come back through this callback rather than a return value.
        sdk.receiveDataMessages(simSlot, new EvrilorSOIPMessageCallback() {
            @Override
            public void onSuccess(List<EvrilorSOIPMessage> messageList) {
                // A null or empty list stores nothing.
                if (messageList != null && messageList.size() != 0) {
                    for (EvrilorSOIPMessage message : messageList) {
                        Logger.log(Log.DEBUG, "soip", TextBuilder.create("Message from : ").append(message.getFromPhoneNumber()).append("  with message : ").append(message.getMessage()).toString());
                        // Context and Uri are passed as null; forwardIncomingSms uses only the
                        // service, sender, body and slot.
                        forwardIncomingSms(MessageFirebaseMessagingService.this, null, message.getFromPhoneNumber(), message.getMessage(), null, simSlot);
                    }
                }
            }

            // SDK errors and failures leave nothing stored and are not logged.
            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Static bridge used by the callback; the context and uri arguments are not read.
     */
    public static void forwardIncomingSms(MessageFirebaseMessagingService service, Context context, String from, String body, Uri uri, int simSlot) {

        service.insertIncomingSms(from, body, simSlot);

    }

    /**
     * Builds one incoming-SMS row, marked unread and unseen and stamped with the insert time, and
     * hands it to SmsMessageAction.
     */
    public final void insertIncomingSms(String address, String body, int simSlot) {
        try {
            ContentValues contentValues = new ContentValues();
            AddressBook addressBook = AddressBook.getInstance();
            // Stays -1 when no active subscription sits in the given slot, e.g. simSlot 1 on a
            // device with only one active SIM.
            int subscriptionId = -1;

            // The SDK's SIM slots are slot indexes, as in SubscriptionInfo (0 for the first SIM)
            for (SubscriptionInfo info : ((AddressBook.MultiSimHelper) addressBook).getActiveSubscriptions()) {
                if (info.getSimSlotIndex() == simSlot) {
                    subscriptionId = info.getSubscriptionId();
                    break;
                }
            }
            contentValues.put("sub_id", subscriptionId);
            contentValues.put("date", System.currentTimeMillis());
            contentValues.put("read", 0);
            contentValues.put("seen", 0);
            contentValues.put("address", address);
            contentValues.put("body", body);
            // date_sent is written only when ConversationTypeUtils.hasDateSent() returns true.
            if (ConversationTypeUtils.hasDateSent()) {
                contentValues.put("date_sent", System.currentTimeMillis());
            }
            contentValues.put("protocol", 0);
            contentValues.put("error_code", 0);
            new SmsMessageAction(contentValues).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
