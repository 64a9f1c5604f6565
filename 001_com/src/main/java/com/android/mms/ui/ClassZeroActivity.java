package com.android.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.Telephony;

import app.messaging.action.SmsMessageAction;

import com.ixlalor.mms.R;

/**
 * Shows a class-0 (flash) SMS at once from "message_values"; the user may save it into the
 * conversation or dismiss it.
 */
public class ClassZeroActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ContentValues values = getIntent().getParcelableExtra("message_values");
        // Without values there is nothing to show, so the screen closes at once.
        if (values == null) {
            finish();
            return;
        }
        // Save stores the message by starting SmsMessageAction with the values as received; cancel
        // drops it. Any dismissal of the dialog, including back, closes the screen.
        new AlertDialog.Builder(this)
                .setTitle(values.getAsString(Telephony.Sms.ADDRESS))
                .setMessage(values.getAsString(Telephony.Sms.BODY))
                .setPositiveButton(R.string.class_0_message_save, (dialog, which) ->
                        new SmsMessageAction(values).start())
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
