package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.messaging.action.MessageCoreTest;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.mms.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Outside India, with SMS identification forced from the debug options, a received bank SMS and a
 * flight SMS are parsed on receipt and show as the parser's cards; a plain text stays a bubble.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParserCardConversationTest {

    /** An SMS-DELIVER PDU (3GPP, UCS-2) from the sender with the text. */
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A zero-length service-centre address: the PDU starts directly at the first TP octet.
        out.write(0x00);
        // First octet of an SMS-DELIVER, with no further messages waiting.
        out.write(0x04);
        // The address length counts digits, not octets.
        out.write(sender.length());
        // Address type 0x81: unknown number type, ISDN numbering plan.
        out.write(0x81);
        // Digits are packed two per octet with the later digit in the high nibble, and an odd
        // count is padded with 0xF: "95555" becomes 0x59 0x55 0xF5. Only the digits 0 to 9 are
        // handled.
        for (int i = 0; i < sender.length(); i += 2) {
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0x0F;
            out.write((high << 4) | (sender.charAt(i) - '0'));
        }
        // Protocol identifier 0.
        out.write(0x00);
        out.write(0x08); // UCS-2
        // The fixed seven-octet service-centre timestamp.
        out.write(new byte[] {0x62, 0x21, 0x41, 0x01, 0x21, 0x43, 0x00}, 0, 7);
        // UTF-16BE gives two octets per char, matching UCS-2 for these texts.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts octets, and write() keeps only the low 8 bits, so a body
        // must stay within 255 octets.
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void bankAndFlightSmsShowTheParserCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Identification is switched on and then forced from the debug options, which is what lets
        // the parser run outside India.
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.identify_pref_key), true);
        PreferenceStore.getInstance().putBoolean(DebugServerConfig.KEY_FORCE_IDENTIFY_SMS, true);
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class); // the SIM of subscription 1
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        // All three texts come from 95555, so they share one conversation.
        for (String text : new String[] {"【招商银行】您尾号1234的储蓄卡12月25日 10:30消费人民币128.50元，余额3,021.18元。",
                "【航旅纵横】您预订的航班CA1831于12月26日 08:00从北京首都机场飞往上海虹桥机场，请提前到达。",
                "明天见"}) {
            app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                    .putExtra("pdus", new Object[] {deliverPdu("95555", text)}).putExtra("format", "3gpp"));
            core.runServices();
        }
        String conversationId;
        // Only one conversation exists, so the first row is it.
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id"}, null, null, null)) {
            list.moveToFirst();
            conversationId = list.getString(0);
        }

        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        // A fixed wait of 20 rounds of 50 ms, about 1 s, for the messages to load.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // A taller 2400 px window so that all three rows get laid out;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/parser_cards.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView messages = activity.findViewById(R.id.list);
        // Adapter positions follow the order the texts were received: bank, flight, plain.
        View bank = messages.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(bank instanceof ClassificationConversationGeneralCardView);
        assertEquals("银行卡消费", ((TextView) bank.findViewById(R.id.title)).getText().toString());
        assertTrue(messages.findViewHolderForAdapterPosition(1).itemView instanceof ConversationTransportCardView);
        assertTrue(messages.findViewHolderForAdapterPosition(2).itemView instanceof ConversationMessageView);
    }
}
