package app.messaging.action2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import app.autodelete.KeywordCheckerTest;
import app.intercept.KeywordContract;
import app.intercept.SmsContract;
import app.messaging.action.MessageCoreTest;
import com.android.mms.datamodel.MessagingContentProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An SMS with a blocked keyword is intercepted on receipt: kept for the intercept history, not listed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.mms.spam") // own sandbox: SpamFeatureFlags probes the providers once per class loader
public class SpamInterceptTest {
    @Test
    public void smsWithBlackKeywordIsInterceptedNotListed() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(KeywordCheckerTest.SecurityProvider.class,
                "com.ixlalor.communication.sms.interceptionProvider");
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class); // the SIM of subscription 1
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        ContentValues keyword = new ContentValues();
        keyword.put("body", "Lottery");
        keyword.put("date", System.currentTimeMillis());
        keyword.put("type", "0");
        app.getContentResolver().insert(KeywordContract.keywordsUri, keyword);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        intent.putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("5551234", "You won the LOTTERY")});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        core.runServices();
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id"}, null, null, null)) {
            assertEquals(0, list.getCount());
        }
        try (Cursor history = app.getContentResolver().query(SmsContract.CONTENT_URI,
                SmsContract.PROJECTION, null, null, SmsContract.SORT)) {
            assertEquals(1, history.getCount());
            history.moveToFirst();
            assertEquals("5551234", history.getString(1));
            assertEquals("You won the LOTTERY", history.getString(2));
        }
    }
}
