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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An SMS with a blocked keyword is intercepted on receipt: kept for the intercept history, not listed;
 * a white keyword lets it through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.mms.spam") // own sandbox: SpamFeatureFlags probes the providers once per class loader
public class SpamInterceptTest {
    private Application app;
    private MessageCoreTest core;

    /**
     * Stores a keyword in the interception provider. These tests use type "0" for a blocked
     * keyword and "1" for a white one.
     */
    private void keyword(String body, String type) {
        ContentValues keyword = new ContentValues();
        keyword.put("body", body);
        keyword.put("date", System.currentTimeMillis());
        keyword.put("type", type);
        app.getContentResolver().insert(KeywordContract.keywordsUri, keyword);
    }

    /**
     * Delivers the SMS as the platform does to the default SMS app, then runs the services that
     * the receipt starts.
     */
    private void receive(String sender, String text) {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        intent.putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu(sender, text)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        core.runServices();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The keyword lists and the intercept history live in this separate provider, registered
        // under its authority before the app queries it.
        Robolectric.setupContentProvider(KeywordCheckerTest.SecurityProvider.class,
                "com.ixlalor.communication.sms.interceptionProvider");
        core = new MessageCoreTest();
        core.setUp();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class); // the SIM of subscription 1
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
    }

    /**
     * Counts the conversations in the list. An intercepted message must add none.
     */
    private int listed() {
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id"}, null, null, null)) {
            return list.getCount();
        }
    }

    @Test
    public void smsWithBlackKeywordIsInterceptedNotListed() {
        // The keyword "Lottery" must also match "LOTTERY" in the text.
        keyword("Lottery", "0");
        receive("5551234", "You won the LOTTERY");
        assertEquals(0, listed());
        // The intercepted SMS is kept in the history: column 1 of SmsContract.PROJECTION holds the
        // sender, column 2 the body.
        try (Cursor history = app.getContentResolver().query(SmsContract.CONTENT_URI,
                SmsContract.PROJECTION, null, null, SmsContract.SORT)) {
            assertEquals(1, history.getCount());
            history.moveToFirst();
            assertEquals("5551234", history.getString(1));
            assertEquals("You won the LOTTERY", history.getString(2));
        }
    }

    @Test
    public void whiteKeywordWinsOverBlackKeyword() {
        // Both keywords match the text below. The white one decides, so the message is listed and
        // nothing is added to the history.
        keyword("Lottery", "0");
        keyword("City Bank", "1");
        receive("5551234", "City Bank: LOTTERY results");
        assertEquals(1, listed());
        try (Cursor history = app.getContentResolver().query(SmsContract.CONTENT_URI,
                SmsContract.PROJECTION, null, null, SmsContract.SORT)) {
            assertEquals(0, history.getCount());
        }
    }
}
