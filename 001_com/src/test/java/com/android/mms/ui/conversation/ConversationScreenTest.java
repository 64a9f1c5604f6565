package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.messaging.action.MessageCoreTest;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ConversationList;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain SMS thread opened from the launcher, drawn to target/conversation.png: its title, its text
 * bubbles, the SIM list of a long press on send (conversation_sims.png) and the options popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationScreenTest {
    @Test
    public void plainSmsThreadShowsAsItsMessagesGiveIt() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        // Two active subscriptions are needed: the SIM list on a long press of send is only
        // checked with more than one SIM.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(
                        SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                                .setDisplayName("SIM 1").buildSubscriptionInfo(),
                        SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1)
                                .setDisplayName("SIM 2").buildSubscriptionInfo());
        PackageInfo duo = new PackageInfo();
        duo.packageName = "com.google.android.apps.tachyon";
        duo.applicationInfo = new ApplicationInfo();
        duo.applicationInfo.packageName = duo.packageName;
        duo.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(duo);
        // The list and conversation screens read through this provider, so it is registered before
        // either activity starts.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // Both texts come from the same number, so they land in one thread whose newest text is
        // the second.
        for (String text : new String[] {"Are we still on for lunch?", "Table for two at one"}) {
            Intent sms = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                    .putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("5551234", text)})
                    .putExtra("format", "3gpp");
            RuntimeEnvironment.getApplication().sendBroadcast(sms);
            core.runServices();
        }
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // below needs these two calls first.
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView rows = launcher.findViewById(R.id.list);
        idle(rows);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        // The row click only records the started intent, and this builds the conversation screen
        // from that intent.
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle(activity.findViewById(R.id.list));

        String tree = draw(activity.getWindow().getDecorView(), "conversation");
        assertEquals("5551234", activity.getSupportActionBar().getTitle().toString());
        assertTrue(tree, tree.contains("Table for two at one"));
        // Text bubbles draw their text only: no empty file box.
        assertFalse(tree, tree.contains("RcsFileAttachmentView"));

        activity.findViewById(R.id.send_message_button).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity.getWindow().getDecorView(), "conversation_sims");
        // The SIM list must end at or above the top of the compose area: its window y plus its
        // height may not pass the compose container's y.
        int[] list = new int[2];
        int[] compose = new int[2];
        View sims = activity.findViewById(R.id.sim_list);
        sims.getLocationInWindow(list);
        activity.findViewById(R.id.message_compose_view_container).getLocationInWindow(compose);
        assertTrue(list[1] + sims.getHeight() <= compose[1]);

        // The pin action reads as what it does, for the unpinned conversation and then the pinned one.
        assertTrue(popupLabels(activity).contains(activity.getString(R.string.sticky_on_top)));
        // Ties the resource to its English text so the "Unpin" check below reads against the same
        // wording.
        assertEquals("Pin to top", activity.getString(R.string.sticky_on_top));
        activity.onAction(R.id.action_top_on, null);
        // Lets the pin action store its change before the popup is read again.
        core.runServices();
        assertTrue(popupLabels(activity).contains("Unpin"));
    }

    /**
     * Returns the popup's item labels from position 1 on, and dismisses the popup so the next call
     * opens a fresh one.
     */
    private static List<String> popupLabels(ConversationActivity activity) throws InterruptedException {
        // Cleared first so the wait below stops on the popup this click opens, not on one left
        // from an earlier call.
        activity.mOptionsPopup = null;
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_conversation_options));
        // Waits at most 40 rounds of 50 ms, about 2 s, for the popup to appear.
        for (int i = 0; i < 40 && activity.mOptionsPopup == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter items = activity.mOptionsPopup.popupWindow.getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < items.getCount(); i++) {
            labels.add(String.valueOf(items.getItem(i)));
        }
        activity.mOptionsPopup.popupWindow.dismiss();
        return labels;
    }

    private static void idle(RecyclerView list) throws InterruptedException {
        // Waits at most 40 x 50 ms, about 2 s, for the adapter to fill; if it stays empty the
        // method still returns after one more idle.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out at 1080x1920, writes it to target/NAME.png and its view tree to NAME.txt. */
    public static String draw(View root, String name) throws Exception {
        // EXACTLY specs force the full 1080x1920 size whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The image and tree files go under target/, which may not exist yet.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        try (PrintWriter out = new PrintWriter("target/" + name + ".txt")) {
            out.print(tree);
        }
        return tree.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Invisible and gone views are left out with their whole subtree, so the text tree holds
        // only what can be seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        // Views without an id get no resource lookup, since NO_ID has no entry name.
        if (view.getId() != View.NO_ID) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
