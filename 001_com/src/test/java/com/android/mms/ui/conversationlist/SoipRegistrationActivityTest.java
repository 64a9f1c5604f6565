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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.CacheStore;
import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.message.card.SmsEngineImpl;

import com.android.mms.ui.ConversationList;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.ixlalor.mms.R;
import com.ixlalor.mms.UtilsService.MessageFirebaseMessagingService;

import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.network.NetworkModule;
import io.evrilor.registration.sdk.SoIPSDK;
import io.evrilor.registration.utils.PreferenceManager;

import java.io.FileOutputStream;
import java.time.Duration;
import java.net.ServerSocket;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import stub.evrilor.InboxServerStandIn;
import stub.gms.InstanceIdServiceStandIn;

/**
 * From the launcher's SoIP card: onboarding registers the device with its push token, number
 * verification registers the typed number and the OTP SMS verifies it, all against the stand-in
 * registration server; the verified number is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoipRegistrationActivityTest {
    /**
     * Ten digits without a country code; the server sees it with "+91" in front.
     */
    static final String PHONE = "9876543210";

    Application app;
    InboxServerStandIn server;
    InstanceIdServiceStandIn playServices;
    Provider othersCrypto;

    @Before
    public void setUp() throws Exception {
        // The URL is set only when none exists yet. Binding port 0 makes the OS pick a free port,
        // and the socket is closed again so that port can serve the URL.
        if (System.getProperty("evrilor.inbox.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("evrilor.inbox.url", "http://localhost:" + socket.getLocalPort() + "/");
            }
        }
        // Security.addProvider ignores a provider whose name is already installed. Any existing
        // "SC" provider is therefore saved and removed first, and tearDown restores it.
        othersCrypto = Security.getProvider("SC");
        Security.removeProvider("SC");
        Security.addProvider(new BouncyCastleProvider());
        server = new InboxServerStandIn().start();
        // These SDK singletons are cleared so each test rebuilds them against this test's server
        // and preferences.
        NetworkModule.sInstance = null;
        NetworkModule.apiService = null;
        PreferenceManager.sInstance = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        // The app's package info gets a signature; the bytes are only required to be fixed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // One active SIM, subscription id 7 in slot 0. The OTP broadcast below carries the same id
        // 7.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network is reported as having internet access.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        installPlayServices();
    }

    @After
    public void tearDown() {
        server.stop();
        // The screens are drawn in a sandbox of their own: the registration SDK's crypto provider,
        // added JVM-wide, goes back to the other sandboxes' one.
        Security.removeProvider("SC");
        if (othersCrypto != null) {
            Security.addProvider(othersCrypto);
        }
    }

    /** The device's Play services (its instance-ID service), and the app's Firebase start. */
    void installPlayServices() {
        // A Play services package is installed, holding the granted c2dm SEND permission.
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
        // Firebase's cached instances are cleared so the provider start below builds fresh ones.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        // As the device does at the app's start: its Firebase provider reads the app's settings.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 10 s, idling the main looper every 20 ms. It returns silently on timeout, so
        // the assertion that follows is what fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the registration screen from the launcher's card and passes onboarding. */
    SoipRegistrationActivity openNumberVerification() throws Exception {
        // The region is forced only while the launcher is built. The finally block resets it even
        // if setup throws, so later tests start unforced.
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
        // The SoIP card is expected to be the first card in the list.
        cards.getChildAt(0).findViewById(R.id.setup_button).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();

        SoipRegistrationActivity activity =
                Robolectric.buildActivity(SoipRegistrationActivity.class, started).setup().get();
        // The terms box is ticked before setup is tapped.
        activity.findViewById(R.id.terms_check).performClick();
        activity.findViewById(R.id.setup_button).performClick();
        // Onboarding finishes asynchronously; the number screen's fragment appearing marks its
        // end.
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
        // This stands in for the SMS Retriever broadcast: a success status, the server's last SMS
        // to the number, and the SIM id 7 set up in setUp.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.lastSms("+91" + PHONE))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SIM_SUBSCRIPTION_ID", 7);
        app.sendBroadcast(sms);
        // The result sheet expanding marks the end of verification.
        waitFor(() -> activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);

        draw(activity, "target/soip_verified.png");
        assertEquals(activity.getString(R.string.number_verified_text),
                ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
        activity.findViewById(R.id.result_button).performClick();
        assertTrue(activity.isFinishing());
        // The SDK kept the verified number as its first registered SIM record.
        SimRegistrationInfo info = ((SoIPSDK) ((SmsEngineImpl) CacheStore.instance).getValue())
                .getRegisteredSimInfo().get(0);
        assertEquals("verified", info.getStatus());
        assertEquals("+91" + PHONE, info.getFullNumberWithPlus());
    }

    /** Play services drops the app's token; the app, updated, starts again: the new token reaches the server. */
    @Test
    public void newPushTokenReachesTheServer() throws Exception {
        openNumberVerification();
        InboxServerStandIn.Device device = server.devices.values().iterator().next();
        String first = device.pushToken;
        // Play services forgets its tokens, so the next request gets a new one. The version bump
        // stands for the app update.
        playServices.tokens.clear();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        // The device binds the app's messaging service for the events that the library sends it.
        Intent events = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The app's messaging service is bound for the MESSAGING_EVENT action, so events the
        // library sends reach it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(events,
                new ComponentName(app, MessageFirebaseMessagingService.class),
                Robolectric.setupService(MessageFirebaseMessagingService.class).onBind(events));
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        // Starting Firebase again is what has to carry the new token through to the server's
        // device record.
        waitFor(() -> !first.equals(device.pushToken));

        assertEquals(playServices.tokens.values().iterator().next(), device.pushToken);
    }

    @Test
    public void numberRefusedByTheServerShowsTheFailure() throws Exception {
        SoipRegistrationActivity activity = openNumberVerification();
        ((EditText) activity.findViewById(R.id.edittext_phone)).setText("0123456789");
        activity.findViewById(R.id.setup_button).performClick();
        waitFor(() -> activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);

        draw(activity, "target/soip_refused.png");
        assertEquals(activity.getString(R.string.phone_verification_failed_text),
                ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
        activity.findViewById(R.id.result_button).performClick();
        // Main-looper time is advanced 1 s, so a delayed close would already have run. The screen
        // must stay open with the sheet collapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());
    }

    static void draw(SoipRegistrationActivity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs of 1080 × 1920 match the bitmap's size. The file goes to a path relative
        // to the working directory.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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
