/*
 * Turns the numeric result of a send into a readable hint and logs it when the send did not
 * succeed. Result codes 1 to 6 have fixed hints, and any other value is reported as an unknown
 * error.
 */
package com.ixlalor.nms.servicenumber.send;

import android.content.Context;

import app.messaging.common.text.TextBuilder;

import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;

public class BmxLogErrorCallback implements BmxSendCallback {

    public final Context mContext;

    public BmxLogErrorCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResult(final BmxSendRequest request, final int result) {
        final String resultHint;
        switch (result) {
            case 1:
                resultHint = "Fail Verify Params";
                break;
            case 2:
                resultHint = "Fail Get Myself UserId";
                break;
            case 3:
                resultHint = "Fail Get Recipient ChatId";
                break;
            case 4:
                resultHint = "Fail Save Message Into Db";
                break;
            case 5:
                resultHint = "Fail Visit Attachment File";
                break;
            case 6:
                resultHint = "Only accept BMX msg!";
                break;
            default:
                resultHint = "Unkown Error";
                break;
        }
        if (result != 0) {
            String errorMessage = String.format("%s(%d)", new Object[]{
                    resultHint, Integer.valueOf(result)
            });
            String prefix = "Send bmx msg error: ";
            TextBuilder.appendAndLog(prefix, errorMessage, 6, "MessagingAppDb");
        }
    }
}
