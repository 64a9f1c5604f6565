package com.android.mms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.file.AddressBook;
import app.file.Features;

import com.ixlalor.mms.R;

/**
 * Asks the user to make this app the default SMS app; closes once it is.
 */
public class DefaultSMSCheckActivity extends BaseBugleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_activity);
        ((TextView) findViewById(R.id.check_title)).setText(R.string.default_sms_check_title);
        ((TextView) findViewById(R.id.check_message)).setText(R.string.default_sms_check_message);
        final Button set = findViewById(R.id.check_button);
        set.setText(R.string.default_sms_check_set);
        set.setOnClickListener(v -> Features.requestSmsRole(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers coming back from the role dialog or system settings without a result: once
        // this app holds the role there is nothing left to ask.
        if (AddressBook.getInstance().isSmsEnabled()) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 closes the screen here; other results leave it open until onResume
        // finds the role held.
        if (requestCode == 1 && AddressBook.getInstance().isSmsEnabled()) {
            finish();
        }
    }

    @Override
    public boolean needToCheckPermission() {
        return false;
    }
}
