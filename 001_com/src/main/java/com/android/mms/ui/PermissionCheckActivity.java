package com.android.mms.ui;

import android.Manifest;
import android.content.Context;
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
    /**
     * Matched in onRequestPermissionsResult to tell this screen's request apart.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * hasPermissions requires every entry, so adding one here makes this screen appear until it is
     * granted too.
     */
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
        // Covers permissions granted in system settings while the screen was away, and moves on at
        // once if they were already held.
        if (hasPermissions(this)) {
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
        // If any permission was denied the screen stays, so the user can ask again.
        if (requestCode == REQUEST_CODE && hasPermissions(this)) {
            launchNext();
        }
    }

    /** The app holds every permission this screen asks for. */
    public static boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            // One missing permission is enough to return false.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void launchNext() {
        final Intent intent = getIntent();
        final ActivationManager am = ActivationManager.getInstance();
        // Only the compose screen's name in "component" leads to compose; a missing extra gives
        // null and goes to the list.
        if (ComposeIntentFactory.composeActivityName.equals(intent.getStringExtra("component"))) {
            startActivity(am.composeIntent(this, intent));
        } else {
            // Back to the list as it was started (from the launcher it checks the default SMS app).
            startActivity(am.conversationListIntent(this).setAction(intent.getStringExtra("action")));
        }
        // Finishing keeps Back from returning to this screen.
        finish();
    }
}
