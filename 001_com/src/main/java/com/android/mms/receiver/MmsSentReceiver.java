package com.android.mms.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.log.Logger;
import app.messaging.action.InsertNewMessageAction;
import app.messaging.action.ActionServiceImpl;

import com.android.mms.datamodel.MediaScratchFileProvider;

/**
 * Gets the platform's result of sending an MMS (the sent intent of
 * SmsManager.sendMultimediaMessage) and hands it to the message's send action, which marks the
 * message sent, or failed; the PDU's scratch file is then deleted.
 */
public class MmsSentReceiver extends BroadcastReceiver {
    private static final String TAG = "MessagingAppDataModel";
    private static final String EXTRA_MESSAGE_ID = "message_id";
    private static final String EXTRA_MESSAGE_URI = "message_uri";
    private static final String EXTRA_PDU_URI = "pdu_uri";

    public static PendingIntent makeSentIntent(Context context, String messageId, Uri messageUri,
            Uri pduUri) {
        Intent intent = new Intent(context, MmsSentReceiver.class)
                .putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_MESSAGE_URI, messageUri)
                .putExtra(EXTRA_PDU_URI, pduUri);
        return PendingIntent.getBroadcast(context, messageId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        if (messageId == null) {
            return;
        }
        InsertNewMessageAction action = InsertNewMessageAction.forSentMessage(messageId, intent.getParcelableExtra(EXTRA_MESSAGE_URI));
        if (getResultCode() == Activity.RESULT_OK) {
            ActionServiceImpl.handleResponseFromBackgroundWorker(action, new Bundle());
        } else {
            Logger.w(TAG, "MMS " + messageId + " not sent, result " + getResultCode());
            ActionServiceImpl.handleFailureFromBackgroundWorker(action);
        }
        Uri pdu = intent.getParcelableExtra(EXTRA_PDU_URI);
        java.io.File file = pdu == null ? null : MediaScratchFileProvider.getFileForUri(pdu);
        if (file != null) {
            file.delete();
        }
    }
}
