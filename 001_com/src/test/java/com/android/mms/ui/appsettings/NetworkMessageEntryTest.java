package com.android.mms.ui.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.android.mms.ui.ConversationList;
import com.ixlalor.hey.ui.NetworkMessageSettingsActivity;
import com.ixlalor.mms.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephony;

import java.io.FileOutputStream;

/** Settings' network-messages entry right after the app starts, with the Hey engine of the debug build. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.android.mms.ui.appsettings") // own sandbox: the engines are made, and one chosen, once per class loader
public class NetworkMessageEntryTest {

    /** The debug log tag is on before the app starts, so NmsEngineManager lists HeyEngine. */
    @BeforeClass
    public static void debugTagOn() {
        ShadowLog.setLoggable("oneplus818", Log.VERBOSE);
    }

    /**
     * Walks the path a user takes: the launcher's settings menu item, the intent it starts, then
     * the settings activity built from that intent. Each call builds fresh activities, so the
     * second call in the test reads the entry after the engine has changed.
     */
    private static AllInOneSettingFragment openSettings() {
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        shadowOf(launcher).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Idles the main looper so posted fragment work runs. Without it, the fragment lookup can
        // come back before the fragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return (AllInOneSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_content);
    }

    @Test
    public void networkMessagesOpenTheScreenOfTheCurrentEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These conditions are set before openSettings, so the settings screen is built with them:
        // this app as default SMS app, telephony, the OEM feature flag and one active SIM.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getPackageManager()).setSystemFeature("oem.nms.support", true);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());

        // Right after start: the Hey engine's settings, with their activation entry.
        Preference entry = openSettings().findPreference(app.getString(R.string.nms_settings_pref_key));
        assertEquals(NetworkMessageSettingsActivity.class.getName(), entry.getIntent().getComponent().getClassName());
        NetworkMessageSettingsActivity screen = Robolectric.buildActivity(NetworkMessageSettingsActivity.class,
                entry.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NetworkMessageSettingsActivity.NetworkMessageSettingsFragment fragment =
                (NetworkMessageSettingsActivity.NetworkMessageSettingsFragment)
                        screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment.findPreference(app.getString(R.string.network_message_activate_pref_key)));
        View root = screen.getWindow().getDecorView();
        // Robolectric attaches no real window here, so the decor view is measured and laid out by
        // hand at 1080×1920 before drawing. With NATIVE graphics mode, draw produces real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/network-message-settings.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Once the Mont engine is the current one (as its messages make it), the legacy settings.
        ((AppContext) AppHolder.instance).nmsManager.getMnEngine();
        // A new settings screen is opened rather than reusing the first fragment, so the entry is
        // built again.
        entry = openSettings().findPreference(app.getString(R.string.nms_settings_pref_key));
        assertEquals(NmsSettingsActivity.class.getName(), entry.getIntent().getComponent().getClassName());
    }
}
