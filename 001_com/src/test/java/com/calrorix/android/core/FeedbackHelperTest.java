package com.calrorix.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.smscard.CardBank;
import com.calrorix.stub.TedServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelperTest {

    /**
     * Runs one feedback call and waits for its callback. Returns the onFailed text, "ok" on
     * success, or null if neither callback fires within the wait.
     */
    private static String send(FeedbackHelper helper, FeedbackItem item) throws Exception {
        final String[] result = new String[1];
        helper.feedback(item, new FeedbackHelper.FeedbackCallBack() {
            @Override
            public void onFailed(String r) {
                result[0] = r;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        });
        // Waits up to 500 × 10 ms = 5 s. The main looper is idled on each pass so callbacks posted
        // to it get delivered.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void feedbackReachesTheServerAndUselessFeedbackIsRefused() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Port 0 lets the server take any free port, so the URL is always read back from the
        // server.
        TedServer server = new TedServer(0);
        FeedbackHelper helper = FeedbackHelper.getInstance(context);
        helper.setFeedbackUrl(server.url("/feedback"));
        // The host supplies the encryption; here the text is sent as it is.
        FeedbackHelper.setEncrypt((text, key) -> text);

        SmsEntity plain = new SmsEntity();
        FeedbackItem missingCard = new FeedbackItem.Builder().setSmsEntity(plain)
                .setMessageNumber("95555").setMessageBody("您尾号1234的卡消费100元")
                .setShouldGenerateCard(true).build();
        assertEquals("ok", send(helper, missingCard));
        // The first feedback is the first request the server got. The encryption above sends the
        // body as readable JSON.
        JSONObject posted = new JSONObject(server.received.get(0).body);
        assertEquals("30000", posted.getString("errorType"));
        assertEquals("95555", posted.getString("msgNumber"));

        // A card that was found and should have been found is no error: nothing is sent.
        SmsEntity withCard = new SmsEntity();
        withCard.setCardBase(new CardBank());
        FeedbackItem noError = new FeedbackItem.Builder().setSmsEntity(withCard)
                .setShouldGenerateCard(true).build();
        // A refused item is reported through onFailed with this text.
        assertEquals("无效的错误类型", send(helper, noError));
        // Only the first feedback reached the server; the refused one sent no request.
        assertTrue(server.received.size() == 1);
        server.close();
    }
}
