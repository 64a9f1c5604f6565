/*
 * Static helpers for the messaging UI: a relative timestamp formatter, launchers for the agreement
 * and auto-delete dialogs, and getters and setters for feature flags. Most flags live in
 * PreferenceStore, keyed by string resources resolved through the application context held in
 * AppHolder.instance. Some values are written to Settings.System instead, and most of those writes
 * are gated by Features.isSupported(). The network permission and guide state sit in a separate
 * SharedPreferences file named by R.string.network_config, which showPermissionDialog,
 * needsNetworkGuide and saveNetworkGuideVersion share.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.log.Logger;
import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.file.Features;
import app.file.PreferenceStore;
import app.autodelete.InterceptSettings;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.AutoDeleteDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * An utilities class for Messaging.
 */
public class MessageUtils {
    private static final String TAG = "Mms";

    public interface AgreementMarker {
    }

    /**
     * Read and written by the synchronized isEnabled and setEnabled, which both lock on the
     * MessageUtils class.
     */
    public static boolean enabled;

    /**
     * Callback for AgreementDialogFragment and showPermissionDialog: true is reported from the
     * positive button, false from the negative one.
     */
    public interface PermissionGrantListener {
        void onAppPermissionGrantResult(boolean granted);
    }

    /**
     * Receives the choice made in NmsUserAgreementDialogFragment.
     */
    public interface AgreementListener {
        void onAgreementResult(boolean agreed);
    }

    /**
     * Handed to AutoDeleteDialogFragment, whose own code decides when it is called.
     */
    public interface AutoDeleteListener {
        void onAutoDeleteResult(boolean autoDeleteEnabled);
    }

    /**
     * Picks the detail level by comparing calendar fields in the default time zone. Example: a
     * message from earlier today shows only the time, one from yesterday shows only an abbreviated
     * date, and one from last year shows date and year.
     */
    public static String formatTimestamp(Context context, long timestamp) {
        Time then = new Time();
        then.set(timestamp);
        Time now = new Time();
        now.setToNow();

        // Shared base: abbreviated month and weekday names, plain clock times instead of noon or
        // midnight words, and capitalised AM/PM.
        int format_flags = DateUtils.FORMAT_ABBREV_ALL
                | DateUtils.FORMAT_NO_NOON_MIDNIGHT
                | DateUtils.FORMAT_CAP_AMPM;
        // The year comparison comes first, so a message from 31 December viewed on 1 January still
        // shows the year.
        if (then.year != now.year) {
            format_flags |= DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.yearDay != now.yearDay) {
            format_flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            format_flags |= DateUtils.FORMAT_SHOW_TIME;
        }

        return DateUtils.formatDateTime(context, timestamp, format_flags);

    }

    /**
     * Does nothing for a host that is not a FragmentActivity, in which case the listener is never
     * called. The dialog is not cancelable, so the user has to choose a button.
     */
    public static void showNmsAgreementDialog(Activity activity, AgreementListener listener) {
        if (activity instanceof FragmentActivity) {
            // This local tag shadows the class TAG and identifies the dialog inside the fragment
            // manager.
            String TAG = "nms_agreement_dialog_tag";
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
            // If a dialog is already registered under the tag, for example one restored by the
            // fragment manager, no second copy is shown and the new listener is not attached to
            // it.
            if (dialogFragment == null) {
                dialogFragment = new NmsUserAgreementDialogFragment(activity, listener);
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
            }
        }
    }

    /**
     * Same single-instance pattern as showNmsAgreementDialog, keyed by its own tag.
     */
    public static void showAutoDeleteDialog(Activity activity, AutoDeleteListener listener) {
        if (activity instanceof FragmentActivity) {
            String TAG = "AutoDeleteDialogFragment";
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
            if (dialogFragment == null) {
                dialogFragment = new AutoDeleteDialogFragment(listener);
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
            }
        }
    }

    /**
     * Holds its listener in a final field. An instance created through the no-arg constructor, as
     * the fragment framework does on recreation, has a null listener, so its buttons report
     * nothing.
     */
    public static class AgreementDialogFragment extends DialogFragment {
        public Context context;
        public final PermissionGrantListener listener;

        public AgreementDialogFragment() {
            context = null;
            listener = null;
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // Replaces any context passed to the constructor with the host the fragment is
            // attached to, which the dialog builder then uses.
            this.context = context;
        }

