package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.file.DebugServerConfig;
import app.file.PreferenceStore;

import com.android.mms.ui.conversationlist.SoipRegistrationActivity;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With smart messages (SoIP) turned on, the launcher shows the set-up card above the list; its
 * button opens the registration screen, and closing the card leaves its undo card.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListCardStripTest {
    @Test
    public void soipCardOpensRegistrationAndCloses() {
        // The debug setting stands in for an Indian SIM.
        DebugServerConfig.forceIndiaRegion = true;
        // The flag is static, so finally resets it and later tests in the same JVM don't run as
        // India.
        try {
            showsSetupCard();
        } finally {
            DebugServerConfig.forceIndiaRegion = false;
        }
    }

    private void showsSetupCard() {
        // Turns smart messages (SoIP) on before the launcher is built.
        PreferenceStore.getInstance().putBoolean("pref_key_rich_media_message_soip", true);
        // An installed app is signed; the registration SDK's key is built from that signature.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        ConversationList activity = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.card_list);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // Measure and layout make the RecyclerView create its children. Without them getChildAt(0)
        // is null.
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        // Only the set-up card.
        assertEquals(1, cards.getAdapter().getItemCount());

        cards.getChildAt(0).findViewById(R.id.setup_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoipRegistrationActivity.class.getName(), started.getComponent().getClassName());

        cards.getChildAt(0).findViewById(R.id.cross_icon).performClick();
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        // After closing, the first item has view type 3, the undo card.
        assertEquals(3, cards.getAdapter().getItemViewType(0));
    }
}
