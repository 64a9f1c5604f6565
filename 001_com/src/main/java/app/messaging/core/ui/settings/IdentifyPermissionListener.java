package app.messaging.core.ui.settings;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.android.mms.ui.MessageUtils;
import com.android.mms.ui.appsettings.AllInOneSettingFragment;
import com.ixlalor.mms.R;

/**
 * Answer of the network-permission dialog shown when identify is switched on SoIP builds:
 * granted syncs the agreement and writes the identify state to the global settings, as the
 * settings screen does when no dialog is needed; refused turns identify off.
 */
public final class IdentifyPermissionListener implements MessageUtils.PermissionGrantListener {
    public final AllInOneSettingFragment fragment;

    public IdentifyPermissionListener(AllInOneSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppPermissionGrantResult(boolean granted) {
        // When granted, the agreement is synced before the setting is written. The value written
        // is the identify state as it stands.
        if (granted) {
            ((AppContext) AppHolder.instance).identifyAgreement.sync();
            MessageUtils.putSettingBoolean(((AppContext) AppHolder.instance).context.getResources()
                    .getString(R.string.identify_pref_key), MessageUtils.isIdentifyEnabled());
        } else {
            MessageUtils.setIdentifyEnabled(false);
            // The fragment may have no identify switch; the stored state is turned off either way.
            if (fragment.identifyPreference != null) {
                fragment.identifyPreference.setChecked(false);
            }
        }
        // Runs after either answer, so it sees the identify state just set.
        fragment.updateAnonymizeOtpPreference();
    }
}
