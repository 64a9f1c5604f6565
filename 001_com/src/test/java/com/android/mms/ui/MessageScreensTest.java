package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.autodelete.CalendarShare;
import app.conversation.list.GroupParticipant;
import app.duo.DuoCallManager;
import app.license.LicenseManager;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversationsettings.PeopleAndOptionsActivity;
import com.android.mms.ui.photoviewer.BuglePhotoViewActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.SelectCalendarEventListActivity;
import com.ixlalor.mms.ui.location.LocationDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.gms.ReachabilityServiceStandIn;

/** The screens a message opens, started through the app's openers (or the broadcast) on data made here. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device calendar (content://com.android.calendar) holding one event. */
    public static class CalendarProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(CalendarShare.EVENT_PROJECTION);
            cursor.addRow(new Object[] {"5", "Bring the card", "1797159600000", "1797156000000", null, 0,
                    null, null, 1, "Dentist", "Main St 1", "UTC", 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private <T extends Activity> T startedFrom(Activity caller, Class<T> screen) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void vCardAttachmentShowsItsContacts() throws Exception {
        File vcf = new File(app.getCacheDir(), "anna.vcf");
        try (FileOutputStream out = new FileOutputStream(vcf)) {
            out.write(("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Anna Berg\r\nTEL;TYPE=CELL:+4930123\r\n"
                    + "EMAIL:anna@example.org\r\nEND:VCARD\r\n").getBytes("UTF-8"));
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivationManager.getInstance().openVCardDetail(caller, Uri.fromFile(vcf));
        VCardDetailActivity activity = startedFrom(caller, VCardDetailActivity.class);
        assertEquals("Anna Berg\n  +4930123\n  anna@example.org",
                ((TextView) activity.findViewById(R.id.vcard_details)).getText().toString());
    }

    @Test
    public void calendarPickListsTheDeviceEvents() {
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "attach").commitNow();
        ActivationManager.get().pickCalendarEvent(fragment);
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectCalendarEventListActivity.class.getName(), next.intent.getComponent().getClassName());
        SelectCalendarEventListActivity activity = Robolectric.buildActivity(
                SelectCalendarEventListActivity.class, next.intent).setup().get();
        ListView list = activity.findViewById(R.id.event_list);
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.title);
        assertEquals("Dentist", title.getText().toString());
    }

    @Test
    public void photoViewerShowsTheImage() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://com.ixlalor.mms.test/photo.png");
        shadowOf(app.getContentResolver()).registerInputStream(image,
                new java.io.ByteArrayInputStream(png.toByteArray()));
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivationManager.getInstance().openPhotoViewer(caller, image, new Rect(10, 20, 110, 70), null);
        BuglePhotoViewActivity activity = startedFrom(caller, BuglePhotoViewActivity.class);
        ImageView photo = activity.findViewById(R.id.photo_view);
        assertNotNull(photo.getDrawable());
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
    }

    /** An SMS-DELIVER PDU whose data coding scheme says class 0 (GSM 7-bit). */
    private static byte[] classZeroPdu(String sender, String text) {
        byte[] pdu = MessageCoreTest.deliverPdu(sender, text);
        pdu[4 + (sender.length() + 1) / 2 + 1] = 0x10;
        return pdu;
    }

    @Test
    public void flashSmsShowsAtOnceAndIsStoredWhenSaved() {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[] {classZeroPdu("5551234", "Flash news")})
                .putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassZeroActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ClassZeroActivity.class, next).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Flash news", shadowOf(dialog).getMessage().toString());
        assertEquals("5551234", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        core.runServices();
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"snippet_text"}, null, null, null)) {
            assertEquals(1, list.getCount());
            list.moveToFirst();
            assertEquals("Flash news", list.getString(0));
        }
    }

    @Test
    public void locationDetailShowsThePlace() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivationManager.getInstance().openLocationDetail(caller, 52.520008, 13.404954, "Alexanderplatz",
                "10178 Berlin");
        LocationDetailActivity activity = startedFrom(caller, LocationDetailActivity.class);
        assertEquals("Alexanderplatz", ((TextView) activity.findViewById(R.id.location_name)).getText().toString());
        assertEquals("10178 Berlin", ((TextView) activity.findViewById(R.id.location_address)).getText().toString());
        assertEquals("52.520008, 13.404954",
                ((TextView) activity.findViewById(R.id.location_coordinates)).getText().toString());
    }

    @Test
    public void peopleAndOptionsListsTheParticipants() {
        String conversationId = MessageDao.createConversation(
                ((AppComponentImpl) ComponentFactory.current()).sessionStore.open(), 7, false,
                GroupParticipant.create("5559876", -1), false);
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivationManager.getInstance().openPeopleAndOptions(caller, conversationId, false);
        PeopleAndOptionsActivity activity = Robolectric.buildActivity(PeopleAndOptionsActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ListView list = activity.findViewById(R.id.participant_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView number = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("5559876", number.getText().toString().replaceAll("[^0-9]", ""));
    }

    @Test
    public void duoVideoCallStartsForANumberThatHasDuo() {
        PackageInfo duo = new PackageInfo();
        duo.packageName = "com.google.android.apps.tachyon";
        duo.applicationInfo = new ApplicationInfo();
        duo.applicationInfo.packageName = duo.packageName;
        duo.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(duo);
        ReachabilityServiceStandIn gms = Robolectric.setupService(ReachabilityServiceStandIn.class);
        gms.register("5559876");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(ReachabilityServiceStandIn.PACKAGE, ReachabilityServiceStandIn.SERVICE),
                gms.onBind(null));

        Activity conversation = Robolectric.setupActivity(Activity.class);
        LicenseManager license = new LicenseManager();
        license.state = new DuoCallManager(conversation);
        license.state.queryReachability(Collections.singletonList("5559876"));
        shadowOf(Looper.getMainLooper()).idle();
        ActivationManager.get().startDuoCall(conversation, license, "5559876");

        ShadowActivity.IntentForResult call = shadowOf(conversation).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.matchstick.call.action.CALL", call.intent.getAction());
        assertEquals("tel:5559876", call.intent.getDataString());
        assertEquals(430, call.requestCode);

        // Back from Duo's setup the numbers are asked again; their answer is kept, so the next tap calls.
        license.state.handleActivityResult(429, Activity.RESULT_OK);
        ActivationManager.get().startDuoCall(conversation, license, "5559876");
        assertEquals(430, shadowOf(conversation).getNextStartedActivityForResult().requestCode);
    }
}
