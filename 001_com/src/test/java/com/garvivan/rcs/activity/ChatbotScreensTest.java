package com.garvivan.rcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import app.file.PreferenceStore;
import app.ui.ActivationManager;
import com.android.mms.ui.ConversationList;
import com.garvivan.rcs.chatbot.ChatbotGuidePage;
import com.garvivan.rcs.chatbot.ChatbotListActivity;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.standin.RcsStack;
import com.garvivan.rcs.standin.RcsStackProvider;
import com.garvivan.rcs.standin.RcsStackService;
import com.garvivan.rcs.view.ChatbotCardView;
import com.garvivan.rcs.view.ChatbotHintView;
import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.chatbot.ChatbotApi;
import com.garvivan.services.rcs.chatbot.message.suggestions.Suggestion;
import com.google.gson.Gson;
import com.ixlalor.mms.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chatbot screens opened from the chatbot list, a chatbot's details and a chatbot card, on the stand-in stack. */
@RunWith(RobolectricTestRunner.class)
public class ChatbotScreensTest {
    @Before
    public void startStack() {
        RcsStack.reset();
        Robolectric.setupContentProvider(RcsStackProvider.class, "com.garvivan.rcs.setting");
        RcsStackService service = Robolectric.setupService(RcsStackService.class);
        for (String api : new String[] {"chat.IChatService", "chatbot.IChatbotService"}) {
            Intent bind = new Intent("com.garvivan.services.rcs." + api).setPackage("com.garvivan.rcs");
            shadowOf(getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.garvivan.rcs", RcsStackService.class.getName()), service.onBind(bind));
        }
        RcsApiInitController.init(getApplication());
        RcsStack.get(getApplication()).start();
    }

    @After
    public void tearDown() {
        RcsServiceApi.mInstance = null;
        RcsClientApi.sConnected = false;
        RcsApiInitController.setRcsInstalled(false);
    }

    private ChatbotListActivity openList() {
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        ActivationManager.getInstance().openChatbotList(launcher);
        ChatbotListActivity list = Robolectric.buildActivity(ChatbotListActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list;
    }

    /** The list's search menu opens the directory search; typing a name shows the matching chatbots. */
    @Test
    public void discoverSearchesTheDirectory() {
        PreferenceStore.getInstance().putBoolean(getApplication().getString(R.string.rcs_chatbot_list_first_boot_key), false);
        ChatbotListActivity list = openList();
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_search_chatbot));
        ChatbotDiscoverActivity discover = Robolectric.buildActivity(ChatbotDiscoverActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        discover.mEditText.setText("Travel");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, discover.mChatbotList.size());
        assertEquals("Travel Bot", discover.mChatbotList.get(0).getServiceName());
        assertEquals(android.view.View.VISIBLE, discover.mRecyclerView.getVisibility());
    }

