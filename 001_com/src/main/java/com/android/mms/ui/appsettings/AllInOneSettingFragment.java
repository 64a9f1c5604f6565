/*
 * Builds the messaging settings screen from a preference XML backed by the "bugle_prefs" shared
 * preferences file, and keeps that screen in step with the device. onCreate inflates the tree,
 * stores the preferences it needs in fields by their resource keys, removes entries whose
 * capability is unsupported, and wires click listeners that open other screens or dialogs.
 * onResume and SIM state changes re-run the update methods. These add, remove or enable entries
 * according to the default-SMS-app role, data availability, SIM count and feature flags, and
 * refreshSubscriptionFlags supplies groupMmsEnabled and readReportsEnabled to them. The fragment
 * listens for SIM changes between onAttach and onDetach, and for preference changes between
 * onStart and onStop.
 */
package com.android.mms.ui.appsettings;

import app.log.Logger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.messaging.action.ReportAction;
import app.cache.task.MmsConfig;
import app.messaging.core.ui.settings.IdentifyPermissionListener;
import app.messaging.core.ui.settings.SoipDialogListener;
import app.ui.DialogClickListener;
import app.messaging.core.ui.DialogCancelListener;
import app.ui.ActivationManager;
import app.file.Features;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.FeatureFlags.Capability;
import app.tracking.TrackingKey;
import app.extension.smart.util.AutoDeleteHelper;
import app.autodelete.ShortcutHelper;
import app.autodelete.DebugMode;
import app.mms.spam.SpamFeatureFlags;
import app.messaging.action2.ThreadStyleUpdateAction;

import com.android.mms.receiver.SubscriptionStatusReceiver;
import com.android.mms.receiver.SubscriptionStatusReceiver.SimStateListener;
import com.android.mms.ui.MessageUtils;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.ixlalor.hey.ui.NetworkMessageSettingsActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringPreferenceFragment;

/**
 * A collection of all the preferences relating to the messaging app.
 */
