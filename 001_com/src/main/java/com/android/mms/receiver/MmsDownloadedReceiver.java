package com.android.mms.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.messaging.action.ActionServiceImpl;
import app.messaging.action.DownloadMmsAction;

import com.android.mms.datamodel.MediaScratchFileProvider;

/**
 * Gets the platform's result of downloading an MMS (the downloaded intent of
 * SmsManager.downloadMultimediaMessage) and hands it, with the file the content was written to,
 * back to the message's DownloadMmsAction.
 */
public class MmsDownloadedReceiver extends BroadcastReceiver {
    private static final String EXTRA_ACTION = "download_action";

    /**
     * The action goes in its own Bundle rather than straight into the Intent; onReceive sets that
     * Bundle's class loader before reading it back.
     */
    public static PendingIntent makeDownloadedIntent(Context context, DownloadMmsAction action,
            Uri pduUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ACTION, action);
        Intent intent = new Intent(context, MmsDownloadedReceiver.class)
                .putExtra(EXTRA_ACTION, bundle)
                .putExtra(DownloadMmsAction.KEY_PDU_URI, pduUri);
        // The request code is the hash of the action's key, so each download has its own
        // PendingIntent. With FLAG_UPDATE_CURRENT, a new request with the same key replaces the
        // extras of the earlier one.
        return PendingIntent.getBroadcast(context, action.getKey().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(EXTRA_ACTION);
        // Without the app's class loader the Bundle cannot rebuild the DownloadMmsAction
        // parcelable.
        bundle.setClassLoader(DownloadMmsAction.class.getClassLoader());
        DownloadMmsAction action = bundle.getParcelable(EXTRA_ACTION);
        // On success the action is given the PDU's URI, where the downloaded content was written.
        // On failure the scratch file is deleted first and the action is told it failed.
        if (getResultCode() == Activity.RESULT_OK) {
            Bundle response = new Bundle();
            response.putParcelable(DownloadMmsAction.KEY_PDU_URI,
                    intent.getParcelableExtra(DownloadMmsAction.KEY_PDU_URI));
            ActionServiceImpl.handleResponseFromBackgroundWorker(action, response);
        } else {
            MediaScratchFileProvider.getFileForUri(
                    intent.getParcelableExtra(DownloadMmsAction.KEY_PDU_URI)).delete();
            ActionServiceImpl.handleFailureFromBackgroundWorker(action);
        }
    }
}
