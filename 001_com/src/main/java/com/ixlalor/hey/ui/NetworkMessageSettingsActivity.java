/*
 * Shows the settings for a network messaging service. The activity only hosts a preference
 * fragment, which holds a master switch, an activation entry and three option switches. Turning
 * the switch on goes through an agreement dialog, and only the dialog's answer checks the switch.
 * setServiceEnabled then enables or disables the other preferences and calls
 * updateActivateSummary, which builds the activation text from the SIM count and the current
 * account. While resumed, the fragment listens for SIM state changes, refreshes that text and may
 * offer reactivation in a dialog. Clicks on option switches are reported to Analytics with a label
 * chosen by their checked state.
 */
package com.ixlalor.hey.ui;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.ReportAction;
import app.ui.ActivationManager;
import app.file.AddressBook;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.nms.hey.HeyUtil;
import app.tracking.TrackingKey;
import app.autodelete.Analytics;
import app.autodelete.DebugMode;
import app.nms.NmsHelper;
import nms.engine.Account;

import com.android.mms.receiver.SubscriptionStatusReceiver;
import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringPreferenceFragment;

import java.util.Iterator;
import java.util.List;

public class NetworkMessageSettingsActivity extends BugleActionBarActivity {

    /** A phone number formatted for display in the device's country; null gives "". */
    static String formatNumber(String number) {
        return number == null ? ""
                : android.telephony.PhoneNumberUtils.formatNumber(number, java.util.Locale.getDefault().getCountry());
    }

