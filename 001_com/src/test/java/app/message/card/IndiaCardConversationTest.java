package app.message.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.CacheStore;
import app.cache.store.LoadResult;
import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.messaging.action.MessageCoreTest;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.ConversationActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.views.ConversationIndiaGeneralView;
import com.ixlalor.mms.views.ConversationIndiaOTPView;

import io.evrilor.soip.android.sdk.database.DatabaseHelper;
import io.evrilor.soip.android.sdk.database.DatabaseManager;
import io.evrilor.soip.android.sdk.database.VersionDAO;
import io.evrilor.soip.android.sdk.models.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;

/** Debit and OTP SMS received in India are classified on receipt and show as their cards in the thread. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.evrilor.soip") // own sandbox: the classification SDK starts once per class loader
public class IndiaCardConversationTest {

    @Test
    public void receivedDebitAndOtpSmsShowTheirCards() throws Exception {
        DebugServerConfig.forceIndiaRegion = true;
        // The registration SDK adds its crypto provider JVM-wide; this sandbox uses its own and
        // gives the other sandboxes theirs back.
        Provider others = Security.getProvider("SC");
        Security.removeProvider("SC");
        try {
            receiveAndOpen();
        } finally {
            DebugServerConfig.forceIndiaRegion = false;
            Security.removeProvider("SC");
            if (others != null) {
                Security.addProvider(others);
            }
        }
    }

    @Test
    public void smsWhileTheClassifierIsNotReadyStaysUnparsed() {
        SmsEngineImpl engine = new SmsEngineImpl();
        engine.initWaitMillis = 100;
        long start = System.currentTimeMillis();
        assertSame(LoadResult.EMPTY, engine.createEntry(-1L, "Rs 1,250.00 debited from your a/c XX1234", "56161", 0));
        assertTrue(System.currentTimeMillis() - start >= 100);
    }

    /** The SDK's data as an earlier data update unpacked it: a debit and an OTP template with their cards. */
    private static void writeSdkData(Application app) throws Exception {
        File dir = new File(app.getFilesDir(), "ai_sdk/1.0");
        dir.mkdirs();
        Files.write(new File(dir, "templates.json").toPath(), ("[{\"id\":1,\"cardType\":\"debit\",\"mssid\":\"C004\","
                + "\"inferred\":{},\"regex\":\"rs (?<Debitamount>([0-9,.]+)) debited from your a/c\"},{\"id\":2,"
                + "\"cardType\":\"otp\",\"mssid\":\"C005\",\"inferred\":{},\"regex\":\"(?<OTP>([0-9]+)) is your one time password\"}]")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "card_info.json").toPath(), ("[{\"card\":\"debit\",\"category\":\"trans\","
                + "\"subcategory\":\"debit\",\"mssId\":\"C004\",\"core\":1,\"entities\":[{\"name\":\"Debit amount\","
                + "\"groupName\":\"Debitamount\",\"type\":\"regex\",\"core\":true}]},{\"card\":\"otp\",\"category\":\"trans\","
                + "\"subcategory\":\"otp\",\"mssId\":\"C005\",\"core\":1,\"entities\":[{\"name\":\"OTP\",\"groupName\":\"OTP\","
                + "\"type\":\"regex\",\"core\":true}]}]").getBytes(StandardCharsets.UTF_8));
        DatabaseManager.initializeInstance(DatabaseHelper.getInstance(app));
        Version version = new Version();
        version.setVersion("1.0");
        VersionDAO.getInstance().insert(version);
    }

    private void receiveAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the registration SDK's key is built from that signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.identify_pref_key), true);
        writeSdkData(app);
        // The app started before the SIM was known as Indian; the engine starts as it does then.
        CacheStore.instance.init2(app);
        SmsEngineImpl engine = (SmsEngineImpl) CacheStore.instance;
        for (int i = 0; i < 200 && !engine.initialized; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(engine.initialized);

        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class); // the SIM of subscription 1
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        for (String text : new String[] {"Rs 1,250.00 debited from your a/c XX1234 on 14-12-26.",
                "482913 is your One Time Password for login"}) {
            app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                    .putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("56161", text)})
                    .putExtra("format", "3gpp"));
            core.runServices();
        }

        String conversationId;
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id"}, null, null, null)) {
            list.moveToFirst();
            conversationId = list.getString(0);
        }
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId))
                .setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView messages = activity.findViewById(R.id.list);
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        ConversationIndiaGeneralView card =
                (ConversationIndiaGeneralView) messages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Amount debited", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("Debit amount", ((TextView) card.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("₹ 1,250.00", ((TextView) card.findViewById(R.id.main_text)).getText().toString());

        ConversationIndiaOTPView otp =
                (ConversationIndiaOTPView) messages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("482913", ((TextView) otp.findViewById(R.id.main_text)).getText().toString());
        Button copy = otp.actionButtons[0];
        assertEquals("Copy", copy.getText().toString());
        copy.performClick();
        assertEquals("482913", app.getSystemService(ClipboardManager.class).getPrimaryClip()
                .getItemAt(0).getText().toString());
    }
}
