package com.ixlalor.hey.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.SwitchPreference;

import app.file.PreferenceStore;
import app.nms.NmsHelper;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network-message settings, opened the way the app opens them: the service-number switch is what NmsHelper reads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMessageSettingsTest {

    @Test
    public void serviceNumberSwitchOffStopsServiceNumberMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // A user who has accepted the agreement and turned the service on.
        NmsHelper.setAgreement(true);
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.network_message_switch_key), true);

        // As HeyUtil's "open settings" dialog button does.
        NmsHelper.openSettings(200, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        NetworkMessageSettingsActivity activity = Robolectric
                .buildActivity(NetworkMessageSettingsActivity.class, started).setup().get();
        // Runs pending main-thread work so the settings fragment and its preferences exist before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        NetworkMessageSettingsActivity.NetworkMessageSettingsFragment fragment =
                (NetworkMessageSettingsActivity.NetworkMessageSettingsFragment)
                        activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        SwitchPreference serviceNumber = fragment.findPreference(
                app.getString(R.string.pref_key_receive_servicenumber));
        // Agreement and the service switch were both set on above, so the switch is enabled and
        // the click can toggle it.
        assertTrue(serviceNumber.isEnabled());
        // The same 200 as passed to openSettings above.
        assertTrue(NmsHelper.isServiceNumberEnabled(200));
        // Clicking a SwitchPreference flips and stores it; the asserts below check that the screen
        // and NmsHelper agree.
        serviceNumber.performClick();

        assertFalse(serviceNumber.isChecked());
        assertFalse(NmsHelper.isServiceNumberEnabled(200));
    }
}
