package com.ixlalor.hey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import com.ixlalor.hey.ui.activate.ActivateActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ActivityActivateBindingImpl;
import com.ixlalor.nms.service.hey.HeyActivationTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** Two SIMs: the network-message settings let the user pick the number to activate; the activation screen's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TedSelectActivationNumberTest {
    private Application app;
    private TelephonyManager simTm;

    @Before
    public void twoSims() {
        app = RuntimeEnvironment.getApplication();
        AppHolder.instance = new AppContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("China Mobile")
                        .buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("China Unicom")
                        .buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        simTm = app.getSystemService(TelephonyManager.class);
        shadowOf(simTm).setSimCountryIso("cn");
        shadowOf(simTm).setNetworkCountryIso("cn");
        shadowOf(simTm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(simTm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(simTm).setTelephonyManagerForSubscriptionId(1, simTm);
        shadowOf(simTm).setTelephonyManagerForSubscriptionId(2, simTm);
    }

    /** Settings, "activate": with two SIMs the number choice opens; picking the second SIM activates that subscription. */
    @Test
    public void pickingTheSecondSimActivatesIt() {
        NetworkMessageSettingsActivity settings = HeyActivationTest.openNetworkMessageSettings();
        NetworkMessageSettingsActivity.NetworkMessageSettingsFragment settingsFragment =
                (NetworkMessageSettingsActivity.NetworkMessageSettingsFragment)
                        settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        settingsFragment.activatePreference.performClick();

        TedSelectActivationNumberActivity select = Robolectric.buildActivity(TedSelectActivationNumberActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TedSelectActivationNumberActivity.TedSelectActivationNumberFragment fragment =
                (TedSelectActivationNumberActivity.TedSelectActivationNumberFragment)
                        select.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("China Mobile", fragment.slotOnePreference.getTitle().toString());
        Preference second = fragment.simCategory.findPreference("pref_key_select_activation_number_service2");
        assertEquals("China Unicom", second.getTitle().toString());
        assertEquals(app.getString(R.string.not_activated), second.getSummary().toString());
        second.performClick();

        Intent activate = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals(2, activate.getIntExtra("sub_id", -1));
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class, activate).setup().get();
        assertEquals("China Unicom", ((ActivityActivateBindingImpl) activity.mViewDataBinding)
                .carrierNameText.getText().toString());
    }

    /** Confirming with mobile data off shows the no-data dialog; its OK closes it. */
    @Test
    public void noMobileDataDialogOnConfirm() {
        shadowOf(simTm).setDataEnabled(false);
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class,
                new Intent(app, ActivateActivity.class).putExtra("sub_id", 1).putExtra("from", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ActivityActivateBindingImpl) activity.mViewDataBinding).activateConfirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("no_mobile_data_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.non_mobile_data_tips), ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("no_mobile_data_dialog"));
    }
}