    @Override
    public void finish() {
        navigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NetworkMessageSettingsFragment fragment = new NetworkMessageSettingsFragment();
        // The fragment replaces whatever is in the content root, including one restored after
        // recreation. commitAllowingStateLoss lets the commit proceed even after state has been
        // saved, but the transaction is then not part of that saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    public static class NetworkMessageSettingsFragment extends SpringPreferenceFragment implements
            SubscriptionStatusReceiver.SimStateListener {

        /**
         * These are filled in onCreate from the preference XML. Every later method dereferences
         * them, so onCreate must run before any other callback.
         */
        public SwitchPreference networkMessageSwitch;
        public PreferenceScreen activatePreference;
        public SwitchPreference autoSmsPreference;
        public SwitchPreference receiveRangePreference;
        public SwitchPreference receiveServiceNumberPreference;

        /**
         * These resource keys are read once in onCreate and compared with the clicked preference's
         * key in onPreferenceTreeClick.
         */
        public String switchKey;
        public String activateKey;
        public String autoSmsKey;
        public String receiveRangeKey;
        public String receiveServiceNumberKey;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must come before addPreferencesFromResource, so the inflated switches read and
            // persist their values in the PreferenceStore file rather than the default shared
            // preferences.
            getPreferenceManager().setSharedPreferencesName(
                    PreferenceStore.getInstance().getSharedPreferencesName());
            addPreferencesFromResource(R.xml.ted_network_message_setting_preference);
            switchKey = getString(R.string.network_message_switch_key);
            activateKey = getString(R.string.network_message_activate_pref_key);
            autoSmsKey = getString(R.string.pref_key_auto_sms);
            receiveRangeKey = getString(R.string.pref_key_information_receiving_range);
            receiveServiceNumberKey = getString(R.string.pref_key_receive_servicenumber);
            // Each cast requires the matching preference type in the XML; any other type throws
            // ClassCastException here.
            networkMessageSwitch = (SwitchPreference) findPreference(switchKey);
            activatePreference = (PreferenceScreen) findPreference(activateKey);
            autoSmsPreference = (SwitchPreference) findPreference(autoSmsKey);
            receiveRangePreference = (SwitchPreference) findPreference(receiveRangeKey);
            receiveServiceNumberPreference = (SwitchPreference) findPreference(receiveServiceNumberKey);

            DebugMode.isDebug();
            // With one SIM and no account from HeyUtil.getHeyService, default activation starts.
            // With one SIM and an account, nothing happens. With two or more SIMs the number
            // selection screen opens, and with zero SIMs nothing happens. Returning true marks the
            // click as handled.
            activatePreference.setOnPreferenceClickListener(preference -> {
                Analytics.trackEvent("3", "\u5207\u5361");
                int count = AddressBook.getInstance().getSimCount();
                if (count == 1) {
                    if (HeyUtil.getHeyService() == null) {
                        activateDefaultSim();
                    }
                } else if (count > 1) {
                    openActivationNumberSelect();
                }
                return true;
            });
            // If no agreement is stored yet, the dialog appears as soon as the screen is created.
            // Accepting checks the switch and calls notifyUiSwitch(true). Declining unchecks it.
            // Either way the dependent preferences follow the answer.
            if (!NmsHelper.isAgreementAccepted()) {
                Analytics.trackPage("8");
                MessageUtils.showNmsAgreementDialog(getActivity(), (MessageUtils.AgreementListener) accept -> {
                    if (accept) {
                        Analytics.trackEvent("8", "\u540c\u610f\u5e76\u5f00\u542f");
                        NmsHelper.notifyUiSwitch(true);
                        networkMessageSwitch.setChecked(true);
                    } else {
                        networkMessageSwitch.setChecked(false);
                        Analytics.trackEvent("8", "\u4e0d\u540c\u610f");
                    }
                    setServiceEnabled(accept);
                });
            }
            // The screen starts from the stored switch value; a pending agreement callback
            // overrides it when it runs.
            setServiceEnabled(networkMessageSwitch.isChecked());
            networkMessageSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                // Returning false rejects the toggle, so the switch stays off until the dialog
                // callback checks it. setChecked does not call the change listener again, so this
                // does not loop.
                if ((Boolean) newValue) {
                    Analytics.trackPage("8");
                    MessageUtils.showNmsAgreementDialog(getActivity(), (MessageUtils.AgreementListener) accept -> {
                        if (accept) {
                            Analytics.trackEvent("8", "\u540c\u610f\u5e76\u5f00\u542f");
                            NmsHelper.notifyUiSwitch(true);
                            networkMessageSwitch.setChecked(true);
                        } else {
                            networkMessageSwitch.setChecked(false);
                            Analytics.trackEvent("8", "\u4e0d\u540c\u610f");
                        }
                        setServiceEnabled(accept);
                    });
                    return false;
                } else {
                    // Turning the switch off skips the dialog: it disables the dependents, clears
                    // the agreement with setAgreement(false) and reports the switch-off event.
                    // Returning true lets the unchecked state persist.
                    setServiceEnabled(false);
                    NmsHelper.setAgreement(false);
                    NmsHelper.notifyUiSwitch(false);
                    ReportAction.reportEvent(
                            TrackingKey.TAG_MESSAGE_SETTING, TrackingKey.LABEL_NMS_SERVICE_SWITCH,
                            TrackingKey.VALUE_SWITCH_OFF);
                    return true;
                }
            });

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // If the layout has no view with android.R.id.list, the view is returned unchanged.
            // Otherwise only the top padding becomes the dimension value, and the other three keep
            // the list's current padding.
            View list = view.findViewById(android.R.id.list);
            if (list != null) {
                int marginTop = getResources().getDimensionPixelSize(R.dimen.
                        oneplus_contorl_margin_top2);
                int list_paddingBottom = list.getPaddingBottom();
                int list_paddingEnd = list.getPaddingEnd();
                int list_paddingStart = list.getPaddingStart();
                list.setPadding(list_paddingStart, marginTop, list_paddingEnd, list_paddingBottom);
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered only between onResume and onPause, so SIM changes are
            // handled only while the screen is in front. The summary is recomputed because SIMs or
            // accounts may have changed while the screen was away.
            SubscriptionStatusReceiver.addListener(this);
            updateActivateSummary(networkMessageSwitch.isChecked());
        }

        @Override
        public void onPause() {
            super.onPause();
            SubscriptionStatusReceiver.removeListener(this);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The page is reported on every start, including returns from other screens.
            Analytics.trackPage("7");
        }

