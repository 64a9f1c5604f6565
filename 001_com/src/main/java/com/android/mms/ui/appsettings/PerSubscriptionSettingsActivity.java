package com.android.mms.ui.appsettings;

import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.ui.ActivationManager;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.widget.SpringPreferenceFragment;
import com.ixlalor.mms.R;

/**
 * One SIM's settings ("sub_id", titled by "per_sub_setting_title"): its SMS service centre
 * number and its access point names.
 */
public class PerSubscriptionSettingsActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final PerSubscriptionSettingsFragment fragment = new PerSubscriptionSettingsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_content, fragment).commit();
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.settings_activity;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        final String title = getIntent().getStringExtra("per_sub_setting_title");
        appbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.settings_activity_title) : title);
        appbar.setDisplayHomeAsUpEnabled(true);
    }

    public static class PerSubscriptionSettingsFragment extends SpringPreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            final int subId = getArguments() == null ? SubscriptionManager.INVALID_SUBSCRIPTION_ID
                    : getArguments().getInt("sub_id", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            addPreferencesFromResource(R.xml.preferences_per_subscription);
            ((SmscNumberPreference) findPreference(getString(R.string.smsc_pref_key)))
                    .setSubscriptionId(subId);
            findPreference(getString(R.string.apn_settings_pref_key)).setIntent(
                    ActivationManager.getInstance().apnSettingsIntent(requireContext(), subId));
        }
    }
}