public class AllInOneSettingFragment extends SpringPreferenceFragment implements
        OnSharedPreferenceChangeListener, SimStateListener {
    /**
     * Keys are resolved from string resources in onCreate. The preference fields keep their
     * objects after removal from a category, so the update methods can add the same instance back
     * later.
     */
    public String smsDisabledPrefKey;
    public String smsEnabledPrefKey;
    public String basisCategoryPrefKey;
    public PreferenceScreen smsDisabledScreen;
    public PreferenceScreen smsEnabledScreen;
    public PreferenceScreen rcsChatScreen;
    public SwitchPreference sendSoundPreference;
    public String nmsSettingsPrefKey;

    public String identifyPrefKey;

    public PreferenceCategory basisCategory;

    public SwitchPreference identifyPreference;
    public PreferenceScreen nmsSettingsScreen;
    public String classifyPrefKey;
    public SwitchPreference classifyPreference;
    public String autoDeletePrefKey;
    public SwitchPreference autoDeletePreference;
    public String anonymizeOtpPrefKey;
    public SwitchPreference anonymizeOtpPreference;

    public String interceptionPrefKey;
    public PreferenceScreen interceptionScreen;
    public Preference autoRetrieveMmsPreference;
    public Preference autoRetrieveMmsRoamingPreference;
    public Preference deliveryReportsPreference;
    public Preference readReportsPreference;
    public Preference groupMmsPreference;
    public SmscNumberPreference smscNumberPreference;
    public PreferenceScreen smscScreen;
    public Preference manageSimPreference;
    /**
     * Written only by refreshSubscriptionFlags. Both stay false until it first runs, and onCreate
     * runs it before building the tree.
     */
    public boolean groupMmsEnabled = false;
    public boolean readReportsEnabled = false;


    /**
     * Adds or removes the OTP entry in the basis category by capability, and enables it only while
     * identification is on. The findPreference checks make repeated calls harmless: an entry
     * already present is not added twice, and one already gone is not removed again. The identify
     * listener calls this after every change, so the dependency follows the new state.
     */
    public final void updateAnonymizeOtpPreference() {
        if (anonymizeOtpPreference != null) {
            if (!FeatureFlags.isSupported(Capability.OTP_ANONYMIZE)) {
                if (basisCategory != null && basisCategory.findPreference(anonymizeOtpPrefKey) != null) {
                    basisCategory.removePreference(anonymizeOtpPreference);
                }
            } else {
                if (basisCategory != null && basisCategory.findPreference(anonymizeOtpPrefKey) == null) {
                    basisCategory.addPreference(anonymizeOtpPreference);
                }
                boolean status = MessageUtils.isIdentifyEnabled();
                anonymizeOtpPreference.setEnabled(status);
            }
        }
    }

    /**
     * Reads the SMS role, data availability and secondary-user state once, then derives each
     * entry's enabled state from them. Most entries need both SMS and data. For example, with
     * smsEnabled true, dataEnabled true and readReportsEnabled false, delivery reports are enabled
     * but read reports are not.
     */
    public final void updatePreferenceStates() {
        final AddressBook addressBook = AddressBook.getInstance();
        final boolean smsEnabled = addressBook.isSmsEnabled();
        final boolean dataEnabled = addressBook.isDataEnabled(true);
        final boolean isSecondaryUser = Features.isSecondaryUser();
        refreshSubscriptionFlags();
        // Send sound depends only on holding the SMS role, not on data.
        sendSoundPreference.setEnabled(smsEnabled);

        if (rcsChatScreen != null) {
            final boolean enabled = smsEnabled && dataEnabled;
            rcsChatScreen.setEnabled(enabled);
        }

        if (deliveryReportsPreference != null) {
            final boolean isEnabled = smsEnabled && dataEnabled;
            deliveryReportsPreference.setEnabled(isEnabled);
        }
        if (classifyPreference != null) {
            final boolean isEnabled = smsEnabled && dataEnabled;
            classifyPreference.setEnabled(isEnabled);
        }

        if (readReportsPreference != null) {
            final boolean isEnabled = smsEnabled && dataEnabled && readReportsEnabled;
            readReportsPreference.setEnabled(isEnabled);
        }

        if (groupMmsPreference != null) {
            final boolean isEnabled = smsEnabled && dataEnabled && groupMmsEnabled;
            groupMmsPreference.setEnabled(isEnabled);
        }

        if (autoRetrieveMmsPreference != null) {
            final boolean isEnabled = smsEnabled && dataEnabled && !isSecondaryUser;
            autoRetrieveMmsPreference.setEnabled(isEnabled);
        }

        if (autoRetrieveMmsRoamingPreference != null) {
            final boolean isEnabled = smsEnabled && dataEnabled && !isSecondaryUser;
            autoRetrieveMmsRoamingPreference.setEnabled(isEnabled);
        }

        // The 'smsc' and 'smsc_number' preferences are enabled only when SMS is enabled,
        // data is available and the current user is not a secondary user.
        final boolean smscEnabled = smsEnabled && dataEnabled && !isSecondaryUser;

        // The SMSC entries move in and out of this category as the SIM count changes.
        final PreferenceCategory advancedCategory =
                (PreferenceCategory) findPreference(getString(R.string.advanced_category_pref_key));
        // The SIM count chooses the SMSC entry. Exactly one SIM keeps the single-number entry, and
        // more than one keeps the per-SIM screen. With zero SIMs, both are removed, because 0 is
        // neither 1 nor greater than 1.
        final int slotCount = addressBook.getSimCount();
        if (smscNumberPreference != null) {
            // When SMSC editing is not allowed, the number entry is only disabled and stays where
            // it is in the tree.
            if (smscEnabled) {
                if (slotCount == 1) {
                    // The enabled state follows the default subscription's auto-retrieve config.
                    // The subscription id is set so the entry edits that subscription's service
                    // centre.
                    smscNumberPreference.setEnabled(MmsConfig.forSubscription(
                            AddressBook.getInstance().getDefaultSubscriptionId())
                            .isAutoRetrieveEnabled());
                    smscNumberPreference.setSubscriptionId(AddressBook.getInstance()
                            .getDefaultSubscriptionId());
                    advancedCategory.addPreference(smscNumberPreference);
                } else {
                    advancedCategory.removePreference(smscNumberPreference);
                }
            } else {
                smscNumberPreference.setEnabled(false);
            }
        }

        if (smscScreen != null) {
            if (smscEnabled) {
                if (slotCount > 1) {
                    advancedCategory.addPreference(smscScreen);
                } else {
                    advancedCategory.removePreference(smscScreen);
                }
            }

            // Runs whether or not the screen was kept in the category, so a removed screen still
            // carries the current enabled state if it is added back.
            smscScreen.setEnabled(smscEnabled);
        }

        updateNmsSettings();
        updateClassifyPreference();
        if (manageSimPreference != null) {
            // Manage SIM depends on data availability only, not on the SMS role.
            manageSimPreference.setEnabled(AddressBook.getInstance().isDataEnabled(true));
        }
    }


    /**
     * When NMS is unsupported, the entry is removed from the basis category. Otherwise it is
     * enabled only while this app holds the SMS role. Its intent is rebuilt on each call and
     * targets one of two settings activities depending on the NMSv2 capability, so a flag change
     * takes effect on the next resume.
     */
    public final void updateNmsSettings() {
        final boolean isSupported = FeatureFlags.isSupported(Capability.NMS);
        final boolean isDefaultSmsApp = AddressBook.getInstance().isSmsEnabled();
        if (nmsSettingsScreen != null && !isSupported) {
            basisCategory.removePreference(nmsSettingsScreen);
        } else if(nmsSettingsScreen != null) {
            nmsSettingsScreen.setEnabled(isDefaultSmsApp);
            Intent nmsIntent = new Intent();
            if (FeatureFlags.isSupported(Capability.NMSv2)) {
                nmsIntent.setClass(getContext(), NetworkMessageSettingsActivity.class);
            } else {
                nmsIntent.setClass(getContext(), NmsSettingsActivity.class);
            }
            nmsSettingsScreen.setIntent(nmsIntent);
        }
    }

    /**
     * Adds or removes the classification switch by capability, guarded by findPreference so
     * repeated calls neither duplicate nor re-remove it. When supported, the switch is enabled
     * from data availability.
     */
    public final void updateClassifyPreference() {
        if (basisCategory != null && classifyPreference != null) {
            if (!FeatureFlags.isSupported(Capability.CLASSIFY)) {
                if (basisCategory.findPreference(classifyPrefKey) != null) {
                    basisCategory.removePreference(classifyPreference);
                }
            } else {
                if (basisCategory.findPreference(classifyPrefKey) == null) {
                    basisCategory.addPreference(classifyPreference);
                }
                boolean serviceEnabled = AddressBook.getInstance().isDataEnabled(true);
                classifyPreference.setEnabled(serviceEnabled);
            }
        }
    }

    /**
     * Two layouts. When Features.isKitKat is set, the enabled-screen entry is always shown and is
     * disabled while the app already holds the SMS role; tapping it requests the role. Otherwise
     * exactly one of the two entries is shown, chosen by whether the app holds the role, and its
     * summary names the current default SMS app.
     */
    public final void updateDefaultSmsAppPreference() {
        if (Features.isKitKat) {
            basisCategory.addPreference(smsEnabledScreen);
            basisCategory.removePreference(smsDisabledScreen);
            smsEnabledScreen.setEnabled(!AddressBook.getInstance().isSmsEnabled());
            // With the intent cleared, the role request in the click listener is the only action a
            // tap performs.
            smsEnabledScreen.setIntent(null);
            smsEnabledScreen.setOnPreferenceClickListener(preference -> {
                Features.requestSmsRole(getActivity());
                return true;
            });
        } else {
            // Formatted once and used as the summary of whichever entry stays visible.
            final String defaultSmsApp = getString(R.string.default_sms_app,
                    AddressBook.getInstance().getDefaultSmsAppName());
            if (AddressBook.getInstance().isSmsEnabled()) {
                // Make sure we are showing sms_enabled.
                if (basisCategory.findPreference(smsEnabledPrefKey) == null) {
                    basisCategory.addPreference(smsEnabledScreen);
                }
                basisCategory.removePreference(smsDisabledScreen);
                smsEnabledScreen.setSummary(defaultSmsApp);
            } else {
                // Make sure we are showing sms_disabled.
                if (basisCategory.findPreference(smsDisabledPrefKey) == null) {
                    basisCategory.addPreference(smsDisabledScreen);
                }
                basisCategory.removePreference(smsEnabledScreen);
                smsDisabledScreen.setSummary(defaultSmsApp);
            }
        }
    }

    /**
     * Checks whether group MMS or read reports should be shown in settings.
     */
    public final void refreshSubscriptionFlags() {
        // counts[0] counts subscriptions whose config reports hasSubscriptionEnabled; counts[1]
        // counts those whose bundle sets enableMMSReadReports. An array is used because the lambda
        // cannot assign captured locals. For example, two subscriptions with read reports on only
        // one give readReportsEnabled true. With no subscriptions, both flags end up false.
        final int[] counts = new int[2];
        AddressBook.forEachSubscription(subId -> {
            final MmsConfig config = MmsConfig.forSubscription(subId);
            if (config.hasSubscriptionEnabled()) {
                counts[0]++;
            }
            if (config.bundle.getBoolean("enableMMSReadReports", false)) {
                counts[1]++;
            }
        });
        groupMmsEnabled = counts[0] > 0;
        readReportsEnabled = counts[1] > 0;
    }

    /**
     * When the capability is unsupported, the switch is removed. Otherwise the switch is enabled
     * only while classification is on. Turning classification off stops auto delete through the
     * helper. Auto delete is started only when the caller passes enable true and the auto-delete
     * flag is on. onCreate and onResume pass false, so only the classification click in
     * onPreferenceTreeClick can start it.
     */
    public final void updateAutoDeletePreference(boolean enable) {
        if (autoDeletePreference != null) {
            if (!FeatureFlags.isSupported(Capability.AUTO_DELETE)) {
                if (basisCategory != null && basisCategory.findPreference(autoDeletePrefKey) != null) {
                    basisCategory.removePreference(autoDeletePreference);
                }
            } else {
                final boolean isEnabled = FeatureFlags.isEnabled(Capability.CLASSIFY);
                autoDeletePreference.setEnabled(isEnabled);
                if (isEnabled) {
                    if (enable && FeatureFlags.isEnabled(Capability.AUTO_DELETE)) {
                        AutoDeleteHelper.enable(getActivity().getApplicationContext());
                    }
                } else {
                    AutoDeleteHelper.disable(getActivity().getApplicationContext());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Back from the permission settings: sync the identify switch with the permission state.
        if (requestCode == 200) {

            // The field can be null here if the fragment was recreated before this result arrived,
            // so the switch is looked up again.
            if (identifyPreference == null) {
                identifyPrefKey = getString(R.string.identify_pref_key);
                identifyPreference = (SwitchPreference) findPreference(identifyPrefKey);
            }

            // With write-settings permission, the read status is stored and shown unchanged.
            // Without it, both the stored flag and the switch are set to the inverse of the read
            // status.
            final boolean hasPermission = Features.canWriteSettings();
            final boolean status = MessageUtils.isIdentifyEnabled();
            Logger.log("Mms", "onActivityResult from setting activity: identifyStatus = "
                    + status + " hasPermission =  " + hasPermission);
            if (hasPermission) {
                MessageUtils.setIdentifyEnabled(status);
                identifyPreference.setChecked(status);
            } else {
                MessageUtils.setIdentifyEnabled(!status);
                identifyPreference.setChecked(!status);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removal in onDetach, so onSimStateChanged only arrives while the fragment is
        // attached.
        SubscriptionStatusReceiver.addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the tree is built so the read-report and group-MMS removals below use
        // current subscription data.
        refreshSubscriptionFlags();
        PreferenceManager preferenceManager = getPreferenceManager();
        ((AppContext) AppHolder.instance).startupTask.run();
        // Must precede addPreferencesFromResource so the inflated preferences read and write this
        // file rather than the default one.
        preferenceManager.setSharedPreferencesName("bugle_prefs");
        addPreferencesFromResource(R.xml.preferences_application_oneplus);

        smsDisabledPrefKey = getString(R.string.sms_disabled_pref_key);
        smsDisabledScreen = (PreferenceScreen) findPreference(smsDisabledPrefKey);
        smsEnabledPrefKey = getString(R.string.sms_enabled_pref_key);
        smsEnabledScreen = (PreferenceScreen) findPreference(smsEnabledPrefKey);

        nmsSettingsPrefKey = getString(R.string.nms_settings_pref_key);
        nmsSettingsScreen = (PreferenceScreen) findPreference(nmsSettingsPrefKey);

        basisCategoryPrefKey = getString(R.string.pref_key_basis_settings);
        basisCategory = (PreferenceCategory) findPreference(basisCategoryPrefKey);
        rcsChatScreen = (PreferenceScreen) findPreference(getString(R.string.rcs_chat_key));
        sendSoundPreference =
                (SwitchPreference) findPreference(getString(R.string.send_sound_pref_key));

        identifyPrefKey = getString(R.string.identify_pref_key);
        identifyPreference = (SwitchPreference) findPreference(identifyPrefKey);
        classifyPrefKey = getString(R.string.classify_pref_key);
        classifyPreference = (SwitchPreference) findPreference(classifyPrefKey);
        autoDeletePrefKey = getString(R.string.pref_key_auto_delete);
        autoDeletePreference = (SwitchPreference) findPreference(autoDeletePrefKey);
        anonymizeOtpPrefKey = getString(R.string.pref_key_anonymize_otp);
        anonymizeOtpPreference = (SwitchPreference) findPreference(anonymizeOtpPrefKey);

        // The click listener runs after the switch has toggled. While MessageUtils reports auto
        // delete on, a confirmation dialog is shown, and a negative answer unchecks the switch.
        // Otherwise the setting is stored as off and the helper stops auto delete.
        if (autoDeletePreference != null) {
            autoDeletePreference.setOnPreferenceClickListener(preference -> {
                if (MessageUtils.isAutoDeleteEnabled()) {
                    MessageUtils.showAutoDeleteDialog(getActivity(),
                            status -> {
                                if (!status) {
                                    autoDeletePreference.setChecked(false);
                                }
                            });
                } else {
                    MessageUtils.setAutoDeleteEnabled(false);
                    AutoDeleteHelper.disable(getActivity().getApplicationContext());
                }
                return true;
            });
        }

        deliveryReportsPreference = findPreference(getString(R.string.app_delivery_reports_pref_key));
        final PreferenceCategory messagingCategory =
                (PreferenceCategory) findPreference(getString(R.string.mms_messaging_category_pref_key));
        readReportsPreference = findPreference(getString(R.string.app_read_reports_pref_key));
        if (!readReportsEnabled && readReportsPreference != null) {
            messagingCategory.removePreference(readReportsPreference);
        }
        autoRetrieveMmsPreference =
                findPreference(getString(R.string.app_auto_retrieve_mms_pref_key));
        autoRetrieveMmsRoamingPreference = findPreference(
                getString(R.string.app_auto_retrieve_mms_when_roaming_pref_key));
        // Secondary users get both auto-retrieve entries disabled with an explanatory summary.
        // updatePreferenceStates keeps them disabled through its !isSecondaryUser term.
        if(Features.isSecondaryUser()){
            autoRetrieveMmsPreference.setEnabled(false);
            autoRetrieveMmsRoamingPreference.setEnabled(false);
            autoRetrieveMmsPreference.setSummary(R.string.not_allow_in_secondary_user);
            autoRetrieveMmsRoamingPreference.setSummary(R.string.not_allow_in_secondary_user);
        }
        groupMmsPreference =
                findPreference(getString(R.string.group_mms_pref_key));
        if (!groupMmsEnabled && groupMmsPreference != null) {
            messagingCategory.removePreference(groupMmsPreference);
        }

        final PreferenceCategory advancedCategory =
                (PreferenceCategory) findPreference(getString(R.string.advanced_category_pref_key));
        final Preference wirelessAlertsPref = findPreference(getString(R.string.wireless_alerts_key));
        if (wirelessAlertsPref != null) {
            // Opens cell broadcast settings. If no activity handles the intent, the failure is
            // logged and the click still counts as handled.
            wirelessAlertsPref.setOnPreferenceClickListener(preference -> {
                try {

                    startActivity(ActivationManager.getInstance().cellBroadcastSettingsIntent());
                } catch (final ActivityNotFoundException e) {

                    Logger.error("MessagingApp", "Failed to launch wireless alerts activity", e);
                }
                return true;
            });
        }
        final Preference omacpPref = findPreference(getString(R.string.omacp_configuration_key));
        if (omacpPref != null) {
            // Removed when OMACP is unsupported. Otherwise a tap launches the configuration
            // intent, with the same logging when no activity can handle it.
            if (!FeatureFlags.isSupported(Capability.OMACP)) {
                advancedCategory.removePreference(omacpPref);
            } else {
                omacpPref.setOnPreferenceClickListener(preference -> {
                    try {

                        startActivity(ActivationManager.getInstance().configureMessageIntent(-1));
                    } catch (final ActivityNotFoundException e) {
                        Logger.error("MessagingApp", "Failed to launch OMACP message activity", e);
                    }
                    return true;
                });
            }
        }


        boolean addSmscNumberPref;
        boolean addSmscScreenPref;
        final AddressBook addressBook = AddressBook.getInstance();
        final int slotCount = addressBook.getSimCount();
        addSmscNumberPref = !Features.isSecondaryUser() && slotCount == 1;
        addSmscScreenPref = !Features.isSecondaryUser() && slotCount != 1;

        final String smscNumberKey = getString(R.string.smsc_pref_key);
        final String smscScreenKey = getString(R.string.smsc_screen_pref_key);
        smscNumberPreference = (SmscNumberPreference)findPreference(smscNumberKey);
        smscScreen = (PreferenceScreen)findPreference(smscScreenKey);

        if (smscNumberPreference != null) {
            if (addSmscNumberPref) {
                smscNumberPreference.setEnabled(MmsConfig.forSubscription(
                        AddressBook.getInstance().getDefaultSubscriptionId())
                        .isAutoRetrieveEnabled());
                smscNumberPreference.setSubscriptionId(AddressBook.getInstance()
                        .getDefaultSubscriptionId());
            } else {
                advancedCategory.removePreference(smscNumberPreference);
            }
        }

        if (smscScreen != null) {
            if (addSmscScreenPref) {
                smscScreen.setEnabled(slotCount > 0);
                // Each SIM has its own service centre: the entry asks for the SIM and opens its settings.
                smscScreen.setOnPreferenceClickListener(preference -> {
                    final java.util.ArrayList<Integer> subIds = new java.util.ArrayList<>();
                    final java.util.ArrayList<String> titles = new java.util.ArrayList<>();
                    AddressBook.forEachSlot(subId -> {
                        subIds.add(subId);
                        titles.add(getString(R.string.sim_settings_title, AddressBook.forSlot(subId).getSlotIndex() + 1));
                    });
                    new AlertDialog.Builder(requireContext()).setTitle(preference.getTitle())
                            .setItems(titles.toArray(new String[0]), (dialog, which) -> ActivationManager.getInstance()
                                    .openPerSubscriptionSettings(requireContext(), subIds.get(which), titles.get(which)))
                            .show();
                    return true;
                });
            } else {
                advancedCategory.removePreference(smscScreen);
            }
        }

        // Outside debug mode, the debug entry is removed from the root screen. In debug mode it
        // opens the MMS config debug screen.
        if (!DebugMode.isDebug()) {
            Preference debugPreference;
            debugPreference = findPreference(getString(R.string.debug_pref_key));
            PreferenceScreen screen = getPreferenceScreen();
            screen.removePreference(debugPreference);
        } else {
            findPreference(getString(R.string.debug_pref_key)).setOnPreferenceClickListener(preference -> {
                ActivationManager.getInstance().openDebugMmsConfig(requireContext());
                return true;
            });
        }

        // Kept only when SIM message management is supported. Its enabled state is set later from
        // data availability.
        manageSimPreference = findPreference(getString(R.string.manage_sim_pref_key));
        if (manageSimPreference != null) {
            if (FeatureFlags.isSupported(Capability.SIM_MESSAGE)) {
                manageSimPreference.setOnPreferenceClickListener(preference -> {
                    try {
                        startActivity(ActivationManager.getInstance().simManageIntent(getContext()));
                    } catch (final ActivityNotFoundException e) {
                        Logger.error("MessagingApp", "Failed to launch manage sim message activity", e);
                    }
                    return true;
                });
            } else {
                advancedCategory.removePreference(manageSimPreference);
            }
        }

        interceptionPrefKey = getString(R.string.interception_settings_pref_key);
        interceptionScreen = (PreferenceScreen) findPreference(interceptionPrefKey);
        // The action launched depends on whether the white-keyword spam feature is on; each branch
        // starts one of two intent actions.
        interceptionScreen.setOnPreferenceClickListener(preference -> {
            final Intent interceptIntent = new Intent();
            if (SpamFeatureFlags.isWhiteKeywordEnabled()) {
                interceptIntent.setAction("com.ixlalor.mms.action.INTERCEPT_SETTING_MAIN");
            } else {
                interceptIntent.setAction("com.ixlalor.security.action.INTERCEPT_SET");
            }
            startActivity(interceptIntent);
            return true;
        });
        // Sets the initial default-SMS layout. onResume repeats this because the role can change
        // while the screen is in the background.
        updateDefaultSmsAppPreference();

        // When identification is unsupported, the switch is removed. Otherwise the click handler
        // follows one of two flows.
        if (basisCategory != null && identifyPreference != null) {
            if (!FeatureFlags.isSupported(Capability.IDENTIFY)) {
                if (basisCategory.findPreference(identifyPrefKey) != null) {
                    basisCategory.removePreference(identifyPreference);
                }
            } else {
                identifyPreference.setOnPreferenceClickListener((final Preference preference) -> {

                    // In this flow, identification is handled through a permission dialog. When
                    // showPermissionDialog returns false, the identify agreement is synced and the
                    // current status is written to settings under the identify key.
                    if (FeatureFlags.soipCapable) {

                        final boolean status = MessageUtils.isIdentifyEnabled();
                        final String key = getContext()
                                .getResources()
                                .getString(R.string.identify_pref_key);
                        if (!MessageUtils.showPermissionDialog(getActivity(),
                                true, new IdentifyPermissionListener(this))) {
                            ((AppContext) AppHolder.instance).identifyAgreement.sync();
                            Logger.log(3, "Mms",
                                    "Global Setting: put iKey in the setting = " + status);
                            MessageUtils.putSettingBoolean(key, status);
                        }
                        return true;
                    }

                    // The switch has already toggled, so true means the user is turning
                    // identification on, which first requires agreement.
                    if(MessageUtils.isIdentifyEnabled()) {
                        final FragmentActivity activity = getActivity();
                        // On agreement with write-settings permission, the agreement, network
                        // recognition and identification are all stored as on. Without the
                        // permission, setEnabled(true) is stored and write-settings access is
                        // requested from this fragment. On refusal, the switch is unchecked and
                        // everything is stored as off. Either way, the OTP entry is refreshed and
                        // the answer is posted to agreementEvents.
                        MessageUtils.PermissionGrantListener listener = (status) -> {
                            if(status) {
                                Logger.log(4, "Mms", "User agree to turn on sms identify.");
                                if(Features.canWriteSettings()) {
                                    MessageUtils.setSmsIdentifyAgreement(true);
                                    MessageUtils.setNetworkRecognizeOn(true);
                                    MessageUtils.setIdentifyEnabled(true);
                                } else {
                                    MessageUtils.setEnabled(true);
                                    ActivationManager.getInstance()
                                            .requestWriteSettings(this);
                                }
                            } else {
                                Logger.log(4, "Mms", "User not agree to turn on sms identify.");
                                MessageUtils.setSmsIdentifyAgreement(false);
                                identifyPreference.setChecked(false);
                                MessageUtils.setIdentifyEnabled(false);
                            }
                            updateAnonymizeOtpPreference();
                            ((AppContext) AppHolder.instance).agreementEvents.post(status);
                        };

                        // The instanceof test is false only when getActivity() returned null, so
                        // no dialog appears while detached.
                        if(activity instanceof FragmentActivity) {
                            FragmentManager fragmentManager =
                                    activity.getSupportFragmentManager();
                            // The tag check keeps repeated taps from stacking a second agreement
                            // dialog.
                            if (fragmentManager.findFragmentByTag("agreement_dialog_tag")
                                    == null) {
                                DialogFragment agreementDialog = new MessageUtils.AgreementDialogFragment(activity,
                                        listener);
                                agreementDialog.show(fragmentManager, "agreement_dialog_tag");
                                // Made non-cancelable, so the dialog closes only through its own
                                // buttons.
                                agreementDialog.setCancelable(false);
                            }
                        }
                    } else {
                        // Turning the switch off needs no agreement: the flags are cleared
                        // directly and the OTP entry is refreshed.
                        Logger.log(4, "Mms", "User turn off sms identify.");
                        MessageUtils.setSmsIdentifyAgreement(false);
                        MessageUtils.setIdentifyEnabled(false);
                        updateAnonymizeOtpPreference();
                    }

                    return true;
                });
            }
        }

        updateClassifyPreference();
        // Passing false re-evaluates the auto-delete entry without ever starting auto delete from
        // screen creation.
        updateAutoDeletePreference(false);
        updateNmsSettings();
        if (manageSimPreference != null) {
            manageSimPreference.setEnabled(AddressBook.getInstance().isDataEnabled(true));
        }
        // The RCS chat entry is removed outright when RCS is off. Otherwise updatePreferenceStates
        // only toggles its enabled state.
        if (!RcsApiInitController.getRcsEnableState() && rcsChatScreen != null) {
            basisCategory.removePreference(rcsChatScreen);
        }

        // Auto delete stored as on, but without its agreement, is shown unchecked.
        final boolean autoDeleteStatus = MessageUtils.isAutoDeleteEnabled();
        final boolean agreementStatus = MessageUtils.isAgreementAutoDelete();
        if (autoDeleteStatus && !agreementStatus) {
            autoDeletePreference.setChecked(false);
        }

        // On each tap, the stored rich-media flag is flipped. If it is now on, the switch is
        // checked and a non-cancelable dialog is shown whose buttons report to SoipDialogListener.
        // Otherwise the flag is flipped a second time before returning.
        if (FeatureFlags.isSoipEnabled()) {
            SwitchPreference richMessagePreference = (SwitchPreference) findPreference(
                    this.getString(R.string.rich_media_message_soip_pref_key));
            richMessagePreference.setOnPreferenceClickListener(preference -> {
                MessageUtils.setRichMediaSoipEnabled(
                        !MessageUtils.isRichMediaSoipEnabled());
                if (MessageUtils.isRichMediaSoipEnabled()) {
                    richMessagePreference.setChecked(
                            MessageUtils.isRichMediaSoipEnabled());

                    Context context = getActivity();
                    SoipDialogListener dialogListener = new SoipDialogListener(this,
                            richMessagePreference);
                    context.getResources();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.soip_dialog_text);
                    builder.setMessage(R.string.soip_register_text);
                    builder.setPositiveButton(R.string.disable, new DialogClickListener(dialogListener));
                    builder.setNegativeButton(android.R.string.cancel,
                            new DialogCancelListener(dialogListener));
                    builder.setCancelable(false);
                    builder.show();
                    return true;
                }
                MessageUtils.setRichMediaSoipEnabled(
                        !MessageUtils.isRichMediaSoipEnabled());

                return true;
            });
        } else {
            // Without SOIP, the whole feature category is removed from the root screen.
            PreferenceCategory indiaSoip = (PreferenceCategory) findPreference(
                    this.getString(R.string.india_feature_pref_key));
            PreferenceScreen screen = this.getPreferenceScreen();
            screen.removePreference(indiaSoip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the SIM listener registration made in onAttach.
        SubscriptionStatusReceiver.removeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The default-SMS entries are left to the superclass. The classification switch is matched
        // by the literal key "classify_message", not by classifyPrefKey.
        // super.onPreferenceTreeClick runs for every preference, so standard click handling still
        // applies.
        if (preference.getKey().equals(smsDisabledPrefKey)
                || preference.getKey().equals(smsEnabledPrefKey)) {
            // Nothing to do here for the default SMS app entries.
        } else if ("classify_message".equals(preference.getKey() )) {
            SwitchPreference switchPreference = (SwitchPreference)preference;
            // A checked switch means classification was just turned on, which starts a thread
            // style update.
            if(switchPreference.isChecked()){
                new ThreadStyleUpdateAction().start();
            }

            // Passing true here is the only path that can start auto delete. The shortcut
            // observer, if one exists, is then told conversations changed.
            updateAutoDeletePreference(true);
            ShortcutHelper.ConversationObserver shortcutObserver = ShortcutHelper.observer;
            if (shortcutObserver != null) {
                shortcutObserver.onChange(false);
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Make sure we are showing/hiding the proper default sms app preference, as it might
        // have been changed while we were in background.
        updateDefaultSmsAppPreference();
        // The default-SMS layout is updated first, then enabled states, then auto delete and the
        // OTP entry, which depend on flags these may read.
        updatePreferenceStates();
        updateAutoDeletePreference(false);
        updateAnonymizeOtpPreference();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The on/off value reported comes from FeatureFlags.isEnabled, not from the changed
        // sharedPreferences. The last two branches check isAdded before calling getString, because
        // resolving a resource needs an attached fragment. The first two compare against keys
        // cached in onCreate.
        if(key.equals(identifyPrefKey)){
            boolean open = FeatureFlags.isEnabled(Capability.IDENTIFY);

            ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_SETTING,
                    TrackingKey.LABEL_IDENTIFICATION_SWITCH,
                    (open ? TrackingKey.VALUE_SWITCH_ON :
                            TrackingKey.VALUE_SWITCH_OFF));
        } else if(key.equals(classifyPrefKey)) {
            boolean open = FeatureFlags.isEnabled(Capability.CLASSIFY);
            ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_SETTING,
                    TrackingKey.LABEL_CLASSIFICATION_SWITCH, (open ?
                            TrackingKey.VALUE_SWITCH_ON : TrackingKey.VALUE_SWITCH_OFF));
        } else if (isAdded() && key.equals(getString(R.string.rich_media_message_soip_pref_key))) {
            boolean open = FeatureFlags.isEnabled(Capability.INDIA_SOIP);

            ReportAction.reportEvent(TrackingKey.TAG_SOIP_SETTING_FEATURE,
                    TrackingKey.LABEL_SOIP_FEATURE,
                    (open ? TrackingKey.VALUE_SOIP_SETTING_ON :
                            TrackingKey.VALUE_SOIP_SETTING_OFF));
        } else if (isAdded() && key.equals(getString(R.string.auto_archive_otp_pref_key))) {

            boolean open = FeatureFlags.isEnabled(Capability.OTP_ARCHIVE);

            ReportAction.reportEvent(TrackingKey.TAG_SOIP_SETTING_FEATURE,
                    TrackingKey.LABEL_SOIP_OTP_ARCHIVE,
                    (open ? TrackingKey.VALUE_SOIP_SETTING_ON :
                            TrackingKey.VALUE_SOIP_SETTING_OFF));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final PreferenceScreen screen = getPreferenceScreen();
        // Registered in onStart and unregistered in onStop, so only changes made while the screen
        // is started are reported.
        screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        final PreferenceScreen screen = getPreferenceScreen();
        screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSimStateChanged(String simState) {
        // Any SIM state change re-runs the full refresh, including the SMSC entry choice that
        // depends on SIM count.
        updatePreferenceStates();
    }
}
