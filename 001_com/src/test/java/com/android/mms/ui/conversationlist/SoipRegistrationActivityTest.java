package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.CacheStore;
import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.message.card.SmsEngineImpl;

import com.android.mms.ui.ConversationList;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixlalor.mms.R;

import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.network.NetworkModule;
import io.evrilor.registration.sdk.SoIPSDK;
import io.evrilor.registration.utils.PreferenceManager;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import stub.evrilor.InboxServerStandIn;
import stub.gms.InstanceIdServiceStandIn;

/**
 * From the launcher's SoIP card: onboarding registers the device with its push token, number
 * verification registers the typed number and the OTP SMS verifies it, all against the stand-in
 * registration server; the verified number is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SoipRegistrationActivityTest {
    static final String PHONE = "9876543210";

    Application app;
    InboxServerStandIn server;
    InstanceIdServiceStandIn playServices;

    @Before
    public void setUp() throws Exception {
        if (System.getProperty("evrilor.inbox.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("evrilor.inbox.url", "http://localhost:" + socket.getLocalPort() + "/");
            }
        }
        server = new InboxServerStandIn().start();
        NetworkModule.sInstance = null;
        NetworkModule.apiService = null;
        PreferenceManager.sInstance = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        installPlayServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's Play services (its instance-ID service) and the app's Firebase project settings. */
    void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = InstanceIdServiceStandIn.PACKAGE;
        gms.versionCode = 12451000;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        playServices = Robolectric.setupService(InstanceIdServiceStandIn.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(InstanceIdServiceStandIn.ACTION_REGISTER).setPackage(InstanceIdServiceStandIn.PACKAGE),
                new ComponentName(InstanceIdServiceStandIn.PACKAGE, InstanceIdServiceStandIn.class.getName()),
                playServices.onBind(null));
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:100000000001:android:0123456789abcdef")
                .setApiKey("AIzaSyA-soip-stand-in-project-key-00000")
                .setProjectId("soip-stand-in").setGcmSenderId("100000000001").build());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the registration screen from the launcher's card and passes onboarding. */
    SoipRegistrationActivity openNumberVerification() throws Exception {
        DebugServerConfig.forceIndiaRegion = true;
        PreferenceStore.getInstance().putBoolean("pref_key_rich_media_message_soip", true);
        ConversationList launcher;
        try {
            launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        } finally {
            DebugServerConfig.forceIndiaRegion = false;
        }
        RecyclerView cards = launcher.findViewById(R.id.card_list);
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.getChildAt(0).findViewById(R.id.setup_button).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();

        SoipRegistrationActivity activity =
                Robolectric.buildActivity(SoipRegistrationActivity.class, started).setup().get();
        activity.findViewById(R.id.terms_check).performClick();
        activity.findViewById(R.id.setup_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("TagNumberVerificationFragment") != null);
        // The device was registered with the push token that Play services issued.
        assertEquals(playServices.tokens.values().iterator().next(),
                server.devices.values().iterator().next().pushToken);
        return activity;
    }

    @Test
    public void soipCardLeadsToVerifiedNumber() throws Exception {
        SoipRegistrationActivity activity = openNumberVerification();
        ((EditText) activity.findViewById(R.id.edittext_phone)).setText(PHONE);
        activity.findViewById(R.id.setup_button).performClick();
        waitFor(() -> server.sentSms.containsKey("+91" + PHONE));
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.lastSms("+91" + PHONE))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SIM_SUBSCRIPTION_ID", 7);
        app.sendBroadcast(sms);
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        SimRegistrationInfo info = ((SoIPSDK) ((SmsEngineImpl) CacheStore.instance).getValue())
                .getRegisteredSimInfo().get(0);
        assertEquals("verified", info.getStatus());
        assertEquals("+91" + PHONE, info.getFullNumberWithPlus());
    }

    @Test
    public void shortNumberIsRefusedOnScreen() throws Exception {
        SoipRegistrationActivity activity = openNumberVerification();
        ((EditText) activity.findViewById(R.id.edittext_phone)).setText("98765");
        activity.findViewById(R.id.setup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.valide_number_text), ShadowToast.getTextOfLatestToast());
        assertTrue(server.pendingOtps.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
