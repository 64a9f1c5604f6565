package com.ixlalor.nms.service.hey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.PreferenceStore;
import app.nms.hey.HeyUtil;
import app.nms.NmsHelper;

import com.ixlalor.hey.ui.NetworkMessageSettingsActivity;
import com.ixlalor.hey.ui.TedSelectActivationNumberActivity;
import com.ixlalor.hey.ui.activate.ActivateActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ActivityActivateBindingImpl;

import nms.engine.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.List;

/** Activation from the network-message settings, with the Hey engine of the debug build. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixlalor.nms.service.hey") // the sandbox of HeyEngineTest
public class HeyActivationTest {

    @BeforeClass
    public static void debugTagOn() {
        ShadowLog.setLoggable("oneplus818", Log.VERBOSE);
    }

    /** Phone-state permission granted, and two SIMs: China Mobile in slot 0, China Unicom in slot 1. */
    private static void twoSims(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("China Mobile")
                        .setNumber("13800138000").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("China Unicom")
                        .setNumber("13900139000").buildSubscriptionInfo());
    }

    /** Hey agreed to and network messages switched on, then the network-message settings opened and shown. */
    public static NetworkMessageSettingsActivity openNetworkMessageSettings() {
        Application app = RuntimeEnvironment.getApplication();
        NmsHelper.setAgreement(true);
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.network_message_switch_key), true);
        NmsHelper.openSettings(200, true);
        NetworkMessageSettingsActivity settings = Robolectric.buildActivity(NetworkMessageSettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Settings, "activate", the second SIM, confirm: the success page, and that SIM's account is online. */
    @Test
    public void confirmingActivatesTheChosenSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        twoSims(app);
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        TelephonyManager simTm = app.getSystemService(TelephonyManager.class);
        shadowOf(simTm).setSimCountryIso("cn"); // a Chinese SIM on a Chinese network, data on
        shadowOf(simTm).setNetworkCountryIso("cn");
        shadowOf(simTm).setDataEnabled(true);
        shadowOf(simTm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(simTm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(simTm).setTelephonyManagerForSubscriptionId(1, simTm);
        shadowOf(simTm).setTelephonyManagerForSubscriptionId(2, simTm);

        NetworkMessageSettingsActivity settings = openNetworkMessageSettings();
        ((NetworkMessageSettingsActivity.NetworkMessageSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).activatePreference.performClick();
        TedSelectActivationNumberActivity select = Robolectric.buildActivity(TedSelectActivationNumberActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Preference second = ((TedSelectActivationNumberActivity.TedSelectActivationNumberFragment) select
                .getSupportFragmentManager().findFragmentById(android.R.id.content)).simCategory
                .findPreference("pref_key_select_activation_number_service2");
        second.performClick();

        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityActivateBindingImpl binding = (ActivityActivateBindingImpl) activity.mViewDataBinding;
        binding.activateConfirmButton.performClick();
        for (int n = 0; n < 50 && !activity.activateVm.hadActivated.get(); n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.successful_activation), binding.statusTitleText.getText().toString());
        assertEquals(app.getString(R.string.start_to_use), binding.activateButton.getText().toString());
        List<Account> online = ((AppContext) AppHolder.instance).nmsManager.getAccounts(1);
        assertEquals(1, online.size());
        assertEquals(2, online.get(0).getSubId());
    }

    /** With SIM 1's account activated, the settings show its number, and a SIM loaded while open asks to reactivate. */
    @Test
    public void settingsOfAnActivatedSimShowItsNumberAndAskToReactivateOnSimLoaded() {
        Application app = activateSimOne();

        NetworkMessageSettingsActivity settings = openNetworkMessageSettings();
        NetworkMessageSettingsActivity.NetworkMessageSettingsFragment fragment =
                (NetworkMessageSettingsActivity.NetworkMessageSettingsFragment) settings.getSupportFragmentManager()
                        .findFragmentById(android.R.id.content);
        String summary = fragment.activatePreference.getSummary().toString();
        assertTrue(summary, summary.startsWith(app.getString(R.string.hey_already_active) + "("));
        assertTrue(summary, summary.replaceAll("\\D", "").endsWith("13800138000"));

        fragment.onSimStateChanged("LOADED");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) HeyUtil.dialog;
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /** On the activation screen of an activated account, a reactivation broadcast asks whether to reactivate. */
    @Test
    public void reactivationBroadcastAsksToReactivate() {
        Application app = activateSimOne();

        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class,
                new Intent(app, ActivateActivity.class).putExtra("sub_id", 1)).setup().get();
        app.sendBroadcast(new Intent("re_activate_im_account"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.reActivateReceiver.activateDialog.isShowing());
    }

    /** The number choice shows SIM 1, whose account is activated, as the chosen and activated one. */
    @Test
    public void numberChoiceShowsTheActivatedSimChecked() {
        Application app = RuntimeEnvironment.getApplication();
        twoSims(app);
        TelephonyManager sim = app.getSystemService(TelephonyManager.class);
        shadowOf(sim).setTelephonyManagerForSubscriptionId(1, sim);
        shadowOf(sim).setTelephonyManagerForSubscriptionId(2, sim);
        assertTrue(((AppContext) AppHolder.instance).nmsManager.getHtEngine().activateAccount(1, null));

        TedSelectActivationNumberActivity select = Robolectric.buildActivity(TedSelectActivationNumberActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TedSelectActivationNumberActivity.TedSelectActivationNumberFragment fragment =
                (TedSelectActivationNumberActivity.TedSelectActivationNumberFragment)
                        select.getSupportFragmentManager().findFragmentById(android.R.id.content);

        assertTrue(fragment.slotOnePreference.isChecked());
        assertNull(fragment.slotOnePreference.getSummary());
        assertFalse(fragment.slotTwoPreference.isChecked());
        assertEquals(app.getString(R.string.not_activated), fragment.slotTwoPreference.getSummary().toString());
    }

    /** SIM 1 (13800138000) in slot 0, with its Hey account activated. */
    private static Application activateSimOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(1).setSimSlotIndex(0).setNumber("13800138000").buildSubscriptionInfo());
        TelephonyManager sim = app.getSystemService(TelephonyManager.class);
        shadowOf(sim).setTelephonyManagerForSubscriptionId(1, sim);
        assertTrue(((AppContext) AppHolder.instance).nmsManager.getHtEngine().activateAccount(1, null));
        return app;
    }
}
