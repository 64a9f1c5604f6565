package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.ActivationManager;

import com.android.mms.ui.appsettings.PerSubscriptionSettingsActivity;
import com.android.mms.ui.appsettings.SettingsActivity;
import com.garvivan.rcs.chatbot.ChatbotListActivity;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.hijacker.ui.InterceptHistoryActivity;
import com.ixlalor.hijacker.ui.KeywordBlacklistActivity;
import com.ixlalor.hijacker.ui.KeywordWhitelistActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.simmessage.OPManageSimMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen's bar shows the title the screen gives it, not the app's name; an empty intercept history says so. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTitlesTest {

    /**
     * Builds the screen through setup and reads the title of its R.id.appbar Toolbar. This throws
     * if the screen has no such view.
     */
    private static String title(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((Toolbar) activity.findViewById(R.id.appbar)).getTitle().toString();
    }

    /** The screen the launcher's route opens. */
    private static Intent opened(Activity launcher, java.util.function.Consumer<Activity> route) {
        route.accept(launcher);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void screensShowTheirOwnTitles() {
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        // The launcher's own starts are drained first, so each later getNextStartedActivity
        // returns the route's intent and not one left over from launch.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the permission request of the launcher
        }
        ActivationManager routes = ActivationManager.getInstance();
        assertEquals("Blocked numbers", title(BlockedParticipantsActivity.class,
                opened(launcher, routes::openBlockedParticipants)));
        assertEquals("Settings", title(SettingsActivity.class, opened(launcher, routes::openSettings)));
        assertEquals("SIM 2", title(PerSubscriptionSettingsActivity.class,
                opened(launcher, a -> routes.openPerSubscriptionSettings(a, 2, "SIM 2"))));
        // With a null title, the per-SIM screen falls back to "Settings".
        assertEquals("Settings", title(PerSubscriptionSettingsActivity.class,
                opened(launcher, a -> routes.openPerSubscriptionSettings(a, 2, null))));
        // simManageIntent returns the intent without starting anything, so it is passed straight
        // in.
        assertEquals("Messages on SIM card", title(OPManageSimMessages.class, routes.simManageIntent(launcher)));
        assertEquals("Blocked keywords", title(KeywordBlacklistActivity.class,
                new Intent(launcher, KeywordBlacklistActivity.class)));
        assertEquals("Allowed keywords", title(KeywordWhitelistActivity.class,
                new Intent(launcher, KeywordWhitelistActivity.class)));
        assertEquals("Chatbots", title(ChatbotListActivity.class, opened(launcher, routes::openChatbotList)));

        shadowOf(launcher).clickMenuItem(R.id.action_intercept);
        InterceptHistoryActivity history = Robolectric.buildActivity(InterceptHistoryActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The history loads after setup, and the empty view is checked only once the main looper
        // has run that load.
        shadowOf(Looper.getMainLooper()).idle();
        EmptyPageView empty = history.findViewById(R.id.mms_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No intercepted messages", empty.getEmptyTextView().getText().toString());
    }
}
