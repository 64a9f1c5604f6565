package com.calrorix;

import android.content.Context;

import com.calrorix.android.utils.TedSDKLog;

import lib.net.http.async.ResponseCallback;

/** Answer to a dotting upload: once the server took them, the posted records are dropped. */
public class UploadCallback extends ResponseCallback {
    public final Context context;
    public final String[] keys;

    public UploadCallback(Context context, String[] keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // Records are removed only after a success, so if this never runs the same keys are posted
        // again on the next upload.
        CommonParamsProvider.getInstance(context).delete(keys);
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        // Nothing is deleted on failure; the records stay for the next attempt.
        TedSDKLog.e("TedDotting", "upload failed (" + statusCode + "), records kept: " + error);
    }
}
