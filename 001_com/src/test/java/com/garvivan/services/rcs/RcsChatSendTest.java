package com.garvivan.services.rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.garvivan.rcs.standin.RcsStack;
import com.garvivan.rcs.standin.RcsStackProvider;
import com.garvivan.rcs.standin.RcsStackService;
import com.garvivan.services.rcs.capability.ICapabilityService;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chat.ChatMessage;
import com.garvivan.services.rcs.chat.IChatService;
import com.garvivan.services.rcs.chatbot.IChatbotService;
import com.garvivan.services.rcs.constant.ChatLog;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.IContactService;
import com.garvivan.services.rcs.enrichedcall.IEnrichedCallService;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.IFileTransferService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RCS client API bound to the stand-in stack: a chat message goes out and its status comes back. */
@RunWith(RobolectricTestRunner.class)
public class RcsChatSendTest {

    Application app;
    final List<Intent> statusBroadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the stack state left by an earlier test before its providers are set up.
        RcsStack.reset();
        // One provider class answers all three authorities.
        for (String authority : new String[] {"com.garvivan.rcs.setting", "com.garvivan.rcs.chat",
                "com.garvivan.rcs.filetransfer"}) {
            Robolectric.setupContentProvider(RcsStackProvider.class, authority);
        }
        // The stack is another app: its bound services answer the client's bind intents.
        RcsStackService service = Robolectric.setupService(RcsStackService.class);
        for (Class<?> api : new Class<?>[] {IChatService.class, IFileTransferService.class,
                ICapabilityService.class, IContactService.class, IChatbotService.class,
                IEnrichedCallService.class}) {
            // Bind intents name the interface and the stack's package; each is answered with the
            // binder that the service returns for that intent.
            Intent intent = new Intent(api.getName()).setPackage("com.garvivan.rcs");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName("com.garvivan.rcs", RcsStackService.class.getName()),
                    service.onBind(intent));
        }
        // Records every status broadcast in the order it arrives.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statusBroadcasts.add(intent);
            }
        }, new IntentFilter(RcsStack.ACTION_MESSAGE_STATUS_CHANGED));
    }

    @After
    public void tearDown() {
        // The API objects and the connected flag are static, so they are reset here and the next
        // test starts unbound.
        RcsServiceApi.getInstance().destory();
        RcsServiceApi.mInstance = null;
        RcsClientApi.sConnected = false;
    }

    @Test
    public void chatMessageIsSentAndItsStatusComesBack() throws Exception {
        final boolean[] connected = {false};
        RcsClientApi.init(app, new RcsServiceListener() {
            @Override
            public void onServiceConnected() {
                connected[0] = true;
            }

            @Override
            public void onServiceDisconnected(ReasonCode reasonCode) {
            }
        });
        // The stack starts after the client has asked to bind; idling the main looper delivers the
        // connections.
        RcsStack.get(app).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);
        assertTrue(RcsClientApi.isServiceConnected());
        assertTrue(RcsServiceApi.getInstance().isOnline());

        // 7 is the thread id that the status broadcasts must carry back.
        ChatMessage sent = ChatApi.getInstance().getOneOneChat(7, new ContactId("+15551234567"))
                .sendMessage(7, "hello");
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two broadcasts for this message: SENT first, then DELIVERED.
        assertEquals(2, statusBroadcasts.size());
        Intent last = statusBroadcasts.get(1);
        assertEquals(sent.getId(), last.getLongExtra("id", -1));
        assertEquals(7, last.getLongExtra("threadId", -1));
        assertEquals(Message.Status.SENT.toInt(), statusBroadcasts.get(0).getIntExtra("status", -1));
        assertEquals(Message.Status.DELIVERED.toInt(), last.getIntExtra("status", -1));
        // The stored row ends in the final status, DELIVERED.
        try (Cursor cursor = app.getContentResolver().query(
                Uri.withAppendedPath(ChatLog.Message.CONTENT_URI, String.valueOf(sent.getId())),
                new String[] {"content", "status"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("hello", cursor.getString(0));
            assertEquals(Message.Status.DELIVERED.toInt(), cursor.getInt(1));
        }
    }

    @Test(expected = RcsServiceNotAvailableException.class)
    public void callsFailWhileTheStackIsNotBound() throws Exception {
        // Starts binding without a listener.
        RcsServiceApi.getInstance().init(app, null);
        // not idled: no service is connected yet
        ChatApi.getInstance().getOneOneChat(7, new ContactId("+15551234567"));
    }
}
