package com.android.mms.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;

import com.ixlalor.mms.R;

/**
 * Asks for the permissions the app needs. Once they are granted it goes on to where the user was
 * heading: the compose screen when the intent it was given (see
 * ComposeIntentFactory.startPermissionCheck) named it, otherwise the conversation list.
 */
public class PermissionCheckActivity extends BaseBugleActivity {
    private static final int REQUEST_CODE = 2;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_activity);
        ((TextView) findViewById(R.id.check_title)).setText(R.string.permission_check_title);
        ((TextView) findViewById(R.id.check_message)).setText(R.string.permission_check_message);
        final Button allow = findViewById(R.id.check_button);
        allow.setText(R.string.permission_check_allow);
        allow.setOnClickListener(v -> requestPermissions(PERMISSIONS, REQUEST_CODE));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPermissions()) {
            launchNext();
        }
    }

    @Override
    public boolean needToCheckPermission() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE && hasPermissions()) {
            launchNext();
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void launchNext() {
        final Intent intent = getIntent();
        final ActivationManager am = ActivationManager.getInstance();
        if (ComposeIntentFactory.composeActivityName.equals(intent.getStringExtra("component"))) {
            startActivity(am.composeIntent(this, intent));
        } else {
            startActivity(am.conversationListIntent(this));
        }
        finish();
    }
}
