package com.android.mms.ui.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.attach.picker.OtherAttachmentChooser;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.mediapicker.camera.MediaChooserBase;
import app.messaging.action.MessageCoreTest;
import app.messaging.core.ui.mediapicker.VideoChooser;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.ConversationFragment;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.services.rcs.RcsClientApi;
import com.ixlalor.mms.R;
import com.ixlalor.mms.location.OPGoogleMapLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/** The compose bar's attach button opens the media picker; what is picked goes into the draft. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    private final MessageCoreTest core = new MessageCoreTest();
    private ConversationActivity activity;
    private ConversationFragment fragment;
    private String conversationId;

    @Before
    public void openConversationAndPicker() throws Exception {
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5551234", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                        .putExtra("conversation_id", conversationId)).setup().get();
        fragment = (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("conversation");
        activity.findViewById(R.id.attach_media_button).performClick();
        idle();
    }

    @After
    public void rcsOff() {
        RcsClientApi.sConnected = false;
        RcsApiInitController.setRcsInstalled(false);
        MediaCompressCheck.getInstance().setRcsMediaLimitPolicy(CompressUtils.MediaLimit.OriginLimit);
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MediaPicker picker() {
        return (MediaPicker) fragment.getChildFragmentManager().findFragmentByTag("mediapicker");
    }

    private MediaChooserBase tab(Class<?> type) {
        for (MediaChooserBase tab : picker().visibleTabs) {
            if (type.isInstance(tab)) {
                picker().setCurrentTab(tab);
                shadowOf(Looper.getMainLooper()).idle();
                return tab;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void pickedImageGoesIntoDraftAndIsSentWithTheText() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        Uri image = Uri.parse("content://com.ixlalor.mms.test/photo.jpg");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(image,
                () -> new ByteArrayInputStream("JPEGDATA".getBytes(StandardCharsets.US_ASCII)));
        ViewGroup page = (ViewGroup) tab(VideoChooser.class).getView(picker().viewPager);
        page.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();

        MessagePart part = fragment.mComposeView.draft.attachments.get(0);
        assertEquals("image/jpeg", part.contentType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attachment_draft_view).getVisibility());

        ((EditText) activity.findViewById(R.id.compose_message_text)).setText("Look");
        activity.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            core.runServices();
        }
        Database db = SessionStore.current(activity).open();
        try (Cursor parts = db.rawQuery("SELECT p.content_type, m.message_protocol FROM parts p"
                + " JOIN messages m ON m._id = p.message_id WHERE m.conversation_id = ? ORDER BY p._id",
                new String[] {conversationId})) {
            assertTrue(parts.moveToLast());
            assertEquals("image/jpeg", parts.getString(0));
            assertEquals(1, parts.getInt(1));
        }
        assertTrue(fragment.mComposeView.draft.attachments.isEmpty());

        // The M-Send.req goes to the platform; its sent result marks the message sent.
        ShadowSmsManager.SendMultimediaMessageParams mms =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultimediaMessageParams();
        String pdu = new String(Files.readAllBytes(MediaScratchFileProvider.getFileForUri(
                mms.getContentUri()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdu.startsWith("\u008c\u0080")); // m-send-req
        assertTrue(pdu.contains("5551234/TYPE=PLMN"));
        assertTrue(pdu.contains("image/jpeg\u0000"));
        assertTrue(pdu.contains("JPEGDATA"));
        assertTrue(pdu.contains("Look"));
        assertEquals(DraftData.STATUS_OUTGOING_SENDING, lastStatus(db));
        mms.getSentIntent().send(activity, Activity.RESULT_OK, null);
        core.runServices();
        assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, lastStatus(db));
    }

    private int lastStatus(Database db) {
        try (Cursor messages = db.rawQuery("SELECT message_status FROM messages WHERE conversation_id = ?"
                + " ORDER BY _id DESC", new String[] {conversationId})) {
            assertTrue(messages.moveToFirst());
            return messages.getInt(0);
        }
    }

    @Test
    public void pickedContactGoesIntoDraftAsVCard() throws Exception {
        OtherAttachmentChooser other = (OtherAttachmentChooser) tab(OtherAttachmentChooser.class);
        other.getView(picker().viewPager);
        other.gridView.performItemClick(null, 0, 0);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.contacts/contacts/lookup/0r1-ABC/12")));
        idle();

        MessagePart part = fragment.mComposeView.draft.attachments.get(0);
        assertEquals("text/x-vCard", part.contentType);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "0r1-ABC"), part.getUri());
    }

    /** Picks the Other tab's tile (0 contacts, 1 location; with RCS 2 audio, 3 video) as the user taps it. */
    private void other(int item) {
        OtherAttachmentChooser other = (OtherAttachmentChooser) tab(OtherAttachmentChooser.class);
        other.getView(picker().viewPager);
        other.gridView.performItemClick(null, item, item);
    }

    /** Picks a batch of contacts as text ({name, number} pairs) through the Other tab's contacts tile. */
    private void contactsAsText(String... nameAndNumber) throws Exception {
        other(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.ixlalor.contacts.action.MULTI_PICK", pick.getAction());
        Bundle picked = new Bundle();
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            picked.putStringArray("1" + i, new String[] {nameAndNumber[i], nameAndNumber[i + 1], "2", null, "1"});
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        idle();
    }

    @Test
    public void contactsPickedAsTextGoIntoTheComposeTextABatchOnANewLine() throws Exception {
        contactsAsText("Ann", "5550002", "Bob", "5550003");
        contactsAsText("Cara Diaz", "+4930555001");

        String text = ((EditText) activity.findViewById(R.id.compose_message_text)).getText().toString();
        assertEquals("Ann: 5550002\nBob: 5550003\nCara Diaz: +4930555001", text);
    }

    @Test
    public void videoFromTheGalleryGoesIntoTheDraft() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("3gp", "video/3gpp");
        // A phone shows the video tile while RCS is registered and the contact takes files (on Wi-Fi,
        // which sets the file size limit).
        RcsClientApi.sConnected = true;
        RcsApiInitController.setRcsInstalled(true);
        MediaCompressCheck.getInstance().setRcsMediaLimitPolicy(CompressUtils.MediaLimit.RcsOnAndAllCap);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        for (String name : new String[] {"clip.mp4", "clip.3gp"}) {
            Uri video = Uri.parse("content://com.ixlalor.mms.test/" + name);
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(video,
                    () -> new ByteArrayInputStream("VIDEODATA".getBytes(StandardCharsets.US_ASCII)));
            other(3);
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("video/*", pick.getType());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
            for (int i = 0; i < 20 && fragment.mComposeView.draft.attachments.isEmpty(); i++) {
                idle();
            }
            MessagePart part = fragment.mComposeView.draft.attachments.get(0);
            assertEquals(name.endsWith("mp4") ? "video/mp4" : "video/3gpp", part.contentType);
            fragment.mComposeView.clearAttachments();
        }
    }

    @Test
    public void pickedPlaceIsPutIntoTheComposeTextOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        EditText compose = activity.findViewById(R.id.compose_message_text);
        for (String place : new String[] {"Place: Cafe Luna", "Place: Main Station"}) {
            compose.setText("Meet at ");
            other(1);
            // The app asks the user to agree to its use of the network first.
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(OPGoogleMapLocationActivity.class.getName(), pick.getComponent().getClassName());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("location_data", place));
            idle();
            assertEquals("Meet at " + place, compose.getText().toString());
        }
    }

    @Test
    public void backClosesThePickerBeforeTheScreen() throws Exception {
        assertTrue(picker().isPickerOpen());
        activity.onBackPressed();
        idle();
        assertFalse(picker().isPickerOpen());
        assertFalse(activity.isFinishing());
    }
}
