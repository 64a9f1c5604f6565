package com.android.mms.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.PreferenceStore;
import app.messaging.action.MessageCoreTest;

import com.android.mms.ui.ConversationList;
import com.android.mms.ui.conversation.ConversationActivity;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** An MMS left for the user to download shows the size and the expiry its notification gives. */
@RunWith(RobolectricTestRunner.class)
public class MmsNotificationInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An M-Notification.ind from +15551112222: size (long integer) and expiry (token, long integer). */
    private static byte[] notificationInd(String location, int[] size, int token, int[] expiry) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C); out.write(0x82);
        out.write(0x98); out.writeBytes("T42\0".getBytes(StandardCharsets.US_ASCII));
        out.write(0x8D); out.write(0x92);
        byte[] address = "+15551112222/TYPE=PLMN\0".getBytes(StandardCharsets.US_ASCII);
        out.write(0x89); out.write(address.length + 1); out.write(0x80);
        out.write(address, 0, address.length);
        out.write(0x8A); out.write(0x80);                     // personal
        out.write(0x8E); out.write(size.length);
        for (int b : size) {
            out.write(b);
        }
        out.write(0x88); out.write(expiry.length + 2); out.write(token); out.write(expiry.length);
        for (int b : expiry) {
            out.write(b);
        }
        out.write(0x83); out.writeBytes((location + "\0").getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private void deliver(byte[] push) {
        Intent intent = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message").putExtra("data", push)
                .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1);
        ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo;
        app.sendBroadcast(intent.setClassName(receiver.packageName, receiver.name));
    }

    private String expires(long millis) {
        return DateUtils.formatDateTime(app, millis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    @Test
    public void bubblesOfMmsLeftForDownloadShowTheirSizeAndExpiry() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.app_auto_retrieve_mms_pref_key), false);
        long arrival = System.currentTimeMillis() / 1000 * 1000;
        // 4096 bytes, expiring a week after arrival; 307200 bytes, expiring on 2030-06-01 08:30 UTC.
        deliver(notificationInd("http://127.0.0.1:18080/mms/T42e", new int[] {0x10, 0x00},
                0x81, new int[] {0x09, 0x3A, 0x80}));
        core.runServices();
        deliver(notificationInd("http://127.0.0.1:18080/mms/T42f", new int[] {0x04, 0xB0, 0x00},
                0x80, new int[] {0x71, 0xA3, 0x62, 0x88}));
        core.runServices();

        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView rows = launcher.findViewById(R.id.list);
        idle();
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.list);
        String info = ((TextView) list.getChildAt(0).findViewById(R.id.mms_info)).getText().toString();
        // the notification was read between arrival and now: its minute is one of theirs
        assertTrue(info, info.equals("Size 4.10 kB, expires " + expires(arrival + 7 * DateUtils.DAY_IN_MILLIS))
                || info.equals("Size 4.10 kB, expires " + expires(System.currentTimeMillis() + 7 * DateUtils.DAY_IN_MILLIS)));
        assertEquals("Size 307 kB, expires " + expires(1906533000000L),
                ((TextView) list.getChildAt(1).findViewById(R.id.mms_info)).getText().toString());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