    /** A search while the chatbot service is down shows the load error and leaves the screen free to search again. */
    @Test
    public void discoverSearchWithTheServiceDownEndsItsLoading() {
        PreferenceStore.getInstance().putBoolean(getApplication().getString(R.string.rcs_chatbot_list_first_boot_key), false);
        ChatbotListActivity list = openList();
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_search_chatbot));
        ChatbotDiscoverActivity discover = Robolectric.buildActivity(ChatbotDiscoverActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RcsServiceApi.getInstance().mChatbotSrv = null;
        discover.mEditText.setText("Travel");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(discover.mIsLoading);
        assertEquals(android.view.View.VISIBLE, discover.mEmptyView.getVisibility());
    }

    /** On first opening a registered list the search guide shows; its close button ends it for good. */
    @Test
    public void guidePageShowsOnceOverTheList() {
        RcsApiInitController.setRcsRegisterState(true);
        ChatbotListActivity list = openList();
        Intent guideIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatbotGuidePage.class.getName(), guideIntent.getComponent().getClassName());
        ChatbotGuidePage guide = Robolectric.buildActivity(ChatbotGuidePage.class, guideIntent).setup().get();
        ChatbotHintView hint = (ChatbotHintView) guide.mRootView.getChildAt(0);
        ViewGroup tooltip = (ViewGroup) hint.getChildAt(0);
        assertEquals(guide.getString(R.string.rcs_chatbot_search_tips),
                ((TextView) tooltip.getChildAt(0)).getText().toString());
        tooltip.getChildAt(1).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(PreferenceStore.getInstance().getBoolean(
                guide.getString(R.string.rcs_chatbot_list_first_boot_key), true));
    }

    /** Tapping the icon on a chatbot's details shows that picture full screen. */
    @Test
    public void detailIconOpensTheFullImage() throws Exception {
        File png = new File(getApplication().getCacheDir(), "bot.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        RcsStack.get(getApplication()).mChatbots.get(0).serviceIcon = Uri.fromFile(png).toString();
        PreferenceStore.getInstance().putBoolean(getApplication().getString(R.string.rcs_chatbot_list_first_boot_key), false);
        ChatbotListActivity list = openList();
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contact_icon).performClick();
        ChatbotDetailActivity detail = Robolectric.buildActivity(ChatbotDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.originPhoto).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(Uri.fromFile(png).toString(), full.getStringExtra("media_uri"));
        ChatbotFullImageDisplayActivity viewer = Robolectric.buildActivity(ChatbotFullImageDisplayActivity.class, full)
                .setup().get();
        for (int n = 0; n < 50 && viewer.mPhotoView.getDrawable() == null; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(viewer.mPhotoView.getDrawable());
        viewer.mCallBackButton.performClick();
        assertTrue(viewer.isFinishing());
    }

    /** A verified chatbot whose verification carries no expiry shows its "verified by" badge. */
    @Test
    public void verifiedChatbotWithoutExpiryShowsItsBadge() {
        RcsStack.get(getApplication()).mChatbots.get(0).supportVerified = true;
        PreferenceStore.getInstance().putBoolean(getApplication().getString(R.string.rcs_chatbot_list_first_boot_key), false);
        ChatbotListActivity list = openList();
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contact_icon).performClick();
        ChatbotDetailActivity detail = Robolectric.buildActivity(ChatbotDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(android.view.View.VISIBLE, detail.mVerifiedView.getVisibility());
    }

    /** A create-event suggestion opens the calendar with the event's begin and end times. */
    @Test
    public void calendarSuggestionOpensTheEventAtItsTimes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName calendar = new ComponentName("com.android.calendar", "com.android.calendar.EditEventActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_INSERT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("vnd.android.cursor.dir/event");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(calendar);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(calendar, filter);
        Suggestion suggestion = new Gson().fromJson("{\"action\":{\"calendarAction\":{\"createCalendarEvent\":"
                + "{\"startTime\":\"2017-03-14T10:00:00Z\",\"endTime\":\"2017-03-14T11:30:00Z\",\"title\":\"Dinner\"}}}}",
                Suggestion.class);
        ChatbotApi.getInstance().performAction(host, suggestion, null);
        Intent event = shadowOf(host).getNextStartedActivity();
        assertEquals(1489485600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, -1));
        assertEquals(1489491000000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, -1));
        assertEquals("Dinner", event.getStringExtra(CalendarContract.Events.TITLE));
    }

    /** A double tap on a chatbot card's text shows the whole text on its own screen. */
    @Test
    public void cardTextDoubleTapShowsTheEntireText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatbotCardView card = (ChatbotCardView) LayoutInflater.from(host).inflate(R.layout.chatbot_maap_card, null);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longText.append("Your parcel ").append(i).append(" is on its way. ");
        }
        TextView content = card.findViewById(R.id.tv_rcs_card_content);
        content.setText(longText.toString());
        content.performClick();
        content.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatbotDisplayEntireTextActivity screen = Robolectric.buildActivity(ChatbotDisplayEntireTextActivity.class, intent)
                .setup().get();
        assertEquals(longText.toString(), screen.mTextView.getText().toString());
    }
}
