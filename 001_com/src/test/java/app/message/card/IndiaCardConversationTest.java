package app.message.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.CacheStore;
import app.conversation.card.BaseCardView;
import app.messaging.model.AttachmentInfo;
import app.cache.store.LoadResult;
import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.messaging.action.MessageCoreTest;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.ConversationActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.views.ConversationIndiaGeneralView;
import com.ixlalor.mms.views.ConversationIndiaOTPView;
import com.ixlalor.mms.views.ConversationIndiaTransportView;
import com.android.mms.ui.conversation.ConversationMessageView;

import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.brands.BrandServerStandIn;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;

/**
 * Debit, OTP and train SMS received in India are classified on receipt by the shipped SDK data and
 * show as their cards in the thread; the OTP card shows its sender's brand from the brand server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.evrilor.soip") // own sandbox: the classification SDK starts once per class loader
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndiaCardConversationTest {
    BrandServerStandIn brandServer;

    @Test
    public void receivedDebitAndOtpSmsShowTheirCards() throws Exception {
        DebugServerConfig.forceIndiaRegion = true;
        // The registration SDK adds its crypto provider JVM-wide; this sandbox uses its own and
        // gives the other sandboxes theirs back.
        Provider others = Security.getProvider("SC");
        Security.removeProvider("SC");
        if (System.getProperty("brand.server.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("brand.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        brandServer = new BrandServerStandIn().start();
        brandServer.brands.put("56161", "HDFC Bank");
        try {
            receiveAndOpen();
        } finally {
            brandServer.stop();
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

    /** A train booking classified without a PNR still builds its card, with no title. */
    @Test
    public void trainCardWithoutPnrIsBuilt() {
        DefaultStructuredMessage data = new DefaultStructuredMessage().setMssid("C007");
        data.setEntities(Collections.singletonMap("Vehicle number", "12951"));
        assertNull(new CardBuilder(RuntimeEnvironment.getApplication(), data).build().title);
    }

    /** A bill-due card with a payment link offers the pay button. */
    @Test
    public void billDueCardWithPaymentLinkHasPayAction() {
        DefaultStructuredMessage data = new DefaultStructuredMessage().setMssid("C002");
        data.setEntities(Collections.singletonMap("Payment link", "https://pay.example.com/bill"));
        CardContent card = new CardBuilder(RuntimeEnvironment.getApplication(), data).build();
        assertEquals(1, card.actions.size());
        assertEquals("Pay", card.actions.get(0).title);
    }

    /** Opens the conversation and draws it into png; returns its message list. */
    private static RecyclerView openAndDraw(Intent open, String png) throws Exception {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity.findViewById(R.id.list);
    }

    private void receiveAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the registration SDK's key is built from that signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.identify_pref_key), true);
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
                "482913 is your One Time Password for login",
                "PNR 4512367890 Train 12951 from New Delhi to Mumbai Central on 20-Dec dep 16:55 arr 08:35",
                "Your a/c statement is ready"}) {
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
        Intent open = new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId);
        RecyclerView messages = openAndDraw(open, "target/india_cards.png");
        for (int i = 0; i < 3; i++) { // each card is whole, down to its "View details" button
            View card = ((BaseCardView) messages.findViewHolderForAdapterPosition(i).itemView).cardContainer;
            assertTrue(card.getBottom() <= ((View) card.getParent()).getHeight());
        }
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

        ConversationIndiaTransportView train =
                (ConversationIndiaTransportView) messages.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("4512367890", ((TextView) train.findViewById(R.id.title)).getText().toString());
        assertEquals("New Delhi", ((TextView) train.findViewById(R.id.departure_station)).getText().toString());
        // Not a card: the plain bubble.
        assertTrue(messages.findViewHolderForAdapterPosition(3).itemView instanceof ConversationMessageView);

        // The OTP card asked for its sender's brand; the brand server knows it, and its logo loads.
        for (int i = 0; i < 200 && !(CacheStore.instance.getValueFor("56161") instanceof AttachmentInfo
                && ((AttachmentInfo) CacheStore.instance.getValueFor("56161")).thumbnail != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        otp = (ConversationIndiaOTPView) openAndDraw(open, "target/india_brand.png")
                .findViewHolderForAdapterPosition(1).itemView;
        assertEquals("HDFC Bank", ((TextView) otp.findViewById(R.id.title)).getText().toString());
        assertTrue(((ImageView) otp.findViewById(R.id.avatar)).getDrawable() instanceof BitmapDrawable);
        // A sender the brand server does not know keeps no details.
        assertNull(CacheStore.instance.getValueFor("57575"));
        Thread.sleep(200);
        assertNull(CacheStore.instance.getValueFor("57575"));
    }
}
