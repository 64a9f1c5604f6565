package com.android.mms.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.service.carrier.CarrierMessagingService;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.file.PreferenceStore;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.UnlockPhoneAndDeleteMessageActivity;
import com.android.mms.ui.appsettings.AllInOneSettingFragment;
import com.android.mms.ui.appsettings.SettingsActivity;
import com.android.mms.ui.conversation.ConversationActivity;
import com.garvivan.rcs.activity.RcsVerifyActivity;
import com.ixlalor.hijacker.HijackerService;
import com.ixlalor.mms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephony;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * How the system reaches what the app declares: an MMS push, an SMS, a SIM change, a tap on a
 * notification action, the carrier service binding, the RCS number screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {
    private Application app;
    private MessageCoreTest core;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        core = new MessageCoreTest();
        core.setUp();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
    }

    /** As the platform delivers a broadcast to the receiver of the app that it resolves to. */
    private void deliver(Intent intent) {
        ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo;
        app.sendBroadcast(intent.setClassName(receiver.packageName, receiver.name));
    }

    private static void text(ByteArrayOutputStream out, String s) {
        byte[] b = (s + "\0").getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }

    /** The MMS headers common to the notification and the downloaded message. */
    private static ByteArrayOutputStream headers(int type, String from) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C); out.write(type);
        out.write(0x98); text(out, "T42a");
        out.write(0x8D); out.write(0x92);
        byte[] address = (from + "/TYPE=PLMN\0").getBytes(StandardCharsets.US_ASCII);
        out.write(0x89); out.write(address.length + 1); out.write(0x80);
        out.write(address, 0, address.length);
        return out;
    }

    /** An M-Notification.ind of a message of 4096 bytes waiting at the location, expiring in a week. */
    private static byte[] notificationInd(String from, String location) {
        return notificationInd(from, location, new int[] {0x10, 0x00}, 0x81, new int[] {0x09, 0x3A, 0x80});
    }

    /** The same with its size (long integer) and expiry (absolute 0x80 or relative 0x81 token, long integer). */
    private static byte[] notificationInd(String from, String location, int[] size, int token, int[] expiry) {
        ByteArrayOutputStream out = headers(0x82, from);
        out.write(0x8A); out.write(0x80);                     // personal
        out.write(0x8E); out.write(size.length);
        for (int b : size) out.write(b);
        out.write(0x88); out.write(expiry.length + 2); out.write(token); out.write(expiry.length);
        for (int b : expiry) out.write(b);
        out.write(0x83); text(out, location);
        return out.toByteArray();
    }

    /** A part's length as a uintvar: seven bits a byte, the high bit on all but the last (up to 16383). */
    private static void uintvar(ByteArrayOutputStream out, int n) {
        if (n > 0x7F) out.write(0x80 | n >> 7);
        out.write(n & 0x7F);
    }

    /** An M-Retrieve.conf: the subject, a text and a JPEG part. */
    private static byte[] retrieveConf(String from, String subject, String body, byte[] jpeg) {
        ByteArrayOutputStream out = headers(0x84, from);
        out.write(0x96); text(out, subject);
        out.write(0x84); out.write(0xA3);                     // multipart/mixed
        out.write(2);
        byte[] words = body.getBytes(StandardCharsets.UTF_8);
        out.write(1); out.write(words.length); out.write(0x83); out.write(words, 0, words.length);
        out.write(1); uintvar(out, jpeg.length); out.write(0x9E); out.write(jpeg, 0, jpeg.length);
        return out.toByteArray();
    }

    private static Database db() {
        return ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
    }

    private Cursor message() {
        return app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"snippet_text", "message_status"}, null, null, null);
    }

    @Test
    public void mmsPushIsStoredThenFetchedWhenAutoRetrieveIsOn() throws Exception {
        deliver(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message")
                .putExtra("data", notificationInd("+15551234567", "http://127.0.0.1:18080/mms/T42a"))
                .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1));
        core.runServices();

        // The platform's MMS service is asked for the content, and writes what it downloaded.
        ShadowSmsManager.DownloadMultimediaMessageParams download =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastDownloadedMultimediaMessageParams();
        assertEquals("http://127.0.0.1:18080/mms/T42a", download.getLocationUrl());
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        try (OutputStream out = new FileOutputStream(MediaScratchFileProvider.getFileForUri(download.getContentUri()))) {
            out.write(retrieveConf("+15551234567", "Holiday", "See you at the beach", jpeg));
        }
        download.getDownloadedIntent().send(app, Activity.RESULT_OK, null);
        core.runServices();

        try (Cursor list = message()) {
            assertEquals(1, list.getCount());
            list.moveToFirst();
            assertEquals("See you at the beach", list.getString(0));
            assertEquals(100, list.getInt(1));
        }
        try (Cursor parts = db().query("parts", new String[] {"uri"}, "content_type = ?",
                new String[] {"image/jpeg"}, null, null, null)) {
            parts.moveToFirst();
            assertArrayEquals(jpeg, Files.readAllBytes(
                    MediaScratchFileProvider.getFileForUri(Uri.parse(parts.getString(0))).toPath()));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void mmsPushWaitsForTheUserWhenAutoRetrieveIsOff() {
        pushesWaitingForTheUser(notificationInd("+15557654321", "http://127.0.0.1:18080/mms/T42b"));

        ShadowSmsManager manager = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
        assertNull(manager.getLastDownloadedMultimediaMessageParams());
        // The carrier is told that the download is deferred.
        assertNotNull(manager.getLastSentMultimediaMessageParams());
        try (Cursor list = message()) {
            list.moveToFirst();
            assertEquals(101, list.getInt(1));
        }
    }

    @Test
    public void mmsArrivingInTheOpenConversationIsReadAndSeenInTheTelephonyInbox() throws Exception {
        pushesWaitingForTheUser(notificationInd("+15553334444", "http://127.0.0.1:18080/mms/T42e"));
        firstConversationFromTheLauncher();
        pushesWaitingForTheUser(notificationInd("+15553334444", "http://127.0.0.1:18080/mms/T42f"));

        String uri;
        try (Cursor messages = db().query("messages", new String[] {"sms_message_uri"}, null, null, null, null,
                "_id DESC")) {
            messages.moveToFirst();
            uri = messages.getString(0);
        }
        boolean readAndSeen = false;
        for (ShadowContentResolver.UpdateStatement update : shadowOf(app.getContentResolver()).getUpdateStatements()) {
            readAndSeen |= update.getUri().toString().equals(uri)
                    && Integer.valueOf(1).equals(update.getContentValues().getAsInteger(Telephony.Mms.READ))
                    && Integer.valueOf(1).equals(update.getContentValues().getAsInteger(Telephony.Mms.SEEN));
        }
        assertTrue(uri, readAndSeen);
    }

    @Test
    public void mmsFromABlockedSenderIsNotFetched() throws Exception {
        pushesWaitingForTheUser(notificationInd("+15556667777", "http://127.0.0.1:18080/mms/T42g"));
        // Long-press on the sender's row, Block, OK.
        ConversationList launcher = launcher();
        ((RecyclerView) launcher.findViewById(R.id.list)).getChildAt(0).performLongClick();
        launcher.actionModeCallback.onActionItemClicked(launcher.mActionMode, new RoboMenuItem(R.id.action_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        core.runServices();

        PreferenceStore.getInstance().putBoolean(app.getString(R.string.app_auto_retrieve_mms_pref_key), true);
        deliver(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message")
                .putExtra("data", notificationInd("+15556667777", "http://127.0.0.1:18080/mms/T42h"))
                .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1));
        core.runServices();

        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastDownloadedMultimediaMessageParams());
    }

    /** Each M-Notification.ind arrives as a WAP push with auto-retrieve off. */
    private void pushesWaitingForTheUser(byte[]... notifications) {
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.app_auto_retrieve_mms_pref_key), false);
        for (byte[] notification : notifications) {
            deliver(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                    .setType("application/vnd.wap.mms-message")
                    .putExtra("data", notification)
                    .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1));
            core.runServices();
        }
    }

    /** The launcher, its conversation rows loaded and laid out. */
    private static ConversationList launcher() throws Exception {
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView rows = launcher.findViewById(R.id.list);
        idle();
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        return launcher;
    }

    /** The messages of the launcher's first conversation, opened by a tap on its row. */
    private static RecyclerView firstConversationFromTheLauncher() throws Exception {
        ConversationList launcher = launcher();
        ((RecyclerView) launcher.findViewById(R.id.list)).getChildAt(0).performClick();
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        return activity.findViewById(R.id.list);
    }

    private String expires(long millis) {
        return DateUtils.formatDateTime(app, millis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    @Test
    public void mmsLeftForTheUserIsDownloadedByATapOnIt() throws Exception {
        long arrival = System.currentTimeMillis() / 1000 * 1000;
        // 307200 bytes, expiring on 2030-06-01 08:30 UTC; 4096 bytes, expiring a week after arrival.
        pushesWaitingForTheUser(notificationInd("+15551112222", "http://127.0.0.1:18080/mms/T42c",
                        new int[] {0x04, 0xB0, 0x00}, 0x80, new int[] {0x71, 0xA3, 0x62, 0x88}),
                notificationInd("+15551112222", "http://127.0.0.1:18080/mms/T42d"));
        RecyclerView list = firstConversationFromTheLauncher();
        // Each bubble shows its notification's size and expiry.
        assertEquals("Size 307 kB, expires " + expires(1906533000000L),
                ((TextView) list.getChildAt(0).findViewById(R.id.mms_info)).getText().toString());
        String info = ((TextView) list.getChildAt(1).findViewById(R.id.mms_info)).getText().toString();
        // the notification was read between arrival and now: its minute is one of theirs
        assertTrue(info, info.equals("Size 4.10 kB, expires " + expires(arrival + 7 * DateUtils.DAY_IN_MILLIS))
                || info.equals("Size 4.10 kB, expires " + expires(System.currentTimeMillis() + 7 * DateUtils.DAY_IN_MILLIS)));
        list.getChildAt(1).performClick();
        core.runServices();

        // The platform's MMS service fetches the tapped one only.
        ShadowSmsManager.DownloadMultimediaMessageParams download =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastDownloadedMultimediaMessageParams();
        assertEquals("http://127.0.0.1:18080/mms/T42d", download.getLocationUrl());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream out = new FileOutputStream(MediaScratchFileProvider.getFileForUri(download.getContentUri()))) {
            out.write(retrieveConf("+15551112222", "Tickets", "Row 12, seats 3 and 4", jpeg.toByteArray()));
        }
        download.getDownloadedIntent().send(app, Activity.RESULT_OK, null);
        core.runServices();
        idle();
        assertEquals("Row 12, seats 3 and 4",
                ((TextView) list.getChildAt(1).findViewById(R.id.message_text)).getText().toString());
        // The bubble shows the picture read back from the app's provider, at its own size.
        Bitmap picture = ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.message_image))
                .getDrawable()).getBitmap();
        assertNotNull(picture);
        assertEquals(160, picture.getWidth());
        assertEquals(120, picture.getHeight());
        try (Cursor messages = db().query("messages", new String[] {"message_status"}, null, null, null, null, "_id")) {
            messages.moveToFirst();
            assertEquals(101, messages.getInt(0));
            messages.moveToNext();
            assertEquals(100, messages.getInt(0));
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records whether a receiver of another app, below this app's, got the broadcast. */
    private static class LaterReceiver extends BroadcastReceiver {
        boolean received;

        @Override
        public void onReceive(Context context, Intent intent) {
            received = true;
        }
    }

    private boolean smsReachesOtherApps() {
        LaterReceiver later = new LaterReceiver();
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.setPriority(-1);
        app.registerReceiver(later, filter);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("5551234", "Code 1234")})
                .putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, "android.permission.RECEIVE_SMS");
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(later);
        return later.received;
    }

    @Test
    public void smsReceivedIsAbortedOnlyWhenTheAppIsTheDefaultSmsApp() {
        assertTrue(smsReachesOtherApps());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        assertFalse(smsReachesOtherApps());
    }

    @Test
    public void simOnlySettingFollowsSimStateChanged() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowSubscriptionManager subscriptions = shadowOf(app.getSystemService(SubscriptionManager.class));
        SubscriptionInfo sim = SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo();
        subscriptions.setActiveSubscriptionInfos(sim);
        SubscriptionStatusReceiver.listeners = null; // screens left open by earlier tests
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AllInOneSettingFragment fragment = (AllInOneSettingFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_content);
        Preference deliveryReports = fragment.findPreference(app.getString(R.string.app_delivery_reports_pref_key));
        assertTrue(deliveryReports.isEnabled());

        subscriptions.setActiveSubscriptionInfos();
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(deliveryReports.isEnabled());

        subscriptions.setActiveSubscriptionInfos(sim);
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deliveryReports.isEnabled());
    }

    /** An SMS arrives and its notification's Delete action is tapped. */
    private void tapDeleteOnNotification() throws Exception {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("5551234", "Delete me")})
                .putExtra("format", "3gpp"));
        core.runServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_delete), notification.actions[1].title);
        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long messageCount() {
        return DatabaseUtils.queryNumEntries(db().getDatabase(), "messages");
    }

    @Test
    public void deleteFromNotificationWhenUnlocked() throws Exception {
        tapDeleteOnNotification();
        core.runServices();
        assertEquals(0, messageCount());
    }

    @Test
    public void deleteFromNotificationWhenLockedWaitsForTheUnlock() throws Exception {
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsDeviceLocked(true);
        shadowOf(keyguard).setKeyguardLocked(true);
        tapDeleteOnNotification();
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockPhoneAndDeleteMessageActivity.class.getName(), unlock.getComponent().getClassName());
        UnlockPhoneAndDeleteMessageActivity activity =
                Robolectric.buildActivity(UnlockPhoneAndDeleteMessageActivity.class, unlock).setup().get();
        core.runServices();
        assertEquals(1, messageCount());

        shadowOf(keyguard).setIsDeviceLocked(false);
        shadowOf(keyguard).setKeyguardLocked(false); // the user unlocks
        core.runServices();
        assertEquals(0, messageCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void carrierServiceBindsAndRcsNumberEntryOpens() {
        Intent bind = new Intent(CarrierMessagingService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ServiceInfo carrier = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
        assertEquals(HijackerService.class.getName(), carrier.name);
        assertEquals("android.permission.BIND_CARRIER_SERVICES", carrier.permission);
        assertNotNull(Robolectric.buildService(HijackerService.class, bind).create().get().onBind(bind));

        RcsVerifyActivity verify = Robolectric.buildActivity(RcsVerifyActivity.class,
                new Intent(app, RcsVerifyActivity.class)).setup().get();
        assertFalse(verify.mVerifyBtn.isEnabled());
        verify.mNumberText.setText("13800138000");
        assertTrue(verify.mVerifyBtn.isEnabled());
    }
}
