/*
 * Answers capability questions for the messaging app: which Android release it runs on, whether
 * runtime permissions are granted, whether the user is restricted or secondary, whether a package
 * is installed, and whether system settings may be written. The release flags are computed when
 * the class loads and feed most other checks; for example, hasPermission and canWriteSettings
 * answer true below Marshmallow. Permission results go through a shared static cache that
 * hasPermission fills and that hasAllPermissions and the grouped checks reuse. The secondary-user
 * answer is also cached after it is first computed. Small helpers for reading system properties
 * and joining string sets sit alongside.
 */
package app.file;

import app.log.Logger;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;

import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.util.OnePlusApplication;

import java.util.Hashtable;
import java.util.Set;

public class Features {
    /**
     * Each flag compares the running SDK level with one release when the class loads. Later checks
     * read these stored values instead of Build again.
     */
    public static boolean isJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static boolean isJellyBeanMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static boolean isJellyBeanMr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static boolean isLollipopMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    public static boolean isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static boolean isNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static boolean isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static boolean isR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    /** Network message engines are not loaded. */
    public static boolean disabled;
    /** Incoming SMS are never aborted for the address book check. */
    public static boolean disableAbort;
    public static boolean simSelectorEnabled = true;
    /** The media picker's height leaves room for the compose area above it. */
    public static final boolean COMPOSE_OFFSET_ENABLED = true;
    /**
     * Stays null until isSecondaryUser first runs. After that it holds the answer that the method
     * returns on every later call.
     */
    public static Boolean multiUserCache;
    /**
     * Maps a permission name to its last checkSelfPermission result. Only hasPermission writes it.
     */
    public static Hashtable<String, Integer> permissionCache = new Hashtable<>();
    /**
     * hasSmsPermissions checks all of these together, so any single missing entry makes that whole
     * check fail.
     */
    public static String[] smsPermissions = {"android.permission.READ_SMS", "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.RECEIVE_MMS", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static String[] mediaPermissions = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    // Results are cached; a denied entry (-1) is checked again on the next call
    public static boolean hasPermission(String permission) {
        // Below Marshmallow, permissions come with the install, so the cache is skipped and the
        // method answers true. A granted result is served from the cache without another system
        // call.
        if (isMarshmallow && (!permissionCache.containsKey(permission) || permissionCache.get(permission).intValue() == PackageManager.PERMISSION_DENIED)) {
            int grantResult = OnePlusApplication.getInstance().getApplicationContext().checkSelfPermission(permission);
            permissionCache.put(permission, Integer.valueOf(grantResult));
        }
        // On Marshmallow and later the entry is always present here, because the block above fills
        // it on the first lookup.
        return !isMarshmallow || permissionCache.get(permission).intValue() == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted. An empty array gives true.
     */
    public static boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean hasStoragePermission() {
        return hasPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Identification looks numbers and messages up online, so it needs a connection. */
    public static boolean isIdentifyAvailable() {
        return AddressBook.getInstance().isConnected();
    }

    /** A message can be downloaded by hand while mobile data is on. */
    public static boolean isManualRetrieveAllowed() {
        return AddressBook.getInstance().isMobileDataEnabled();
    }

    /** The user may not use SMS (a restricted profile or a device policy). */
    public static boolean isRestricted() {
        // If there is no user service, the user counts as not restricted.
        final UserManager userManager = (UserManager) OnePlusApplication.getInstance().getApplicationContext()
                .getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.hasUserRestriction(UserManager.DISALLOW_SMS);
    }

    public static boolean hasCalendarPermission() {
        return hasPermission("android.permission.READ_CALENDAR");
    }

    public static boolean hasMediaPermissions() {
        return hasAllPermissions(mediaPermissions);
    }

    public static boolean hasSmsPermissions() {
        return hasAllPermissions(smsPermissions);
    }

    public static boolean hasReadStoragePermission() {
        return hasPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    /** The app may write the system settings that it shares with the platform. */
    public static boolean isSupported() {
        return canWriteSettings();
    }

    public static boolean canWriteSettings() {
        // Before Marshmallow, writing system settings needs no special grant, so the answer is
        // true.
        return !isMarshmallow || Settings.System.canWrite(OnePlusApplication.getInstance().getApplicationContext());
    }

    public static boolean isSendAppTrackerAllowed() {
        Context applicationContext = OnePlusApplication.getInstance().getApplicationContext();
        // Secondary users are never allowed, and the setting must read exactly 1. An absent
        // setting defaults to 0 and so gives false.
        boolean allowed = !isSecondaryUser() && Settings.System.getInt(applicationContext.getContentResolver(), "oem_join_user_plan_settings", 0) == 1;
        Logger.log("Mms", "isAllowSendAppTracker?" + allowed);
        return allowed;
    }

    public static boolean isSecondaryUser() {
        // Computed only on the first call and reused afterwards. A user change later in the same
        // process is not picked up.
        if (multiUserCache == null) {
            Context applicationContext = OnePlusApplication.getInstance().getApplicationContext();
            boolean secondary = false;
            // Releases before JELLY_BEAN_MR1, and one listed device model, are always treated as
            // the primary user.
            if (!isJellyBeanMr1 || "Nexus 10".equals(Build.MODEL)) {
                secondary = false;
            } else {
                UserHandle userHandle = android.os.Process.myUserHandle();
                UserManager userManager = (UserManager) applicationContext.getSystemService(Context.USER_SERVICE);
                // Without a user service the flag stays false, so the user counts as primary.
                if (userManager != null) {
                    // the primary user has serial number 0
                    if (0 != userManager.getSerialNumberForUser(userHandle)) {
                        secondary = true;
                    }
                }
            }
            multiUserCache = Boolean.valueOf(secondary);
        }
        return multiUserCache.booleanValue();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // The package counts as present exactly when getPackageInfo returns non-null. Absence is
        // also logged through TextBuilder.
        if (getPackageInfo(context, packageName) != null) {
            return true;
        }
        TextBuilder.log(packageName, "is not installed", 2, "MessagingApp");
        return false;
    }

    public static PackageInfo getPackageInfo(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package gives null rather than an exception.
            PackageInfo info = pm.getPackageInfo(name, PackageManager.GET_META_DATA);
            StringBuilder sb = new StringBuilder();
            sb.append(name);
            sb.append("is installed,");
            sb.append(" isEnabled?");
            // A package without applicationInfo is logged as disabled but is still returned, so it
            // still counts as installed.
            sb.append(info.applicationInfo != null ? info.applicationInfo.enabled : false);
            Logger.log(Log.VERBOSE, "MessagingApp", sb.toString());
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }


    public static void requestSmsRole(Activity activity) {
        // RoleManager exists only from API 29 (Q), so callers must run on that release. The
        // request code 1 comes back to the activity's onActivityResult.
        RoleManager roleManager = activity.getSystemService(RoleManager.class);
        // Nothing happens when the SMS role is unavailable on the device, and no request is made
        // when the role is already held.
        if (roleManager.isRoleAvailable("android.app.role.SMS")) {
            if (roleManager.isRoleHeld("android.app.role.SMS")) {
                Logger.log(Log.INFO, "Mms", "This app is the default sms app");
            } else {
                Logger.log(Log.INFO, "Mms", "This app isn't the default sms app");
                activity.startActivityForResult(roleManager.createRequestRoleIntent("android.app.role.SMS"), 1);
            }
        }
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is not part of the public SDK. Any failure here is caught below,
            // and the given default is returned unchanged.
            defaultValue = android.os.SystemProperties.get(key, defaultValue);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error | Exception throwable) {
            Logger.log(Log.DEBUG, "Mms", "UnKnown error = " + throwable);
        }
        return defaultValue;
    }

    public static String joinWithSeparator(Set<String> set, String separator) {
        // A null set gives null; an empty set gives an empty string.
        if (set == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // Separators go only between items, in the set's own iteration order. For example, a set
        // iterating as a, b, c joined with ", " gives "a, b, c".
        for (String st : set) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(separator);
            }
            sb.append(st);
        }

        return sb.toString();
    }

}
