package com.android.mms.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: tracks whether the screen is stopped, lets a screen register its
 * callbacks once it is created, and asks for the permissions the messaging screens need.
 */
public class BaseBugleActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};

    private boolean mIsStopped;
    /** The permissions were asked for once: their dialog pauses and resumes the screen. */
    private boolean mPermissionsRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityCallbacks();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needToCheckPermission() && !mPermissionsRequested) {
            for (String permission : REQUIRED_PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionsRequested = true;
                    requestPermissions(REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            onAppPermissionGrantResult(granted);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    public boolean getIsStopped() {
        return mIsStopped;
    }

    /** Called from onCreate; screens register their callbacks here. */
    public void registerActivityCallbacks() {
    }

    /** Whether this screen asks for the messaging permissions when it first resumes without them. */
    public boolean needToCheckPermission() {
        return true;
    }

    /** Called with the user's answer to the permission request. */
    public void onAppPermissionGrantResult(boolean granted) {
    }
}
