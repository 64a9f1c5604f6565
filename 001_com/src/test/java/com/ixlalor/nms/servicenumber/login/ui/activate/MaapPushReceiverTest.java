package com.ixlalor.nms.servicenumber.login.ui.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.nms.service.entity.hey.HeyMessage;

import im.floo.floolib.BMXClient;
import im.floo.floolib.BMXMessage;
import im.floo.floolib.BMXMessageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaapPushReceiverTest {

    /** A push wakes the IM channel; a service number's message on it goes to the app as NMS_DELIVER and is acked. */
    @Test
    public void pushWakesImChannelAndIncomingMessageIsDelivered() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.instance = new AppContext(app);
        app.sendBroadcast(new Intent(MaapPushReceiver.DELIVER_ACTION).setPackage(app.getPackageName()));
        // Draining the main looper runs the receiver before the message is handed over.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Sender 42 to user 7. The content's chatId "42" names the same service number.
        BMXMessage message = BMXMessage.createMessage(42L, 7L, BMXMessage.MessageType.Single, 42L,
                "{\"type\":\"text\",\"isOutgoing\":false,\"base\":{\"msgId\":\"m-1\","
                        + "\"chatInfo\":{\"chatId\":\"42\"},\"text\":{\"content\":\"Your order shipped\"}}}");
        BMXMessageList list = new BMXMessageList();
        list.add(message);
        // The list is handed to the client as if it had arrived on the IM channel.
        BMXClient.getInstance().deliver(list);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, since the push may have sent others before it.
        Intent deliver = sent.get(sent.size() - 1);
        assertEquals("oneplus.nms.action.NMS_DELIVER", deliver.getAction());
        // Source 200 marks this IM channel, unlike the 100 of Mont pushes.
        assertEquals(200, deliver.getIntExtra("extra_source", 0));
        HeyMessage hey = deliver.getParcelableExtra("extra_message");
        assertEquals("Your order shipped", hey.getTextMessage().textContent.content);
        assertTrue(BMXClient.getInstance().acked.contains(message.msgId()));
    }
}
