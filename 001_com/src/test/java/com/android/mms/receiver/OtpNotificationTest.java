package com.android.mms.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;

import app.cache.store.CacheStore;
import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.message.card.SmsEngineImpl;
import app.messaging.action.MessageCoreTest;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Verification-code SMS: Copy on their notification, hidden while locked, shown again on unlock;
 * a message notification posted again without a new message stays quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpNotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final MessageCoreTest core = new MessageCoreTest();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** The platform's thread table: one thread per sender. */
    public static class ThreadIdProvider extends MessageCoreTest.ThreadIdProvider {
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            cursor.addRow(new Object[] {Long.parseLong(uri.getQueryParameter("recipient"))});
            return cursor;
        }
    }

    private void start() {
        core.setUp();
        Robolectric.setupContentProvider(ThreadIdProvider.class, "mms-sms");
    }

    private void receive(String sender, String text) {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu(sender, text)})
                .putExtra("format", "3gpp"));
        core.runServices();
    }

    private Notification notificationOf(String sender) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (sender.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    private static Notification.Action copyAction(Notification n) {
        Notification.Action last = n.actions[n.actions.length - 1];
        return "Copy".equals(last.title.toString()) ? last : null;
    }

    @Test
    public void codeNotificationsCopyTheirCodeAndMarkRead() throws Exception {
        start();
        receive("10658", "Your verification code is 482913. Do not share it.");
        receive("10690", "G-771205 is your verification code.");
        receive("5551234", "Lunch at 12?");
        assertEquals(null, copyAction(notificationOf("5551234")));
        String[][] cases = {{"10690", "771205"}, {"10658", "482913"}};
        for (String[] c : cases) {
            copyAction(notificationOf(c[0])).actionIntent.send();
            core.runServices();
            ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
            assertEquals(c[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied", ShadowToast.getTextOfLatestToast());
            assertEquals(null, notificationOf(c[0])); // read: its notification is gone
        }
        assertTrue(notificationOf("5551234") != null);
    }

    @Test
    public void unreadMessageShownAgainAfterARestartStaysQuiet() throws Exception {
        start();
        receive("5551234", "Lunch at 12?");
        manager.cancelAll(); // the device restarts: its shade is empty, the message still unread
        receive("5559876", "Running late");
        // The host mutes a first posting only where its group's alert behaviour says so.
        assertFalse(notificationOf("5559876").suppressAlertingDueToGrouping());
        assertTrue(notificationOf("5551234").suppressAlertingDueToGrouping());
        assertTrue(notificationOf("2 new messages").suppressAlertingDueToGrouping());
    }

    @Test
    public void lockedDeviceGetsHiddenCodeThatUnlockShows() throws Exception {
        start();
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putBoolean(DebugServerConfig.KEY_FORCE_IDENTIFY_SMS, true);
        prefs.putBoolean(app.getString(R.string.identify_pref_key), true);
        prefs.putBoolean(app.getString(R.string.pref_key_anonymize_otp), true);
        ((SmsEngineImpl) CacheStore.instance).initWaitMillis = 0; // no classifier data here
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        receive("10658", "Your verification code is 482913. Do not share it.");
        receive("10690", "G-771205 is your verification code.");
        String[][] cases = {{"10658", "482913"}, {"10690", "771205"}};
        for (String[] c : cases) {
            String shown = notificationOf(c[0]).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            assertFalse(shown, shown.contains(c[1]));
            assertTrue(shown, shown.contains("******"));
        }

        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        for (int i = 0; i < 100 && !notificationOf("10658").extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().contains("482913"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String[] c : cases) {
            Notification n = notificationOf(c[0]);
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(c[1]));
            assertTrue(copyAction(n) != null);
        }
        assertFalse(prefs.getBoolean(app.getString(R.string.anonymize_otp_notification_pop_when_unlock), true));
    }
}
