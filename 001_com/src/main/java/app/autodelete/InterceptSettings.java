/*
 * Keeps two spam switches, interception and spam notification, whose source of truth depends on
 * feature flags. With the telephony table available, reads and writes go through MessageUtils.
 * Otherwise, when the settings provider is available, the static fields mirror provider rows,
 * refreshed by a content observer and pushed to registered listeners. fetchSettings also seeds the
 * stored settings with the current field values when nothing has been saved yet.
 */
package app.autodelete;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.PreferenceStore;
import app.intercept.SettingsContract;
import app.log.Logger;
import app.mms.spam.SpamFeatureFlags;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class InterceptSettings {

    public static interface SettingsListener {

        public void onSettingsChanged(boolean intercept, boolean notification);

    }

    public static String getTag() {
        return "f0";
    }

    /**
     * Cached interception state from the provider; starts false and is changed only by
     * refreshSettings.
     */
    public static boolean interceptSwitch;

    /**
     * Cached notification state; starts true, so notifications count as on until a provider row
     * says otherwise.
     */
    public static boolean notificationSwitch = true;

    /**
     * In telephony-table mode no observer is registered, because the switches are read straight
     * from MessageUtils; with neither flag set nothing happens.
     */
    public static void registerObserver(Context ctx) {
        if (SpamFeatureFlags.telephonyTableAvailable) {
            fetchSettings();
        } else if (SpamFeatureFlags.insertSettingAvailable) {
            ctx.getContentResolver().registerContentObserver(SettingsContract.getSettingsUri(), false,
                    settingsObserver);
            fetchSettings();
        }
    }

    public static void fetchSettings() {
        Logger.log(Log.DEBUG, "b.l.j.k.f0", "fetchInterceptionSettingsFromOPSafe");
        // Refreshing first means the seeding below writes provider values rather than only the
        // initial defaults.
        refreshSettings();
        Context context = ((AppContext) AppHolder.instance).context;
        String INTERCEPTION_SWITCH = context.getResources().getString(R.string.smart_spam_switch_key);
        String NOTIFICTION_SWITCH = context.getResources().getString(R.string.spam_notification_key);
        int spamNotification = Settings.System.getInt(context.getContentResolver(),
                NOTIFICTION_SWITCH, -1);
        // -1 is the missing-value default, so seeding happens only when the setting has never been
        // stored; existing values are left alone.
        if (spamNotification == -1) {
            Logger.log(Log.DEBUG, "MessagingApp", "Global Setting:" 
                    + "Save SpamNotification in global setting, value = " + notificationSwitch);
            MessageUtils.setSpamNotificationEnabled(notificationSwitch);
        }
        // The interception flag is checked in app preferences, while the notification flag is
        // checked in system settings.
        int intercept = PreferenceStore.getInstance().getInt(INTERCEPTION_SWITCH, -1);
        if (intercept == -1) {
            Logger.log(Log.DEBUG, "MessagingApp", "Global Setting:" 
                    + "Save SmartSpamSwitc in global setting, value = " + interceptSwitch);
            MessageUtils.setSmartSpamSwitch(interceptSwitch);
        }
    }

    public static boolean isSpamNotificationEnabled() {
        if (SpamFeatureFlags.telephonyTableAvailable) {
            return MessageUtils.isSpamNotificationEnabled();
        }
        return notificationSwitch;
    }

    public static boolean isSmartSpamEnabled() {
        if (SpamFeatureFlags.telephonyTableAvailable) {
            return MessageUtils.isSmartSpamSwitchOn();
        }
        return interceptSwitch;
    }

    /**
     * Created with a null handler, so onChange, and the listener calls it triggers, run on a
     * binder thread rather than the main thread.
     */
    public static ContentObserver settingsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.log(Log.DEBUG, getTag(), "OPSafe settings options changed.");
            refreshSettings();
        }
    };

    public static void refreshSettings() {
        Uri contentUri = SettingsContract.getSettingsUri();
        Logger.log(Log.DEBUG, "b.l.j.k.f0", "onSettingValueChanged: isBlackListAvaliable = "
                + SpamFeatureFlags.isBlackListEnabled() + ", isWhiteListAvaliable = "
                + SpamFeatureFlags.isWhiteKeywordEnabled() + ", isInterceptionAva = "
                + SpamFeatureFlags.telephonyTableAvailable + ", contentUri = " + contentUri);
        
        // Nothing is read and no listener is notified unless the blacklist feature is on; the
        // notification row is read only when the white-keyword feature is on as well.
        if (SpamFeatureFlags.isBlackListEnabled()) {
            try {
                Cursor cursor = null;
                try {
                    // The switch name is passed as the selection; a row's "intercept_switch" value
                    // of "1" means on, and any other value, or null, means off.
                    cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(
                            contentUri, SettingsContract.settingsProjection,
                            "TMS_intercept", null, null);
                    // An empty cursor leaves the cached value unchanged.
                    if (cursor != null && cursor.moveToFirst()) {
                        interceptSwitch = "1".equals(
                                cursor.getString(cursor.getColumnIndex("intercept_switch")));
                        Logger.log(Log.DEBUG, "b.l.j.k.f0",
                                "OPSafe intercept switch change to  = " + interceptSwitch);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Query failures are logged and swallowed, so listeners still receive the previous
                // cached values.
                Logger.log(Log.ERROR, "b.l.j.k.f0", "update opsafe settings values error." + e);
            }
            
            if (SpamFeatureFlags.isWhiteKeywordEnabled()) {
                try {
                    Cursor cursor = null;
                    try {
                        cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(
                                contentUri, SettingsContract.settingsProjection,
                                "blocking_notification", null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            notificationSwitch = "1".equals(
                                    cursor.getString(cursor.getColumnIndex("intercept_switch")));
                            Logger.log(Log.DEBUG, "b.l.j.k.f0",
                                    "OPSafe Notification switch change to  = " + notificationSwitch);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(Log.ERROR, "b.l.j.k.f0", "update Notification settings values error." + e);
                }
            }
           
            // Listeners get both values after each refresh, even when neither read changed
            // anything.
            for (SettingsListener listener : listeners) {
                listener.onSettingsChanged(interceptSwitch, notificationSwitch);
            }

        }
    }


    public static boolean setInterceptStatus(@NonNull String switchName, @NonNull boolean isEnable) {
        Logger.log(Log.DEBUG, "b.l.j.k.f0",
                "setInterceptStatus for switchName = " + switchName + ", isOn" + " = " + isEnable);
        // In telephony-table mode the switch is written through MessageUtils and the method falls
        // through to return false; unknown switch names are ignored.
        if (SpamFeatureFlags.telephonyTableAvailable) {
            if ("TMS_intercept".equals(switchName)) {
                MessageUtils.setSmartSpamSwitch(isEnable);
            } else if ("blocking_notification".equals(switchName)) {
                MessageUtils.setSpamNotificationEnabled(isEnable);
            }
        } else if (SpamFeatureFlags.insertSettingAvailable) {
            try {
                ContentValues cv = new ContentValues();
                // The row name travels inside the values with a null selection, so the provider
                // decides which row to update.
                cv.put("intercept_switch", isEnable ? "1" : "0");
                cv.put("intercept_switch_name", switchName);
                int i = ((AppContext) AppHolder.instance).context.getContentResolver()
                        .update(SettingsContract.getSettingsUri(), cv, null, null);
                Logger.logMessage("b.l.j.k.f0", "Change OPSafe intercept switch result = " + (i >= 0));
                // update returns a row count, so any call that does not throw reports true,
                // including one that updates zero rows.
                return (i >= 0);
            } catch (UnsupportedOperationException e) {
                Logger.log(Log.ERROR, "b.l.j.k.f0", "Change OPSafe intercept switch error." + e);
                return false;
            }
        }
        return false;
    }

    public static List<SettingsListener> listeners = new ArrayList<SettingsListener>();

}
