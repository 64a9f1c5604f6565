package app.messaging.core.ui.settings;

import androidx.preference.SwitchPreference;

import com.android.mms.ui.MessageUtils;
import com.android.mms.ui.appsettings.AllInOneSettingFragment;

/**
 * Result of the rich-media (SoIP) confirm dialog: turning on keeps the stored value; cancel turns
 * the setting off again and unchecks the switch.
 */
public final class SoipDialogListener implements MessageUtils.AutoDeleteListener {
    public final AllInOneSettingFragment fragment;
    public final SwitchPreference preference;

    public SoipDialogListener(AllInOneSettingFragment fragment, SwitchPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public void onAutoDeleteResult(boolean enabled) {
        // The setting and the switch both follow the answer, so they stay in step. False comes
        // from a cancel, as DialogCancelListener sends.
        MessageUtils.setRichMediaSoipEnabled(enabled);
        preference.setChecked(enabled);
    }
}
