/*
 * Shows the switch for the network message service. The activity only installs the nested
 * fragment. At creation the fragment removes the whole category when the black list is enabled. It
 * also clears the switch if the stored value is on but the service agreement was never accepted. A
 * click on the switch either asks for agreement or turns the service off and reports the change.
 */
package com.android.mms.ui.appsettings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import app.log.Logger;
import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.messaging.action.ReportAction;
import app.file.PreferenceStore;
import app.mms.spam.SpamFeatureFlags;
import app.nms.NmsHelper;
import app.tracking.TrackingKey;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringPreferenceFragment;

public class NmsSettingsActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NmsSettingFragment fragment = new NmsSettingFragment();
        // commitAllowingStateLoss also commits when the activity state has already been saved. In
        // that case the replacement can be lost if the state is later restored.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    public static class NmsSettingFragment extends SpringPreferenceFragment {

        public SwitchPreference nmsSwitch;
        public String nmsSwitchKey;
        public PreferenceCategory nmsCategory;
        public String nmsCategoryKey;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getPreferenceManager().setSharedPreferencesName(
                    PreferenceStore.getInstance().getSharedPreferencesName());
            addPreferencesFromResource(R.xml.preferences_nms_settings);

            nmsSwitchKey = getString(R.string.network_message_switch_key);
            nmsSwitch = (SwitchPreference) findPreference(nmsSwitchKey);
            nmsCategoryKey = getString(R.string.network_message_service_setting_key);
            nmsCategory = (PreferenceCategory) findPreference(nmsCategoryKey);

            if (SpamFeatureFlags.isBlackListEnabled()) {
                getPreferenceScreen().removePreference(nmsCategory);
            }

            final Resources res = ((AppContext) AppHolder.instance).context.getResources();
            final String keyForNmsSwitch = res.getString(R.string.network_message_switch_key);
            final boolean def = res.getBoolean(R.bool.network_message_switch_default);
            // The stored value, or the resource default, is checked first. A stored "on" without
            // an accepted agreement is unchecked, which also persists false.
            if (PreferenceStore.getInstance().getBoolean(keyForNmsSwitch, def)) {
                if (!NmsHelper.isAgreementAccepted()) {
                    nmsSwitch.setChecked(false);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            View list = view.findViewById(android.R.id.list);
            if (list != null) {
                // Replaces only the list's top padding with the dimension resource and keeps its
                // start, end and bottom padding.
                int dimen = getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_margin_top2);
                int paddingEnd = list.getPaddingBottom();
                list.setPadding(list.getPaddingStart(), dimen,
                        list.getPaddingEnd(), paddingEnd);

            }
            return view;
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            final String keyForNmsSwitch = getString(R.string.network_message_switch_key);
            final String key = preference.getKey();
            if (TextUtils.equals(key, keyForNmsSwitch)) {
                // By the time of this click the switch has already toggled, so checked means the
                // user just turned it on. Declining the agreement dialog unchecks it again.
                final boolean currentNmsSwitchState = nmsSwitch.isChecked();
                if (currentNmsSwitchState) {
                    MessageUtils.showNmsAgreementDialog(getActivity(), agreed -> {
                        if (agreed) {
                            NmsHelper.notifyUiSwitch(true);
                        } else {
                            nmsSwitch.setChecked(false);
                        }
                    });

                } else {
                    Logger.i("NMS", "Turn off NMS.");
                    // Turning off clears the agreement, so a later switch-on shows the dialog
                    // again. It then notifies NmsHelper and reports the switch-off event.
                    NmsHelper.setAgreement(false);
                    NmsHelper.notifyUiSwitch(false);
                    ReportAction.reportEvent(
                            TrackingKey.TAG_MESSAGE_SETTING,
                            TrackingKey.LABEL_NMS_SERVICE_SWITCH,
                            TrackingKey.VALUE_SWITCH_OFF);
                }
            }

            return super.onPreferenceTreeClick(preference);
        }
    }
}
