package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ComposeMessageActivity;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.ConversationFragment;
import com.ixlalor.mms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share from another app reaches the compose bar of the conversation it goes to. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentActivityTest {
    @Before
    public void grant() {
        // These permissions are granted before each test, ahead of building any activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void shareWithAnAddressIsForwardedToCompose() {
        // This share carries an "address" extra, unlike the shares handed to shareTo.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra("address", "+15551230000").putExtra(Intent.EXTRA_TEXT, "see you at 8");

        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();

        // With an address present, the share screen opens no picker. It forwards an ACTION_SENDTO
        // with the address and text copied over, then finishes.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("+15551230000", started.getStringExtra("address"));
        assertEquals("see you at 8", started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());

        // The compose activity starts the conversation screen in turn; its next started intent is
        // used to build that screen.
        ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class, started)
                .setup().get();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(compose).getNextStartedActivity()).setup().get();
        assertEquals("+15551230000", ((EditText) conversation.findViewById(R.id.recipient_text_view))
                .getText().toString());
        assertEquals("see you at 8", ((EditText) conversation.findViewById(R.id.compose_message_text))
                .getText().toString());
    }

    @Test
    public void sharedTextAndImageArriveInThePickedConversation() throws Exception {
        // The provider is registered and one conversation is created, so the picker lists exactly
        // that conversation at position 0.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        MessageDao.createConversation(SessionStore.current(RuntimeEnvironment.getApplication()).open(), 7,
                false, GroupParticipant.create("+15551230000", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);

        ConversationActivity text = shareTo(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at https://example.org/news"));
        assertEquals("Look at https://example.org/news",
                ((EditText) text.findViewById(R.id.compose_message_text)).getText().toString());

        Uri photo = Uri.parse("content://com.example.gallery/photos/12.jpg");
        // For a stream share, the draft's first attachment must keep the shared URI and take the
        // intent's MIME type as its content type.
        ConversationActivity image = shareTo(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, photo));
        MessagePart part = ((ConversationFragment) image.getSupportFragmentManager()
                .findFragmentByTag("conversation")).mComposeView.draft.attachments.get(0);
        assertEquals(photo, part.getUri());
        assertEquals("image/jpeg", part.contentType);
    }

    /** Shares as the other app does, picks the listed conversation and opens it. */
    private static ConversationActivity shareTo(Intent share) throws InterruptedException {
        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();
        RecyclerView list = ((ShareIntentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ShareIntentFragment")).recyclerView;
        // A fixed 1 s wait (20 × 50 ms) with the main looper idled, so the picker's rows are
        // loaded before the click.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is measured and laid out by hand so that position 0 has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }
}
