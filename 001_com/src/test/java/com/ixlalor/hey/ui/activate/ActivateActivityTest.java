package com.ixlalor.hey.ui.activate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.ui.ActivationManager;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ActivityActivateBindingImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {
    /** Opened as ActivationManager opens it; the engine refuses an activation with no account values: failure page. */
    @Test
    public void activateShowsTheEngineResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.instance = new AppContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // One SIM, subscription id 1, in slot index 1; that is why slot 1, not 0, is made ready
        // below.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(1).setSimSlotIndex(1).setCarrierName("China Mobile").buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        TelephonyManager simTm = app.getSystemService(TelephonyManager.class);
        shadowOf(simTm).setSimCountryIso("cn"); // a Chinese SIM on a Chinese network, data on
        shadowOf(simTm).setNetworkCountryIso("cn");
        // Data on, so confirming goes to the engine instead of the no-data dialog.
        shadowOf(simTm).setDataEnabled(true);
        shadowOf(simTm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(simTm).setTelephonyManagerForSubscriptionId(1, simTm);
        // As the network-message screens do: from an activity, with no SIM chosen (-1).
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from an activity, so the intent is read from the opener's shadow.
        ActivationManager.get().openActivate(opener, -1, 1);
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityActivateBindingImpl binding = (ActivityActivateBindingImpl) activity.mViewDataBinding;
        assertEquals("China Mobile", binding.carrierNameText.getText().toString());
        binding.activateConfirmButton.performClick();
        // The engine answers off the main thread: poll hadActivated for up to 50 × 100 ms = 5 s,
        // idling the main looper each turn so posted results land.
        for (int n = 0; n < 50 && !activity.activateVm.hadActivated.get(); n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle applies what was posted last, since the loop stops as soon as hadActivated
        // turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.footerLayout.getVisibility());
        // The failure page: its title, and the action button offering a retry.
        assertEquals(app.getString(R.string.activation_fails), binding.statusTitleText.getText().toString());
        assertEquals(app.getString(R.string.retry), binding.activateButton.getText().toString());
    }
}
