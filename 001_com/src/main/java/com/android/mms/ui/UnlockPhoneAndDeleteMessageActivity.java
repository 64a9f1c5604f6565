/*
 * Runs a deferred BaseAction only after the user dismisses the keyguard. onResume reads the action
 * from the OP_PENDING_BUNDLE extra and asks KeyguardManager to dismiss the lock. On success, the
 * status bar panels are collapsed and the action is started. A cancel, an error or an
 * already-unlocked device finishes the activity without running the action.
 */
package com.android.mms.ui;

import app.log.Logger;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.BaseAction;

import java.lang.reflect.Method;

public class UnlockPhoneAndDeleteMessageActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar. This must happen before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = this.getIntent();
        // The intent must carry this bundle with an OP_PENDING_ACTION parcelable. If the bundle is
        // missing, getBundleExtra returns null and this line throws.
        final BaseAction pendingAction = (BaseAction) intent.getBundleExtra("OP_PENDING_BUNDLE").getParcelable("OP_PENDING_ACTION");
        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService("keyguard");
        // When the device is not locked, the activity finishes without starting the action.
        if(keyguardManager.isKeyguardLocked()) {
            keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissCancelled() {
                    super.onDismissCancelled();
                    UnlockPhoneAndDeleteMessageActivity.this.finish();
                }

                @Override
                public void onDismissError() {
                    super.onDismissError();
                    UnlockPhoneAndDeleteMessageActivity.this.finish();
                }

                @Override
                public void onDismissSucceeded() {
                    Logger.d("MessagingApp", "Dismiss KeyguardLock successfully, start executing delete action.");
                    super.onDismissSucceeded();
                    Context context = ((AppContext) AppHolder.instance).context;
                    // Collapses the notification shade through the hidden status bar service
                    try {
                        Object service = context.getSystemService("statusbar");
                        Method collapse;
                        collapse = service.getClass().getMethod("collapsePanels");
                        collapse.setAccessible(true);
                        collapse.invoke(service);
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    // A failed collapse only prints its stack trace and does not stop the action
                    // from starting.
                    pendingAction.start();
                    UnlockPhoneAndDeleteMessageActivity.this.finish();
                }
            });
        }
        else {
            this.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onStop() {
        super.onStop();
    }
}
