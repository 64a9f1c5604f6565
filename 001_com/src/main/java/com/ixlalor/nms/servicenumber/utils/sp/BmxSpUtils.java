package com.ixlalor.nms.servicenumber.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM account of the service-number channel (token, user id, phone number) and the channel's
 * own flags, kept in one preference file.
 */
public final class BmxSpUtils {
    /**
     * Account keys and channel flags share this one private preference file.
     */
    public static final String PREFS_ACCOUNT = "bmx_account";
    public static final String KEY_IM_TOKEN = "im_token";
    public static final String KEY_IM_PHONE_NUM = "im_phone_num";
    public static final String KEY_IM_PWD = "im_pwd";
    public static final String KEY_IM_USER_ID = "im_user_id";
    public static final String KEY_IM_OLD_USER_ID = "im_old_user_id";
    public static final String KEY_UPLOAD_SWITCH_RESULT = "upload_switch_result";
    public static final String KEY_FIREPLACE_IP_LIST = "fireplace_ip_list";

    private BmxSpUtils() {
    }

    public static SharedPreferences getAccountPrefs(Context context) {
        return context.getSharedPreferences(PREFS_ACCOUNT, Context.MODE_PRIVATE);
    }

    public static String getImToken(Context context) {
        // Empty when no account is activated.
        return getAccountPrefs(context).getString(KEY_IM_TOKEN, "");
    }

    public static String getImPhoneNumber(Context context) {
        return getAccountPrefs(context).getString(KEY_IM_PHONE_NUM, "");
    }

    public static long getImUserId(Context context) {
        // -1 means no user id is stored.
        return getAccountPrefs(context).getLong(KEY_IM_USER_ID, -1);
    }

    public static long getImOldUserId(Context context) {
        return getAccountPrefs(context).getLong(KEY_IM_OLD_USER_ID, -1);
    }

    /** Forgets the activated account; its user id is kept as the old one for the next upload. */
    public static void clearActivatedAccount(Context context) {
        SharedPreferences prefs = getAccountPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Only a stored user id replaces the old one, so a second clear keeps the id from before
        // the first.
        if (prefs.contains(KEY_IM_USER_ID)) {
            editor.putLong(KEY_IM_OLD_USER_ID, prefs.getLong(KEY_IM_USER_ID, -1));
        }
        // The upload result and IP list survive; only account keys go.
        editor.remove(KEY_IM_TOKEN).remove(KEY_IM_PHONE_NUM).remove(KEY_IM_PWD).remove(KEY_IM_USER_ID).apply();
    }

    public static boolean getUploadSwitchUploadResult(Context context) {
        return getAccountPrefs(context).getBoolean(KEY_UPLOAD_SWITCH_RESULT, false);
    }

    public static void putUploadSwitchUploadResult(Context context, boolean success) {
        getAccountPrefs(context).edit().putBoolean(KEY_UPLOAD_SWITCH_RESULT, success).apply();
    }

    public static String getFireplaceIpList(Context context) {
        // Empty when none is stored.
        return getAccountPrefs(context).getString(KEY_FIREPLACE_IP_LIST, "");
    }

    public static void putFireplaceIpList(Context context, String ipList) {
        getAccountPrefs(context).edit().putString(KEY_FIREPLACE_IP_LIST, ipList).apply();
    }
}
