package com.garvivan.rcs.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import app.ui.ActivationManager;
import com.android.mms.ui.ConversationList;
import com.garvivan.rcs.activity.ChatbotDetailActivity;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.standin.RcsStack;
import com.garvivan.rcs.standin.RcsStackProvider;
import com.garvivan.rcs.standin.RcsStackService;
import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.RcsServiceApi;
import com.ixlalor.mms.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chatbot list shows the RCS stack's directory; tapping a chatbot's icon opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ChatbotListActivityTest {
    @After
    public void tearDown() {
        // The static client state and the installed flag are cleared so a later test does not see
        // the stack as bound or installed.
        RcsServiceApi.mInstance = null;
        RcsClientApi.sConnected = false;
        RcsApiInitController.setRcsInstalled(false);
    }
    @Test
    public void listShowsTheDirectoryAndOpensAChatbotsDetails() {
        RcsStack.reset();
        // Only the setting provider is set up, because this test reads no chat or file transfer
        // data.
        Robolectric.setupContentProvider(RcsStackProvider.class, "com.garvivan.rcs.setting");
        RcsStackService service = Robolectric.setupService(RcsStackService.class);
        // Only the chat and chatbot services are bound. The joined names equal those interfaces'
        // class names.
        for (String api : new String[] {"chat.IChatService", "chatbot.IChatbotService"}) {
            Intent bind = new Intent("com.garvivan.services.rcs." + api).setPackage("com.garvivan.rcs");
            shadowOf(getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.garvivan.rcs", RcsStackService.class.getName()), service.onBind(bind));
        }
        // init is called directly because this test runs no started services.
        RcsApiInitController.init(getApplication()); // as SDKUpdateService does on SERVICE_UP
        RcsStack.get(getApplication()).start();
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        ActivationManager.getInstance().openChatbotList(launcher);
        ChatbotListActivity list = Robolectric.buildActivity(ChatbotListActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // 200 ms of main-looper time lets the directory load reach the adapter before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(4, list.mChatbotListAdapter.getItemCount()); // three chatbots and the footer
        ChatbotItemView first = (ChatbotItemView) list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Weather Bot", first.mNameTextView.getText().toString());
        // The icon, not the row, opens the chatbot's details.
        first.findViewById(R.id.contact_icon).performClick();
        ChatbotDetailActivity detail = Robolectric.buildActivity(ChatbotDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Forecasts for your town", detail.mServiceDescriptionView.getText().toString());
    }
}
