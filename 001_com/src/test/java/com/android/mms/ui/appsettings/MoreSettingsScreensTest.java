package com.android.mms.ui.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.CarrierConfigManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.PrivacyOnLineActivity;

import app.cache.task.MmsConfig;
import app.conversation.list.GroupParticipant;
import app.file.PreferenceStore;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.ui.ActivationManager;

import com.android.internal.telephony.ISms;
import com.android.mms.ui.ComposeMessageActivity;
import com.android.mms.ui.DefaultSMSCheckActivity;
import com.android.mms.ui.PermissionCheckActivity;
import com.android.mms.ui.WidgetPickConversationActivity;
import com.android.mms.ui.conversationlist.AboutSmsActivity;
import com.android.mms.ui.debug.DebugMmsConfigActivity;
import com.google.android.material.about.AboutActivity;
import com.ixlalor.mms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTelephony;

import java.lang.reflect.Proxy;

/**
 * The per-SIM, APN, debug, widget, permission, default-SMS and about screens, each started the way
 * the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsScreensTest {

    /** Stand-in for the platform's carriers table (content://telephony/carriers), in memory. */
    public static class CarriersProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
         * starts with an empty carriers table.
         */
        private SQLiteDatabase db;
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, apn TEXT, mmsc TEXT,"
                    + " mmsproxy TEXT, mmsport TEXT, mcc TEXT, mnc TEXT, numeric TEXT, type TEXT, sub_id INTEGER)");
            return true;
        }
        /**
         * The URI is ignored, so a query on a row URI still needs the _id selection used in
         * apnOfTheSimIsListedEditedAndSaved.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return db.query("carriers", p, s, a, null, null, o);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // The new row id is appended to the URI, so getLastPathSegment on the result gives the
            // _id.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("carriers", null, v)));
        }
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete("carriers", s, a); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            return db.update("carriers", v, s, a);
        }
    }

    /** The screen the app opens these from; the openers start activities from an Activity. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * This runs after every test. It undoes the disableServiceHandleCaching in
     * debugScreenListsTheCarriersMmsConfig and reloads MmsConfig, so later tests do not start from
     * that test's carrier values.
     */
    @After
    public void forgetTheCarrierConfig() {
        TelephonyManager.enableServiceHandleCaching();
        MmsConfig.reload(false);
    }

    @Test
    public void perSimScreenShowsTheSimsSmscAndOpensItsApns() {
        Application app = RuntimeEnvironment.getApplication();
        // The SMSC is set for subscription 2 before the screen opens, and the preference's summary
        // is expected to show it.
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).setSmscAddress("+491770610000");
        Activity host = host();
        ActivationManager.getInstance().openPerSubscriptionSettings(host, 2, "SIM 2");
        PerSubscriptionSettingsActivity activity = Robolectric.buildActivity(
                PerSubscriptionSettingsActivity.class, nextStarted(host)).setup().get();
        // The settings fragment fills its preferences on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        PerSubscriptionSettingsActivity.PerSubscriptionSettingsFragment fragment =
                (PerSubscriptionSettingsActivity.PerSubscriptionSettingsFragment)
                        activity.getSupportFragmentManager().findFragmentById(R.id.settings_content);
        SmscNumberPreference smsc = fragment.findPreference(app.getString(R.string.smsc_pref_key));
        assertEquals("+491770610000", smsc.getSummary().toString());

        fragment.findPreference(app.getString(R.string.apn_settings_pref_key)).performClick();
        Intent apns = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApnSettingsActivity.class.getName(), apns.getComponent().getClassName());
        // The subscription id 2 passed to the opener must reach the APN screen as "sub_id".
        assertEquals(2, apns.getIntExtra("sub_id", -1));
    }

    @Test
    public void apnOfTheSimIsListedEditedAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // The authority "telephony" is the one in Telephony.Carriers.CONTENT_URI, so the app's
        // queries on that URI reach this provider.
        Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
        ContentValues mine = new ContentValues();
        mine.put("name", "Operator MMS");
        mine.put("apn", "mms.operator");
        mine.put("mmsc", "http://mmsc.operator");
        mine.put("mcc", "262");
        mine.put("mnc", "01");
        mine.put("sub_id", 2);
        Uri row = app.getContentResolver().insert(Telephony.Carriers.CONTENT_URI, mine);
        // This is a copy of the first APN with only the name and subscription changed. The list
        // for subscription 2 must leave it out, which is why the count below is 1.
        ContentValues other = new ContentValues(mine);
        other.put("name", "Other SIM");
        other.put("sub_id", 3);
        app.getContentResolver().insert(Telephony.Carriers.CONTENT_URI, other);

        ApnSettingsActivity list = Robolectric.buildActivity(ApnSettingsActivity.class,
                ActivationManager.getInstance().apnSettingsIntent(app, 2)).setup().get();
        ListView listView = list.findViewById(android.R.id.list);
        assertEquals(1, listView.getAdapter().getCount());
        TextView name = listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text1);
        assertEquals("Operator MMS", name.getText().toString());
        listView.performItemClick(null, 0, listView.getAdapter().getItemId(0));

        ApnEditorActivity editor = Robolectric.buildActivity(ApnEditorActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText mmsc = editor.findViewById(R.id.apn_mmsc);
        assertEquals("http://mmsc.operator", mmsc.getText().toString());
        mmsc.setText("http://mmsc2.operator:8002");
        editor.findViewById(R.id.apn_save).performClick();

        assertTrue(editor.isFinishing());
        try (Cursor c = app.getContentResolver().query(row, new String[] {"mmsc", "numeric", "sub_id"},
                "_id=?", new String[] {row.getLastPathSegment()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("http://mmsc2.operator:8002", c.getString(0));
            // Neither inserted row had a numeric value, so the save wrote it as mcc followed by
            // mnc: "262" + "01" = "26201".
            assertEquals("26201", c.getString(1));
            assertEquals(2, c.getInt(2));
        }
    }

    @Test
    public void debugScreenListsTheCarriersMmsConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // Stand-in for the telephony service that hands out the carrier's MMS config.
        Bundle carrier = new Bundle();
        carrier.putInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, 614400);
        // The proxy answers every ISms method. Methods that return int or boolean get 0 or false,
        // because returning null for a primitive return type from a proxy throws
        // NullPointerException.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, (proxy, method, args) ->
                        method.getName().equals("getCarrierConfigValuesForSubscriber") ? carrier
                        : method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? (Object) 0
                        : method.getReturnType() == boolean.class ? (Object) false : null));
        // With handle caching off, TelephonyManager looks the service up again and finds the stub
        // registered above.
        TelephonyManager.disableServiceHandleCaching();
        // The broadcast makes the carrier config be read again, and idling delivers it before the
        // screen opens.
        app.sendBroadcast(new Intent(CarrierConfigManager.ACTION_CARRIER_CONFIG_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        Activity host = host();
        ActivationManager.getInstance().openDebugMmsConfig(host);
        DebugMmsConfigActivity activity = Robolectric.buildActivity(DebugMmsConfigActivity.class,
                nextStarted(host)).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Each item is the key and value joined by " = ".
        assertEquals(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE + " = 614400", list.getAdapter().getItem(0));
    }

    @Test
    public void widgetConfigurationStoresThePickedConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Database db = SessionStore.current(app).open();
        String id = MessageDao.createConversation(db, 7, false, GroupParticipant.create("5551234", -1), false);
        // The pending intent's last saved intent is the one on top, which is the configuration
        // screen.
        Intent[] saved = shadowOf(ActivationManager.getInstance().widgetConfigPendingIntent(app, 42))
                .getSavedIntents();
        WidgetPickConversationActivity activity = Robolectric.buildActivity(
                WidgetPickConversationActivity.class, saved[saved.length - 1]).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(42, shadowOf(activity).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The key is "conversation_id" followed by the widget id, so widget 42 is stored under
        // "conversation_id42".
        assertEquals(id, PreferenceStore.getInstance().getString("conversation_id42", null));
    }

    @Test
    public void permissionGateGoesOnToComposeOnlyOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent compose = new Intent(app, ComposeMessageActivity.class).setAction(Intent.ACTION_SENDTO)
                .setData(Uri.parse("smsto:5551234"));
        Activity host = host();
        ActivationManager.getInstance().startPermissionCheck(host, compose);
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(
                PermissionCheckActivity.class, nextStarted(host)).setup();
        PermissionCheckActivity activity = controller.get();
        activity.findViewById(R.id.check_button).performClick();
        // Five permissions are requested, the same five granted below. Until they are granted, the
        // gate stays open.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // Going through pause and resume makes the gate check again. Granting alone starts
        // nothing.
        controller.pause().resume();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("smsto:5551234", next.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultSmsGateAsksForTheRoleAndClosesOnceHeld() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
        Activity host = host();
        ActivationManager.getInstance().openDefaultSmsCheck(host);
        DefaultSMSCheckActivity activity = Robolectric.buildActivity(DefaultSMSCheckActivity.class,
                nextStarted(host)).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.check_button).performClick();
        // The role request uses request code 1, the code passed back in the results below.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        // The screen stays open on a cancelled result. It closes once the app is the default SMS
        // package and the result comes back OK.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutScreenShowsTheVersionAndOpensThePrivacyPolicyOnline() {
        AboutSmsActivity about = Robolectric.buildActivity(AboutSmsActivity.class).setup().get();
        TextView name = about.findViewById(R.id.app_name);
        assertEquals(about.getString(R.string.app_name), name.getText().toString());
        about.findViewById(android.R.id.button2).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyOnLineActivity.class.getName(), privacy.getComponent().getClassName());

        PrivacyOnLineActivity page = Robolectric.buildActivity(PrivacyOnLineActivity.class, privacy).setup().get();
        // The WebView is expected to be the first child of the content view.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AboutActivity.URL_PRIVACY_POLICY, shadowOf(webView).getLastLoadedUrl());
    }
}
