package com.android.mms.ui.appsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import androidx.appcompat.app.AlertDialog;

import app.autodelete.DebugMode;

import com.android.mms.ui.ConversationList;
import com.android.mms.ui.debug.DebugMmsConfigActivity;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephony;

/** With two SIMs the service centres' entry opens the chosen SIM's settings; the debug entry its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEntriesTest {

    @Test
    public void serviceCentresOpenTheChosenSimAndDebugOpensItsConfig() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Two active subscriptions, ids 1 and 2 in slots 0 and 1, so the entry has a choice to
        // offer. List position 1 is expected to carry id 2.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        // forceDebug is static and outlives this test in the same JVM. The finally block resets it
        // so later tests run without it.
        DebugMode.forceDebug = true;
        try {
            ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
            shadowOf(launcher).clickMenuItem(R.id.action_settings);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AllInOneSettingFragment fragment = (AllInOneSettingFragment)
                    settings.getSupportFragmentManager().findFragmentById(R.id.settings_content);

            fragment.findPreference(app.getString(R.string.smsc_screen_pref_key)).performClick();
            // Takes the most recently shown dialog, which must be the androidx AlertDialog opened
            // by the click above.
            AlertDialog sims = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, sims.getListView().getAdapter().getCount());
            assertEquals("SIM 2", sims.getListView().getAdapter().getItem(1));
            shadowOf(sims.getListView()).performItemClick(1);
            Intent perSim = shadowOf(settings).getNextStartedActivity();
            assertEquals(PerSubscriptionSettingsActivity.class.getName(), perSim.getComponent().getClassName());
            // The default is -1 rather than a real subscription id, so a missing extra fails the
            // check instead of passing.
            assertEquals(2, perSim.getIntExtra("sub_id", -1));
            assertEquals("SIM 2", perSim.getStringExtra("per_sub_setting_title"));

            fragment.findPreference(app.getString(R.string.debug_pref_key)).performClick();
            assertEquals(DebugMmsConfigActivity.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        } finally {
            DebugMode.forceDebug = false;
        }
    }
}
