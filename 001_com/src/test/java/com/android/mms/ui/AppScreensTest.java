package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.conversation.list.GroupParticipant;
import app.messaging.model.Database;
import app.messaging.model.SessionStore;

import com.android.mms.ui.appsettings.AboutActivity;
import com.google.android.material.edgeeffect.SpringWebView;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephony;

/**
 * The blocked-numbers (from the launcher's menu), about and low-storage (from its notification) screens
 * open and show their data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * All three address fields carry the same number, so a query on any of them finds the
     * participant.
     */
    private static GroupParticipant participant(String number, boolean blocked) {
        GroupParticipant p = new GroupParticipant();
        p.normalizedAddress = number;
        p.address = number;
        p.destination = number;
        p.blocked = blocked;
        return p;
    }

    @Test
    public void blockedNumbersScreenListsOnlyBlockedParticipants() throws Exception {
        // Rows go into the session's database before the launcher opens, so the loader sees both.
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        db.insert("participants", null, participant("+4930111", true).toValues());
        db.insert("participants", null, participant("+4930222", false).toValues());

        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        shadowOf(launcher).clickMenuItem(R.id.action_show_blocked_contacts);
        BlockedParticipantsActivity activity = Robolectric.buildActivity(BlockedParticipantsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // The loader reads on a background thread and delivers on the main looper.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row: the unblocked number is left out.
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("+4930111", name.getText().toString());
    }

    @Test
    public void aboutPageLoadsTheAssetOfTheCurrentLocale() {
        Intent intent = new Intent().setData(Uri.parse("oneplus-mms://about/$auto/privacy.html"));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        SpringWebView webView = activity.findViewById(R.id.web_view);
        // "$auto" becomes the test's locale, en-US, under the asset root.
        assertEquals("file:///android_asset/en-US/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void lowStorageWarningShowsItsDialogAndClosesWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The app is made the default SMS app before the broadcast, the state in which the
        // low-storage warning is expected.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        // The ongoing warning's tap opens the warning screen over the conversation list.
        Notification warning = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("sms_storage_low", 3);
        // The content intent holds a stack of intents. The last one is on top and is the warning
        // screen; those before it sit beneath it.
        Intent[] stack = shadowOf(warning.contentIntent).getSavedIntents();
        assertEquals(SmsStorageLowWarningActivity.class.getName(),
                stack[stack.length - 1].getComponent().getClassName());
        SmsStorageLowWarningActivity activity = Robolectric.buildActivity(
                SmsStorageLowWarningActivity.class, stack[stack.length - 1]).setup().get();
        // Idled so whatever the screen posts at start, such as showing its dialog, has run before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sms_storage_low_text),
                shadowOf(dialog).getMessage().toString());
        // The positive button is expected to close the dialog and finish the screen. The idle runs
        // what the click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