        @Override
        public void onSimStateChanged(String state) {
            // Only LOADED and ABSENT refresh the summary; all other states are ignored.
            if ("LOADED".equals(state)
                    || "ABSENT".equals(state)) {
                updateActivateSummary(networkMessageSwitch.isChecked());
            }
            // Reactivation is considered only on LOADED, and it is skipped while the agreement
            // dialog, found by its tag, is visible.
            if ("LOADED".equals(state)) {
                final Fragment agreementDialog = getFragmentManager()
                        .findFragmentByTag("nms_agreement_dialog_tag");
                final boolean agreementDialogShow = agreementDialog != null
                        && agreementDialog.isVisible();
                if (!agreementDialogShow) {
                    Context context = getContext();
                    // When permission is granted, two or more SIMs open number selection and
                    // otherwise the default SIM is activated. The HeyUtil dialog handlers receive
                    // this listener.
                    MessageUtils.PermissionGrantListener listener = grant -> {
                        if (grant) {
                            if (AddressBook.getInstance().getSimCount() > 1) {
                                openActivationNumberSelect();
                            } else {
                                activateDefaultSim();
                            }
                        }
                    };
                    // A null context means the fragment is detached, and nothing is shown.
                    if (context != null) {
                        AppContext appContext = (AppContext) AppHolder.instance;
                        List<Account> nmsAccounts = appContext.nmsManager.getAccounts(3);
                        boolean inactiveHeyAccount = false;
                        // If getAccounts(3) returns an empty list, the method stops before any
                        // dialog.
                        if (nmsAccounts.size() > 0) {
                            Account account = nmsAccounts.get(0);
                            account.getRcsNumber();
                            inactiveHeyAccount = false;
                        } else {
                            inactiveHeyAccount = true;
                        }
                        if (inactiveHeyAccount) {
                            return;
                        }
                        // checkState is called once an account of type 3 is known to exist.
                        Preconditions.checkState(!inactiveHeyAccount);

                        int simCount = AddressBook.getInstance().getSimCount();
                        // With no SIM present, the reactivation dialog is not offered.
                        if (simCount == 0) {
                            return;
                        }

                        List<Account> imsAccounts = appContext.nmsManager.getAccounts(2);
                        for (Account account : imsAccounts) {
                            account.getRcsNumber();
                        }

                        // When the stored flag under had_show_sim_card_change_dialog is false (the
                        // default), the method passes true to setSimCardChangeDialogShown and may
                        // show the dialog. When the flag is true, it passes false and shows
                        // nothing.
                        boolean had_shown = PreferenceStore.getInstance().getBoolean(
                                "had_show_sim_card_change_dialog", false);

                        if (!had_shown) {
                            HeyUtil.setSimCardChangeDialogShown(true);
                            // Because the dialog is held in the static HeyUtil.dialog, a second
                            // one is not built while the first is still referenced there.
                            if (HeyUtil.dialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.hey_reactivation_dialog_title);
                                builder.setMessage(R.string.hey_reactivation_dialog_content);
                                builder.setPositiveButton(R.string.activation, (dialog, which) ->
                                        HeyUtil.onAppPermissionGranted(listener, dialog, which));
                                builder.setNegativeButton(R.string.activate_later, (dialog, which)
                                        -> HeyUtil.onAppPermissionDenied(listener, dialog, which));
                                // The dialog cannot be cancelled, so it closes only through one of
                                // its two buttons. Both buttons hand the listener to a HeyUtil
                                // handler.
                                builder.setCancelable(false);
                                HeyUtil.dialog = builder.show();
                                // The message view exists only after show() builds the dialog.
                                // LinkMovementMethod makes links in the message text clickable.
                                TextView message = (TextView) HeyUtil.dialog.findViewById(android.R.id.message);
                                message.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        } else {
                            HeyUtil.setSimCardChangeDialogShown(false);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            String key = null;
            boolean clicked = false;
            // The activation entry returns without tracking. Auto SMS, receive range and service
            // number report keys 5, 4 and 6. isChecked is read after the switch has toggled, so
            // the label reflects the new state.
            if (!TextUtils.equals(preference.getKey(), switchKey)) {
                if (TextUtils.equals(preference.getKey(), activateKey)) {
                    return super.onPreferenceTreeClick(preference);
                } else if (TextUtils.equals(preference.getKey(), autoSmsKey)) {
                    clicked = autoSmsPreference.isChecked();
                    key = "5";
                } else if (TextUtils.equals(preference.getKey(), receiveRangeKey)) {
                    clicked = receiveRangePreference.isChecked();
                    key = "4";
                } else if (TextUtils.equals(preference.getKey(), receiveServiceNumberKey)) {
                    clicked = receiveServiceNumberPreference.isChecked();
                    key = "6";
                }
            }
            Analytics.trackEvent(key, clicked ? "\u5f00\u542f"
                    : "\u5173\u95ed");
            return super.onPreferenceTreeClick(preference);
        }

        /**
         * Builds the activation summary. If the switch is off, the text is summary_2. If it is on
         * with no SIM, the text is summary_0. With no account it is summary_1. With an account and
         * one SIM it reads "already active(number)". With two or more SIMs, a trailing hint is
         * added to that text. The early return is needed because getString requires an attached
         * activity.
         */
        public final void updateActivateSummary(boolean enabled) {
            if (getActivity() == null) {
                return;
            }
            if (!enabled) {
                activatePreference.setSummary(R.string.pref_select_activation_number_jump_summary_2);
                return;
            }

            int count = AddressBook.getInstance().getSimCount();
            Account heyAccount = HeyUtil.getHeyService();

            if (count == 0) {
                activatePreference.setSummary(R.string
                        .pref_select_activation_number_jump_summary_0);
            } else if (heyAccount != null) {
                // The formatted number comes from the value returned by getHeyNumber.
                String heyNumber = formatNumber(heyAccount.getHeyNumber());
                if (count == 1) {
                    activatePreference.setSummary(getString(R.string.hey_already_active) +
                            "(" + heyNumber + ")");
                } else {
                    // The flag is set only when getAccounts(2) returns an empty list; for example,
                    // with two SIMs and an empty list, the summary ends with the
                    // switch_sim_to_login text.
                    boolean hasSimCardNotActivation = false;
                    List<Account> imsAccounts = ((AppContext) AppHolder.instance).nmsManager
                            .getAccounts(2);
                    Iterator<Account> iter = imsAccounts.iterator();
                    if (iter.hasNext()) {
                        iter.next().getRcsNumber();
                    } else {
                        hasSimCardNotActivation = true;
                    }
                    if (hasSimCardNotActivation) {
                        activatePreference.setSummary(getString(R.string.hey_already_active)
                                + "(" + heyNumber + ")," + getString(
                                R.string.switch_sim_to_login));
                    } else {
                        activatePreference.setSummary(getString(R.string.hey_already_active)
                                + "(" + heyNumber + ")," + getString(
                                R.string.switch_sim_to_activate));
                    }
                }
            } else {
                activatePreference.setSummary(R.string.pref_select_activation_number_jump_summary_1);
            }
        }

        /**
         * Updates the switch summary and the enabled state of all four dependent preferences
         * together, then recomputes the activation summary. It does not change whether the switch
         * is checked.
         */
        public final void setServiceEnabled(boolean enable) {
            if (enable) {
                networkMessageSwitch.setSummary(R.string
                        .pref_title_network_message_service_enabled_summary);
                activatePreference.setEnabled(true);
                autoSmsPreference.setEnabled(true);
                receiveRangePreference.setEnabled(true);
                receiveServiceNumberPreference.setEnabled(true);
            } else {
                networkMessageSwitch.setSummary(R.string
                        .pref_title_network_message_service_disabled_summary);
                activatePreference.setEnabled(false);
                autoSmsPreference.setEnabled(false);
                receiveRangePreference.setEnabled(false);
                receiveServiceNumberPreference.setEnabled(false);
            }
            updateActivateSummary(enable);
        }

        public final void openActivationNumberSelect() {
            // The null check covers calls from click and dialog callbacks; when there is no
            // activity, nothing is started.
            if (getActivity() != null) {
                getActivity().startActivity(new Intent(getActivity(),
                        TedSelectActivationNumberActivity.class));
            }
        }

        public final void activateDefaultSim() {
            // The null check skips activation when there is no activity. The two int arguments
            // passed to openActivate are fixed values.
            if (getActivity() == null) {
                return;
            }
            ActivationManager.getInstance()
                    .openActivate(getActivity(), -1, 1);
        }

    }
}