        @Override
        public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
            // Each button reports its own result. The built dialog is marked non-cancelable, so it
            // cannot be closed without a choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.agreement_dialog_title_identify)
                    .setMessage(R.string.agreement_dialog_message_identify)
                    .setPositiveButton(R.string.agree, (dialog, which) -> {
                        if (listener != null) {
                            listener.onAppPermissionGrantResult(true);
                        }
                    })
                    .setNegativeButton(R.string.disagree, (dialog, which) -> {
                        if (listener != null) {
                            listener.onAppPermissionGrantResult(false);
                        }
                    }).setCancelable(false);
            return builder.create();
        }

        public AgreementDialogFragment(Context context, PermissionGrantListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    /**
     * A value stored in PreferenceStore takes precedence; the resource default applies only while
     * nothing has been stored under the key.
     */
    public static boolean isRichMediaSoipEnabled() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.rich_media_message_soip_pref_key);
        boolean def = context.getResources().getBoolean(R.bool.rich_media_message_soip_pref_default);
        return PreferenceStore.getInstance().getBoolean(key, def);
    }

    /**
     * Writes only to PreferenceStore, unlike setIdentifyEnabled, which also mirrors the value into
     * system settings.
     */
    public static void setRichMediaSoipEnabled(boolean enable) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.rich_media_message_soip_pref_key);
        boolean def = context.getResources().getBoolean(R.bool.rich_media_message_soip_pref_default);
        PreferenceStore.getInstance().putBoolean(key, enable);
    }

    public static boolean isIdentifyEnabled() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.identify_pref_key);
        boolean def = context.getResources().getBoolean(R.bool.identify_pref_default);
        return PreferenceStore.getInstance().getBoolean(key, def);
    }

    /**
     * Order matters: the preference and the system setting are both written before the manager is
     * told of the change.
     */
    public static void setIdentifyEnabled(boolean enabled) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.identify_pref_key);
        PreferenceStore.getInstance().putBoolean(key, enabled);
        putSettingBoolean(key, enabled);
        ((AppContext) AppHolder.instance).manager.onIdentifySettingChanged();
    }

    /**
     * A null or empty key, or an unsupported feature set, skips the write. Write failures are
     * logged and never reach the caller, which therefore cannot tell whether the system setting
     * changed.
     */
    public static void putSettingBoolean(String key, boolean enable) {
        if (!TextUtils.isEmpty(key) && Features.isSupported()) {
            try {
                // System settings hold integers, so true is stored as 1 and false as 0.
                Settings.System.putInt(((AppContext) AppHolder.instance).context.getContentResolver(), key,
                        enable ? 1 : 0);
            } catch (SecurityException e) {
                Logger.error(TAG, "Loss the permission WRITE_SETTINGS OR READ_SETTINGS.", e);
            } catch (Exception e) {
                Logger.error("MessagingApp", "Save the indentify status in setting provider error.", e);
            }
        }
    }

    /**
     * Unlike putSettingBoolean and setSpamNotificationEnabled, this write is not gated by
     * Features.isSupported().
     */
    public static void setNetworkRecognizeOn(boolean enable){
        try {
            Context context = ((AppContext) AppHolder.instance).context;
            String key = context.getResources().getString(R.string.network_recognize_on);
            Settings.System.putInt(context.getContentResolver(), key, enable ? 1 : 0);
        } catch (SecurityException e) {
            Logger.error(TAG, "Loss the permission WRITE_SETTINGS OR READ_SETTINGS.", e);
        } catch (Exception e) {
            Logger.error("MessagingApp", "Save the network status in setting provider error.", e);
        }
    }

    /**
     * Stores the flag in PreferenceStore only, not in system settings.
     */
    public static void setSmsIdentifyAgreement(boolean enable) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.sms_identify_agreement);
        PreferenceStore.getInstance().putBoolean(key, enable);
    }

    /**
     * Defaults to false, so the agreement counts as not given until setAgreementAutoDelete stores
     * a value.
     */
    public static boolean isAgreementAutoDelete() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.agreement_key_auto_delete);
        return PreferenceStore.getInstance().getBoolean(key, false);
    }

    /**
     * Shares its key with isAutoDeleteEnabled, which reads false until this has been called.
     */
    public static void setAutoDeleteEnabled(boolean enabled) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.pref_key_auto_delete);
        PreferenceStore.getInstance().putBoolean(key, enabled);
    }

    public static boolean isAutoDeleteEnabled() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.pref_key_auto_delete);
        return PreferenceStore.getInstance().getBoolean(key, false);
    }

    public static void setAgreementAutoDelete(boolean status) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.agreement_key_auto_delete);
        PreferenceStore.getInstance().putBoolean(key, status);
    }

    /**
     * Only ever writes true, so once set, hasShownAutoDelete stays true unless the key is removed
     * elsewhere.
     */
    public static void markAutoDeleteShown() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.had_showed_auto_delete);
        PreferenceStore.getInstance().putBoolean(key, true);
    }

    public static boolean hasShownAutoDelete() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.had_showed_auto_delete);
        return PreferenceStore.getInstance().getBoolean(key, false);

    }

    /**
     * Static synchronized, so it shares the class lock with setEnabled.
     */
    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean enabled) {
        MessageUtils.enabled = enabled;
    }

    /**
     * Uses -1 as a marker for a missing system setting and then falls back to
     * InterceptSettings.notificationSwitch. Example: stored 1 gives true, stored 0 gives false,
     * and no entry gives the fallback value.
     */
    public static boolean isSpamNotificationEnabled() {
        Context context = ((AppContext) AppHolder.instance).context;
        final String key = context.getResources().getString(R.string.spam_notification_key);
        int isOn = Settings.System.getInt(context.getContentResolver(), key, -1);
        if (isOn == -1) {
            return InterceptSettings.notificationSwitch;
        } else {
            // Any positive stored value counts as on.
            return isOn > 0;
        }
    }

    public static void setSpamNotificationEnabled(boolean enable) {
        // When the feature set is unsupported, nothing is written here, and
        // isSpamNotificationEnabled keeps returning whatever is stored, or its fallback.
        if (!Features.isSupported()) {
            return;
        }
        try {
            Context context = ((AppContext) AppHolder.instance).context;
            String key = context.getResources().getString(R.string.spam_notification_key);
            Settings.System.putInt(context.getContentResolver(), key, enable ? 1 : 0);
            Logger.info(TAG, "Save the spam notification, value = " + enable);
        } catch (SecurityException e) {
            Logger.error(TAG, "Loss the permission WRITE_SETTINGS OR READ_SETTINGS.", e);
        } catch (Exception e) {
            Logger.error("MessagingApp", "Save the spam notification status in setting provider error.", e);
        }
    }

    /**
     * Stored as an int rather than a boolean. The missing-key default of -1 and a stored 0 both
     * read as off, and only positive values read as on.
     */
    public static boolean isSmartSpamSwitchOn() {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.smart_spam_switch_key);
        return PreferenceStore.getInstance().getInt(key, -1) > 0;
    }

    public static void setSmartSpamSwitch(boolean open) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(R.string.smart_spam_switch_key);
        PreferenceStore.getInstance().putInt(key, open ? 1 : 0);
        Logger.info(TAG, "Save the smart switch successfully, value = " + open);
    }

    /**
     * Compares the bundled guide_version with the version last saved in the network_config file; a
     * missing entry reads as 0. Example: with guide_version 2 and a stored 1 this returns true,
     * and after saveNetworkGuideVersion stores 2 it returns false until the resource value is
     * raised.
     */
    public static boolean needsNetworkGuide() {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources res = context.getResources();
        SharedPreferences pref = context.getSharedPreferences(res.getString(R.string.network_config), Context.MODE_PRIVATE);
        return res.getInteger(R.integer.guide_version)
                > pref.getInt(res.getString(R.string.network_message_agreement_first_show), 0);
    }

    public static void saveNetworkGuideVersion() {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources res = context.getResources();
        SharedPreferences pref = context.getSharedPreferences(res.getString(R.string.network_config), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(res.getString(R.string.network_message_agreement_first_show),
                res.getInteger(R.integer.guide_version));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate needsNetworkGuide call already sees the new version.
        editor.apply();
    }

    /**
     * Returns false, with no dialog, only when the permission flag is stored and the feature set
     * is supported. Otherwise it returns true, either after showing the dialog or, when not
     * forced, because the dialog was shown before. The user's answer arrives later through the
     * listener, and in the skipped case the listener is not called.
     */
    public static boolean showPermissionDialog(final Context context, boolean force, final PermissionGrantListener listener) {
        final Resources res = context.getResources();
        final SharedPreferences pref = context.getSharedPreferences(res.getString(R.string.network_config),
                Context.MODE_PRIVATE);
        boolean isPermissionEnabled = pref.getBoolean(res.getString(R.string.network_permission_enabled), false);
        boolean check = Features.isSupported();
        Logger.info(TAG, "Check the data request dialog show check = " + check);
        // Both conditions are needed: with an unsupported feature set, even an already granted
        // permission leads on to the dialog logic.
        if (isPermissionEnabled && check) {
            return false;
        }

        boolean hasDisplayed = pref.getBoolean(res.getString(
                R.string.network_permission_dialog_displayed_obsolete), false);
        // Passing force shows the dialog again even after an earlier answer.
        if (!force) {
            if (hasDisplayed) {
                return true;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog hosts it; its rows come from a string
        // array resource through the adapter below.
        ListView dialogView = (ListView) inflater.inflate(
                R.layout.op_permission_dialog_view, null);
        dialogView.setEnabled(true);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.oneplus_rights_dialog_listcontent,
                R.layout.op_permission_dialog_list_item);
        dialogView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.oneplus_rights_dialog_title);
        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both flags go into a single editor and one apply, so the granted state and the
                // shown state are saved together.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(res.getString(R.string.network_permission_enabled),
                        true);
                // 是否弹过权限授予窗口
                editor.putBoolean(res.getString(R.string.network_permission_dialog_displayed_obsolete),
                        true);
                editor.apply();

                if (listener != null) {
                    listener.onAppPermissionGrantResult(true);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancel records only that the dialog was shown; the permission flag keeps its
                // earlier value.
                SharedPreferences.Editor editor = pref.edit();
                // 是否弹过权限授予窗口
                editor.putBoolean(res.getString(R.string.network_permission_dialog_displayed_obsolete),
                        true);
                editor.apply();
                // Saving the guide version here makes needsNetworkGuide return false after a
                // refusal. It uses its own editor and apply on the same file.
                saveNetworkGuideVersion();

                if (listener != null) {
                    listener.onAppPermissionGrantResult(false);
                }
            }
        });

        // With the dialog non-cancelable, back presses and outside taps do not close it, so one of
        // the two buttons decides the result.
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    /**
     * Builds a map from each of the four tag preference keys to its current flag and passes it to
     * the app's tag updater. Example: if only the discount tag was switched off, the map holds
     * false for it and true for the other three, since unset flags read as true.
     */
    public static void updateTmsTags() {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources resources = context.getResources();

        String carrierAdsKey = resources.getString(R.string.pref_key_tms_tag_carrier_ads);
        Boolean carrierAdsFlag = getBooleanPref(R.string.pref_key_tms_tag_carrier_ads);
        String businessPromotKey = resources.getString(R.string.pref_key_tms_tag_business_promotion);
        Boolean businessPromotFlag = getBooleanPref(R.string.pref_key_tms_tag_business_promotion);
        String discountKey = resources.getString(R.string.pref_key_tms_tag_discount);
        Boolean discountFlag = getBooleanPref(R.string.pref_key_tms_tag_discount);
        String bankAdsKey = resources.getString(R.string.pref_key_tms_tag_bank_ads);
        Boolean bankAdsFlag = getBooleanPref(R.string.pref_key_tms_tag_bank_ads);

        Map<String, Boolean> tagFlagMap = new HashMap<>();
        tagFlagMap.put(carrierAdsKey, carrierAdsFlag);
        tagFlagMap.put(businessPromotKey, businessPromotFlag);
        tagFlagMap.put(discountKey, discountFlag);
        tagFlagMap.put(bankAdsKey, bankAdsFlag);
        ((AppContext) AppHolder.instance).tagUpdater.updateTags(context, tagFlagMap);
    }

    /**
     * Resolves the resource to its key string. An unset flag reads as true, so every tag counts as
     * enabled until a value is stored.
     */
    public static boolean getBooleanPref(int resId) {
        Context context = ((AppContext) AppHolder.instance).context;
        String key = context.getResources().getString(resId);
        return PreferenceStore.getInstance().getBoolean(key, true);
    }
}
