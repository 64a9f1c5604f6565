package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

import java.util.Arrays;

/**
 * Started from the launcher, a new user goes through the permission check, comes back to the
 * list, and is asked to make the app the default SMS app; the check closes once it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartChecksTest {

    private static Intent launcherIntent(Application app) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ConversationList.class);
    }

    @Test
    public void permissionCheckThenDefaultSmsCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // It closes in onCreate, before it would show.
        ConversationList list = Robolectric.buildActivity(ConversationList.class, launcherIntent(app)).create().get();
        assertTrue(list.isFinishing());
        Intent check = shadowOf(list).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), check.getComponent().getClassName());

        // The user allows them; the check goes back to the list as the launcher started it.
        PermissionCheckActivity permissions = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        permissions.onRequestPermissionsResult(2, new String[0], new int[0]);
        Intent back = shadowOf(permissions).getNextStartedActivity();
        assertEquals(ConversationList.class.getName(), back.getComponent().getClassName());

        list = Robolectric.buildActivity(ConversationList.class, back).setup().get();
        Intent defaultCheck = shadowOf(list).getNextStartedActivity();
        assertEquals(DefaultSMSCheckActivity.class.getName(), defaultCheck.getComponent().getClassName());
        DefaultSMSCheckActivity asks = Robolectric.buildActivity(DefaultSMSCheckActivity.class, defaultCheck).setup().get();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        asks.onActivityResult(1, 0, null);
        assertTrue(asks.isFinishing());

        // The default SMS app with its permissions starts straight into the list.
        list = Robolectric.buildActivity(ConversationList.class, launcherIntent(app)).setup().get();
        assertEquals(false, list.isFinishing());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsAreNotAskedAgainAsTheDialogCloses() {
        ActivityController<ConversationList> controller =
                Robolectric.buildActivity(ConversationList.class).setup();
        ConversationList list = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertNotNull(asked);

        // The user denies them; the screen resumes as their dialog closes.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        controller.pause();
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        controller.resume();
        assertSame(asked, shadowOf(list).getLastRequestedPermission());
    }
}
