/*
 * Builds the spam-interception settings screen. The activity only installs the nested fragment.
 * The fragment binds an interception switch, a block-notification switch, an ad-type screen and an
 * update row for the spam-filter data. A shared `status` value is written by the switch handlers,
 * the update click listener, a local broadcast receiver, a timeout handler and a settings
 * listener. Those writers then call updateUpdateStatus, which posts to the main handler and
 * redraws the update row from `status`. With FeatureFlags.tmsDisabled set, the tms category is
 * removed and no receiver or listener is created, and onDestroy checks the same flag before
 * unregistering.
 */
package com.android.mms.ui.appsettings;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.ui.ActivationManager;
import app.file.Features;
import app.file.FeatureFlags;
import app.file.MainHandler;
import app.file.PreferenceStore;
import app.mms.spam.SpamFeatureFlags;
import app.autodelete.InterceptSettings;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.SpringPreferenceFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UnknownFormatFlagsException;

public class InterceptSettingActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace rather than add keeps a single fragment in the content view. This runs on every
        // onCreate, including after the activity is recreated.
        final InterceptSettingsFragment fragment = new InterceptSettingsFragment();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content,fragment);
        transaction.commit();
    }

    /**
     * Handles changes for both switches through onPreferenceChange. Each change returns true, so
     * the new value is stored at once, and dialog buttons later overwrite it through setChecked.
     */
    public static class InterceptSettingsFragment extends SpringPreferenceFragment
            implements Preference.OnPreferenceChangeListener {
        public String tmsSettingsKey;
        public String tmsInterceptKey;
        public String adTypeKey;
        public String tmsUpdateKey;
        public String blockNotificationKey;
        public String blockNumberKey;
        public String blackKeywordKey;
        public String whiteKeywordKey;

        public SwitchPreference interceptSwitch;
        public UpdatePreference updatePreference;
        public PreferenceScreen adTypeScreen;
        public SwitchPreference blockNotificationSwitch ;

        public PreferenceCategory tmsCategory;

        /**
         * Starts as INIT only when tms is enabled. Otherwise it stays null, and the tmsDisabled
         * guard in updateUpdateStatus keeps the switch statements from reading it.
         */
        public UpdateStatus status;

        public InterceptSettings.SettingsListener modeListener;
        public StatusReceiver statusReceiver;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Points this screen at the default shared-preferences file, so the switches persist
            // where PreferenceManager defaults are read.
            getPreferenceManager().setSharedPreferencesName(
                    PreferenceManager.getDefaultSharedPreferencesName(getContext()));
            addPreferencesFromResource(R.xml.preferences_intercept_setting);

            tmsSettingsKey = getString(R.string.pref_key_tms_settings);
            tmsInterceptKey = getString(R.string.pref_key_tms_intercept_switch);
            tmsUpdateKey = getString(R.string.pref_key_tms_update);
            adTypeKey = getString(R.string.pref_key_tms_ad_type);
            blockNotificationKey = getString(R.string.pref_key_block_notification_switch);
            blockNumberKey = getString(R.string.pref_key_block_number);
            blackKeywordKey = getString(R.string.pref_key_block_black_keyword);
            whiteKeywordKey = getString(R.string.pref_key_block_white_keyword);

            // The XML must declare each key with exactly these preference types. A wrong type
            // fails the cast, and a missing switch or update row fails at the listener calls
            // below.
            tmsCategory = (PreferenceCategory) findPreference(tmsSettingsKey);
            interceptSwitch = (SwitchPreference) findPreference(tmsInterceptKey);
            updatePreference = (UpdatePreference) findPreference(tmsUpdateKey);
            adTypeScreen = (PreferenceScreen) findPreference(adTypeKey);
            blockNotificationSwitch = (SwitchPreference) findPreference(blockNotificationKey);

            final PreferenceScreen blockNumberScreen = (PreferenceScreen) findPreference(blockNumberKey);
            final PreferenceScreen keyWordScreen = (PreferenceScreen) findPreference(blackKeywordKey);
            final PreferenceScreen whiteKeyWordScreen = (PreferenceScreen) findPreference(whiteKeywordKey);

            interceptSwitch.setOnPreferenceChangeListener(this);
            blockNotificationSwitch.setOnPreferenceChangeListener(this);
            updatePreference.setOnClickListener(updateClickListener);

            // When tms is disabled, statusReceiver and modeListener stay null. That is why
            // onDestroy checks the same flag before unregistering them.
            if (FeatureFlags.tmsDisabled) {
                getPreferenceScreen().removePreference(tmsCategory);
            } else {
                status = UpdateStatus.INIT;
                statusReceiver = new StatusReceiver();
                // The second argument is not used. An enabled mode resets the row to INIT, and a
                // disabled mode shows UPDATE_DISABLE. Both the update row and the ad-type screen
                // are then refreshed.
                modeListener = (enable, ignored) -> {
                    Logger.log(3, "Mms", "CurrentMode = " + status +
                            "\t switch to " + enable);
                    status = enable ? UpdateStatus.INIT : UpdateStatus.UPDATE_DISABLE;
                    updateUpdateStatus();
                    updateAdTypeEnabled();
                };
            }

            if (!FeatureFlags.tmsDisabled) {
                // Register tms update broadcast receiver.
                final IntentFilter filter = new IntentFilter("com.ixlalor.mms.action.UPDATE_TMS_STATUS");
                LocalBroadcastManager.getInstance(getContext())
                        .registerReceiver(statusReceiver, filter);
                // The listener is added only when the telephony table is unavailable. In the other
                // case setInterceptEnabled updates `status` itself, so the two paths cover
                // opposite flag values.
                if (!SpamFeatureFlags.telephonyTableAvailable) {
                    InterceptSettings.listeners.add(modeListener);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Returning from the permission settings screen.
            if (requestCode == 200) {
                // The switch is looked up again if the field is null, so setChecked below has a
                // target.
                if (blockNotificationSwitch == null) {
                    blockNotificationKey = getString(R.string.pref_key_block_notification_switch);
                    blockNotificationSwitch = (SwitchPreference) findPreference(blockNotificationKey);
                }
                final boolean hasPermission = Features.canWriteSettings();
                final boolean identifyStatus = MessageUtils.isIdentifyEnabled();
                Logger.i("Mms", "onActivityResult from setting activity: identifyStatus = "
                        + identifyStatus + " hasPermission =  " + hasPermission);
                // The value is re-read here. With permission, it is flipped: identify off becomes
                // on, and the switch is checked. Without permission, the old value is written back
                // and the switch rolls back to it, undoing the toggle that onPreferenceChange
                // already accepted.
                if (hasPermission) {
                    MessageUtils.setIdentifyEnabled(!identifyStatus);
                    blockNotificationSwitch.setChecked(!identifyStatus);
                } else {
                    MessageUtils.setIdentifyEnabled(identifyStatus);
                    blockNotificationSwitch.setChecked(identifyStatus);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (!FeatureFlags.tmsDisabled) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
                InterceptSettings.listeners.remove(modeListener);
            }
        }

        @Override
        public boolean onPreferenceChange(final Preference preference, Object newValue) {
            // The cast assumes only the two switches use this listener, so newValue is always a
            // Boolean.
            final boolean newBoolValue = (boolean) newValue;
            if (preference.getKey().equals(tmsInterceptKey)) {
                // If smart spam is already on, the tap can only mean turning it off, which needs
                // no consent. Turning it on requires the dialog, which cannot be cancelled, so one
                // of the two buttons always decides the final state.
                if (InterceptSettings.isSmartSpamEnabled()) {
                    setInterceptEnabled(false);
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.intercept_dialog_title);
                    builder.setMessage(R.string.intercept_dialog_body);
                    builder.setPositiveButton(R.string.intercept_button_agree,
                            (dialog, which) ->
                                    setInterceptEnabled(true));
                    builder.setNegativeButton(R.string.intercept_button_disagree,
                            (dialog, which) ->
                                    setInterceptEnabled(false));
                    builder.setCancelable(false);
                    builder.show();
                    return true;
                }

            } else if (preference.getKey().equals(blockNotificationKey)) {
                // Only with the telephony table does this setting need system write-settings
                // permission. "Go to setting" leads back through onActivityResult with code 200.
                // "Dismiss" stores and shows the opposite of the requested value, which is the
                // state before the tap.
                if (SpamFeatureFlags.telephonyTableAvailable) {
                    if (!Features.canWriteSettings()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.spam_notification_title);
                        builder.setMessage(R.string.description_notification_loss_setting_permission);
                        builder.setPositiveButton(R.string.option_go_to_setting,
                                (dialog, which) ->
                                        ActivationManager.getInstance().requestWriteSettings(this));
                        builder.setNegativeButton(R.string.dismiss,
                                (dialog, which) ->
                                        setBlockNotification(!newBoolValue));
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        setBlockNotification(newBoolValue);
                    }
                } else {
                    setBlockNotification(newBoolValue);
                }
            }
            return true;
        }

        /**
         * Stores the choice under "TMS_intercept" and mirrors it on the switch. The update row is
         * redrawn here only when the telephony table is available; otherwise modeListener does
         * that.
         */
        public final void setInterceptEnabled(boolean enable) {
            if (interceptSwitch != null) {
                InterceptSettings.setInterceptStatus("TMS_intercept", enable);
                interceptSwitch.setChecked(enable);
            }
            if (SpamFeatureFlags.telephonyTableAvailable) {
                Logger.log(3, "Mms", "Click switch " + "to update mode  = " + status +
                        "\t switch to " + enable);
                status = enable ? UpdateStatus.INIT : UpdateStatus.UPDATE_DISABLE;
                updateUpdateStatus();
                updateAdTypeEnabled();
            }
        }

        /**
         * Stores the choice under "blocking_notification" and mirrors it on the switch. Both steps
         * are skipped if the switch was never found.
         */
        public final void setBlockNotification(boolean enable) {
            if (blockNotificationSwitch != null) {
                InterceptSettings.setInterceptStatus("blocking_notification", enable);
                blockNotificationSwitch.setChecked(enable);
            }
        }

        public final void updateAdTypeEnabled() {
            // The work is posted to the main handler and may run after the fragment detaches. The
            // isAdded check stops the update in that case.
            MainHandler.handler.post(() -> {
                if (adTypeScreen != null && !FeatureFlags.tmsDisabled && isAdded()) {
                    adTypeScreen.setEnabled(InterceptSettings.isSmartSpamEnabled());
                }
            });
        }

        /**
         * Update the summary of the Mode.
         * Preference.
         */
        public final void updateUpdateStatus() {
            // isAdded also matters here because getString needs the fragment to be attached.
            MainHandler.handler.post(() -> {
                if (updatePreference != null && !FeatureFlags.tmsDisabled && isAdded()) {
                    // create description.
                    String info;
                    final Preference preference = updatePreference;
                    final UpdateStatus currentMode = status;
                    // The stored value defaults to -1 when no update time was saved. That gives a
                    // date at the 1970 epoch, which never matches today, so the dated summary is
                    // shown.
                    final long currentUpdateMillis = PreferenceStore.getInstance().getLong(
                            "last_update_tms_sdk_millis", -1L);
                    final Date currentUpdateTime = new Date(currentUpdateMillis);
                    Logger.i("Mms-tms", "get the Current Update Time = " + currentUpdateTime);
                    switch (currentMode) {
                        case UPDATE_DISABLE:
                            info = getString(R.string.tms_update_status_disable);
                            break;
                        case INIT:
                            if (InterceptSettings.isSmartSpamEnabled()) {
                                final Date now = new Date(System.currentTimeMillis());
                                final Calendar updateDay = Calendar.getInstance();
                                updateDay.setTime(currentUpdateTime);
                                final Calendar today = Calendar.getInstance();
                                today.setTime(now);
                                // The check counts as today only on the same era, year and day of
                                // year in the default time zone. An update at 23:50 yesterday
                                // therefore shows the dated text, not "today".
                                if (updateDay.get(Calendar.ERA) == today.get(Calendar.ERA)
                                        && updateDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                                        && updateDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                                    info = getString(R.string.tms_update_status_today);
                                } else {
                                    // The pattern and locale are fixed, so the date reads as
                                    // year/month/day with ASCII digits whatever the user's locale
                                    // is.
                                    info = getString(R.string.tms_update_status_YY_MM_DD,
                                            new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                                                    .format(currentUpdateTime));
                                }
                            } else {
                                info = getString(R.string.tms_update_status_disable);
                            }
                            break;
                        case SUCCESS:
                            info = getString(R.string.tms_update_status_success);
                            break;
                        case NETWORK_ERROR:
                            info = getString(R.string.tms_update_status_network_error);
                            break;
                        case UPDATING:
                            info = getString(R.string.tms_update_status_updating);
                            break;
                        case UNKNOWN_ERROR:
                            info = getString(R.string.tms_update_status_unknow_error);
                            break;
                        default:
                            throw new UnknownFormatFlagsException("UnKnown flag.");
                    }
                    Logger.log(3, "Mms", "Get subString = " + info + "\t CurrentMode = " + currentMode);
                    preference.setSummary(info);
                    // if current summary is for update. show text view for click click. Otherwise not.
                    switch (status) {
                        case SUCCESS:
                            updatePreference.setVisibility(View.GONE);
                            break;
                        case UPDATE_DISABLE:
                        case INIT:
                        case NETWORK_ERROR:
                        case UNKNOWN_ERROR:
                            updatePreference.setVisibility(View.VISIBLE);
                            break;
                        case UPDATING:
                            updatePreference.setVisibility(View.GONE);
                            break;
                        default:
                            throw new UnknownFormatFlagsException("UnKnown flag.");
                    }
                    // The row is clickable only while smart spam is on, even when it is visible.
                    updatePreference.setEnabled(InterceptSettings.isSmartSpamEnabled());
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-reads both switches on every resume because the stored values may have changed
            // while away. The source depends on the telephony flag, matching the one that
            // onPreferenceChange writes to.
            if (interceptSwitch != null) {
                interceptSwitch.setChecked(
                        SpamFeatureFlags.telephonyTableAvailable
                                ? MessageUtils.isSmartSpamSwitchOn()
                                : InterceptSettings.isSmartSpamEnabled());
            }
            if (blockNotificationSwitch != null) {
                blockNotificationSwitch.setChecked(
                        SpamFeatureFlags.telephonyTableAvailable
                                ? MessageUtils.isIdentifyEnabled()
                                : InterceptSettings.isSpamNotificationEnabled());
            }
            updateAdTypeEnabled();
            updateUpdateStatus();
        }

        /**
         * Acts as a timeout for an update. onClick sends message 0 with a 5000 ms delay. If no
         * status broadcast removes it first, the row falls to UNKNOWN_ERROR.
         */
        public Handler updateHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    status = UpdateStatus.UNKNOWN_ERROR;
                    updateUpdateStatus();
                }
                return true;
            }
        });

        public View.OnClickListener updateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When connected, the row shows UPDATING, the 5 s timeout is armed, and the update
                // is requested. Offline, it shows NETWORK_ERROR and no timeout is armed. Both
                // paths redraw through requestRefresh.
                if (((AppContext) AppHolder.instance).networkMonitor.isConnected()) {
                    status = UpdateStatus.UPDATING;
                    updateHandler.sendEmptyMessageDelayed(0, 5000L);
                    ((AppContext) AppHolder.instance).tmsChecker.updateTmsService();
                } else {
                    status = UpdateStatus.NETWORK_ERROR;
                }
                requestRefresh(InterceptSettingsFragment.this);
            }
        };

        public static void requestRefresh(InterceptSettingsFragment fragment) {
            fragment.updateUpdateStatus();
        }

        /**
         * Receiver for handling the result of a data update.
         */
        public class StatusReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ixlalor.mms.action.UPDATE_TMS_STATUS".equals(intent.getAction())) {
                    // A broadcast without "result_status" is read as UNKNOWN_ERROR's code, 3. The
                    // pending timeout is cancelled before the result is applied.
                    final int resultStatus = intent.getIntExtra("result_status",
                            UpdateStatus.UNKNOWN_ERROR.code);
                    updateHandler.removeMessages(0);
                    // Codes 0 to 5 are index positions in statusValues, so 1 becomes SUCCESS.
                    // Anything else, such as -1 or 7, falls back to INIT.
                    status = (resultStatus > -1 && resultStatus < 6) ?
                            UpdateStatus.statusValues[resultStatus] : UpdateStatus.INIT;
                    Logger.log(3, "Mms", "On Status Receive = " + resultStatus +
                            "\t CurrentMode = " + status);
                    updateUpdateStatus();
                }
            }
        }

        /**
         * Each code equals the constant's ordinal. StatusReceiver depends on this when it indexes
         * statusValues by code, so new constants must keep codes and order aligned.
         */
        public enum UpdateStatus {
            /**
             * Init status.
             */
            INIT(0),

            /**
             * update successfully.
             */
            SUCCESS(1),

            /**
             * network error.
             */
            NETWORK_ERROR(2),

            /**
             * unknow error.
             */
            UNKNOWN_ERROR(3),

            /**
             * updating status
             */
            UPDATING(4),

            /**
             * tms function is disabled.
             */
            UPDATE_DISABLE(5);

            /**
             * Caches values() once, because values() returns a new array on each call.
             */
            public static UpdateStatus[] statusValues;

            public int code;

            static {
                statusValues = UpdateStatus.values();
            }

            UpdateStatus(int code) {
                this.code = code;
            }

            @NonNull
            @Override
            public String toString() {
                // Only the text used in logs changes. name() still returns the plain constant
                // name.
                return super.toString() + "\tCurrent Enum value = " + code;
            }
        }
    }
}
