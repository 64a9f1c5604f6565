/*
 * Wraps calls to a status content provider at CONTENT_URI so callers can read cloud status values,
 * set and open module switches, check user agreement and watch for change notifications. Most
 * methods first require a non-null context and CloudBaseSdkDeviceUtil.isCloudServiceLegal. They
 * then put module and key parameters in a Bundle and call the provider path "/cloud_status",
 * passing METHOD_GET_CLOUD_STATUS as the method and an operation string as the arg. The int and
 * map queries go through doRemoteCall, while the boolean and switch helpers call
 * ContentResolver.call directly. Failures turn into null, ILLEGAL_RESULT, false, or true for
 * queryAllIsOpen, and exceptions are logged rather than thrown. openCloudModuleSwitch chains into
 * openModulGuide, which either opens the switch or jumps to the guide page.
 */
package com.heytap.cloud.sdk.base;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so every method is stateless and each one blocks its calling thread
 * for the length of the provider call.
 */
public class CloudStatusHelper {
    public static final String AUTHORITY = "ocloudstatus";
    public static final String CONTENT_URI = "content://" + AUTHORITY;
    /**
     * Used in both directions: as the request key carrying one key or a key array, and as the
     * response key carrying a boolean answer or, in queryAll, the list of returned keys.
     */
    public static final String PARAMS_KEY = "key";
    public static final String QUERY_ALL_STATUS = "query_all_status";
    public static final String TAG = "CloudStatusHelper";
    public static final String PARAMS_OPEN_ONE_MODULE_SWITCH = "open_one_module_switch";
    public static final String PARAMS_QUERY_ALL = "query_all";
    public static final String PARAMS_QUERY_SELECT = "query_select";
    public static final String PARAMS_MODULE = "module";
    public static final String PARAMS_HAS_AGREE_USER_AGREEMENT = "has_agree_user_agreement";
    public static final String PARAMS_QUERY_ALL_MODULE_IS_OPEN = "query_all_module_is_open";
    public static final String PARAMS_SHOULD_SHOW_EDUCATION_SCREEN = "should_show_education_screen";
    public static final String METHOD_GET_CLOUD_STATUS = "get_cloud_status";
    public static final String METHOD_SET_SWITCH_STATUS = "set_cloud_switch_status";
    public static final String PARAMS_SWITCH_VALUE = "switch_value";
    public static final String PARAMS_QUERY_SUPPORT_MODULE_SWITCH_GUIDE = "query_support_module_switch_guide";
    /**
     * Returned by the int queries on any failure. It is also the default that the map queries
     * store for a requested key the provider did not fill.
     */
    public static final int ILLEGAL_RESULT = -1;
    /**
     * registerCloudStatusChange always registers on this path as well as the caller's module, so
     * every observer also hears the common notifications under "/common".
     */
    public static final String MODULE_COMMON = "common";
    public static final int ANDROID_N = 24;

    /**
     * Key strings are sent under PARAMS_KEY, and each one is read back from the result Bundle as
     * an int.
     */
    public interface Key {
        String LOGIN = "key_login_state";
        // 云空间
        String SPACE = "key_space_state";
        // 功能开关
        String SYNC_SWITCH = "key_sync_switch_state";
        // 备份模块开关是否支持
        String MODULE_SUPPORT = "key_module_support";
        // 备份全部模块开关是否支持
        String MODULE_SUPPORT_ALL = "key_module_support_ALL";
        // 图库大文件备份阈值
        String GALLERY_BIGFILE_THRESHOLD = "key_big_file_threshold";
        //图库相册备份
        String GALLERY_BACKUP_FILE = "key_gallery_backup_file";
        // 分享相册功能是否开启
        String GALLERY_SHARE_ALBUM = "key_gallery_share_album";
        // 重试   下次继续  是否支持
        String SUPPORT_RETRY_AND_CONTINUE_FOR_GALLERY = "key_retry_and_continue_support";
        // 图库缩略图
        String GALLERY_SLIMMING = "key_gallery_slimming";
        String FULL_BACKUP_STATE = "key_full_backup_state";
        String FULL_BACKUP_AUTO = "key_full_backup_auto";
        String FULL_BACKUP_CLOUD_OPEN = "key_full_backup_cloud_open";
        String TV_LOGIN = "key_tv_login_state";
        //同步大盘metadata状态码
        String METADATA_RESULT = "key_sync_metadata_code";
        //同步大盘结果状态码
        String SYNC_RESULT = "key_sync_result_code";
    }

    /**
     * 通知路径
     */
    public interface NotifyPath {
        String LOGIN = "/common/login";
        String SPACE = "/common/space";

        String GALLERY_RESULT = "/album/result";
        String GALLERY_METADATA_RESULT = "/album/metadata_result";
        String GALLERY_SYNC = "/album/sync";
        String GALLERY_SHARE = "/album/share";
        String GALLERY_SLIMMING = "/album/slimming";
        String GALLERY_BIG_FILE = "/album/bigFile";

        String RECORD_RESULT = "/record/result";
        String RECORD_METADATA_RESULT = "/record/metadata_result";
        String RECORD_SYNC = "/record/sync";

        String ALBUM_TV_RESULT = "/album-tv/result";
        String ALBUM_TV_METADATA_RESULT = "/album-tv/metadata_result";
        String ALBUM_TV_SYNC = "/album-tv/sync";
        String ALBUM_TV_LOGIN = "/album-tv/tv_login";
    }

    /**
     * 通知需要关注的关键字
     */
    public interface NotifyKeyword {
        /**
         * Most of these match the last segment of a NotifyPath entry; for example, RESULT is the
         * tail of "/album/result" and "/record/result".
         */
        String RESULT = "result";
        String METADATA_RESULT = "metadata_result";
        String SYNC_SWITCH = "sync";
        String SHARE = "share";
        String SLIMMING = "slimming";
        String BIG_FILE = "bigFile";
        String LOGIN = "login";
        String SPACE = "space";
        String HEALTH = "health";
    }

    /**
     * 查询所有需要的状态项，会阻塞线程
     *
     * @param keys String[]
     * @return Map<String ,   Integer>
     */
    public static Map<String, Integer> query(Context context, String module, String[] keys) {
        // An empty keys array counts as invalid input and returns null, not an empty map.
        if (context == null || keys == null || keys.length <= 0 || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            CloudLogUtils.e(TAG, "query params invalidate");
            return null;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The whole key array goes in one call with PARAMS_QUERY_SELECT as the arg, so several
        // keys cost a single round trip.
        bundle.putStringArray(PARAMS_KEY, keys);
        bundle.putString(PARAMS_MODULE, module);

        Bundle result = doRemoteCall(context, uri, PARAMS_QUERY_SELECT, bundle);

        if (result == null) {
            return null;
        }

        // Null or empty keys are skipped. Duplicate keys collapse into one map entry, and a key
        // the provider did not return maps to ILLEGAL_RESULT, so {"a","a",""} gives a single entry
        // for "a".
        Map<String, Integer> map = new HashMap<>(keys.length);
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                int value = result.getInt(key, ILLEGAL_RESULT);
                CloudLogUtils.d(TAG, " query result key :" + key + " value:" + value);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Shared round trip for the query methods. The provider method is always
     * METHOD_GET_CLOUD_STATUS, and the method parameter only becomes the arg string, which may be
     * null. It returns null on every failure.
     */
    public static Bundle doRemoteCall(Context context, Uri uri, String method, Bundle extras) {
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return null;
        }
        ContentProviderClient client = null;
        Bundle result = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                CloudLogUtils.e(TAG, "doRemoteCall error by contentResolver null");
                return result;
            }
            // An unstable client means that if the provider process dies during the call, the
            // calling process is not killed with it; the failure surfaces as an exception caught
            // below.
            client = resolver.acquireUnstableContentProviderClient(uri);
            if (client == null) {
                CloudLogUtils.e(TAG, "doRemoteCall error by ContentProviderClient null");
                return result;
            }
            result = client.call(METHOD_GET_CLOUD_STATUS, method, extras);
        } catch (Exception e) {
            e.printStackTrace();
            CloudLogUtils.e(TAG, "doRemoteCall error : " + e.getMessage());
        } finally {
            // Closing in finally releases the acquired client whether call returned or threw.
            if (client != null) {
                client.close();
            }
        }
        return result;
    }

    /**
     * 查询单个状态，阻塞线程，多个状态请使用query
     *
     * @param key String
     * @return int
     */
    public static int query(Context context, String module, String key) {
        // Delegates with fromServer false; queryFromServer is the same path with true.
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return ILLEGAL_RESULT;
        }
        return query(context, module, key, false);
    }

    /**
     * 查询单个状态，阻塞线程，多个状态请使用query
     *
     * @param key String
     * @return int
     */
    public static int query(Context context, String module, String key, boolean fromServer) {
        if (context == null || TextUtils.isEmpty(key) || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            CloudLogUtils.e(TAG, "query context null or key null");
            return ILLEGAL_RESULT;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return ILLEGAL_RESULT;
        }
        Bundle bundle = new Bundle();
        // LOGIN and SPACE are sent without a module. Every other key carries the module, which may
        // be null here because only key is validated.
        if (!(key.equals(Key.LOGIN) || key.equals(Key.SPACE))) {
            bundle.putString(PARAMS_MODULE, module);
        }
        bundle.putString(PARAMS_KEY, key);
        // Tells the provider whether the caller wants the server-side value; the provider decides
        // what to do with it.
        bundle.putBoolean("fromServer", fromServer);

        int value = ILLEGAL_RESULT;
        // The arg is null, so the provider has to pick the operation from the bundle contents
        // alone.
        Bundle result = doRemoteCall(context, uri, null, bundle);
        if (result != null) {
            value = result.getInt(key);
        }
        CloudLogUtils.d(TAG, "query value : " + value);
        return value;
    }

    /**
     * 查询云空间状态
     *
     * @param context 上下文
     * @return boolean boolean
     */
    public static boolean queryAllIsOpen(Context context) {
        // Every failure path in this method returns true, including invalid context, exception and
        // null bundle. False comes back only when the provider explicitly answers false under
        // PARAMS_KEY.
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            CloudLogUtils.e(TAG, "query context invalidate");
            return true;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return true;
        }
        ContentResolver resolver = context.getContentResolver();
        Bundle bundle = null;
        try {
            bundle = resolver.call(uri, METHOD_GET_CLOUD_STATUS, PARAMS_QUERY_ALL_MODULE_IS_OPEN, null);
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "queryAll error : " + e.getMessage());
            return true;
        }
        if (bundle == null) {
            return true;
        }
        return bundle.getBoolean(PARAMS_KEY);
    }

    /**
     * 打开指定的模块开关
     *
     * @param context 上下文
     * @param module  模块名
     */
    public static void openOneModuleSwitch(Context context, String module) {
        // Fire-and-forget: the reply bundle is ignored, and errors are only logged.
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            Log.e(TAG, "openModuleCloudSwitch context invalidate");
            return;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            Log.e(TAG, "openModuleCloudSwitch uri invalidate");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_MODULE, module);
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.call(uri, METHOD_GET_CLOUD_STATUS, PARAMS_OPEN_ONE_MODULE_SWITCH, bundle);
        } catch (Exception e) {
            Log.e(TAG, "queryAll error : " + e.getMessage());
        }
    }

    /**
     * 是否已经同意过用户协议
     *
     * @param context 上下文
     * @return boolean boolean
     */
    public static boolean hasAgreeUserAgreement(Context context) {
        // Defaults to false on every failure path, the opposite of queryAllIsOpen, so an
        // unreachable provider is treated as "not agreed".
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            Log.e(TAG, "hasAgreeUserAgreement uri invalidate");
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        Bundle result = null;
        try {
            result = resolver.call(uri, METHOD_GET_CLOUD_STATUS, PARAMS_HAS_AGREE_USER_AGREEMENT, null);
        } catch (Exception e) {
            Log.e(TAG, "hasAgreeUserAgreement error : " + e.getMessage());
        }
        if (result == null) {
            return false;
        }
        return result.getBoolean(PARAMS_KEY);
    }

    /**
     * 查询所有项状态，此方法会阻塞线程
     *
     * @param module String
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> queryAll(Context context, String module) {
        // Unlike the multi-key query, an empty module is rejected here.
        if (context == null || TextUtils.isEmpty(module) || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            CloudLogUtils.e(TAG, "query params invalidate");
            return null;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_MODULE, module);

        Bundle result = doRemoteCall(context, uri, PARAMS_QUERY_ALL, bundle);
        if (result == null) {
            return null;
        }

        Map<String, Integer> map = new HashMap<>();
        // The provider decides which keys exist and returns them under PARAMS_KEY, with one int
        // per key. A missing or empty list yields an empty map, while a failed call yields null,
        // so callers can tell the two apart.
        String[] keys = result.getStringArray(PARAMS_KEY);

        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    int value = result.getInt(key, ILLEGAL_RESULT);
                    CloudLogUtils.d(TAG, " query result key :" + key + " value:" + value);
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Returns the provider's raw Bundle without reading any key from it. Apart from the null check
     * here, the legality check happens inside doRemoteCall.
     */
    public static Bundle queryAllStatusServer(Context context) {
        if (context == null) {
            CloudLogUtils.e(TAG, "query context null or key null");
            return null;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return null;
        }
        return doRemoteCall(context, uri, QUERY_ALL_STATUS, null);
    }

    /**
     * 注册状态观察者
     *
     * @param module   模块名
     * @param observer {@link CloudStatusObserver }
     * @return boolean
     */
    public static boolean registerCloudStatusChange(Context context, String module, CloudStatusObserver observer) {
        if (context == null || TextUtils.isEmpty(module) || observer == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        CloudLogUtils.d(TAG, "registerCloudStatusChange pkgName:" + context.getPackageName());
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }
        Uri uri = Uri.withAppendedPath(Uri.parse(CONTENT_URI), module);
        Uri commonUri = Uri.withAppendedPath(Uri.parse(CONTENT_URI), MODULE_COMMON);
        try {
            // The same observer goes on both URIs. If the second registration throws, the first
            // stays registered and the method still returns false.
            resolver.registerContentObserver(uri, true, observer);
            resolver.registerContentObserver(commonUri, true, observer);
            return true;
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "registerCloudStatusChange error : " + e.getMessage());
        }
        return false;
    }

    /**
     * 取消注册
     *
     * @param context  上下文
     * @param observer {@link CloudStatusObserver}
     */
    public static boolean unRegisterCloudStatusChange(Context context, CloudStatusObserver observer) {
        if (context == null || observer == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return false;
        }
        CloudLogUtils.d(TAG, "unRegisterCloudStatusChange pkgName:" + context.getPackageName());
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }
        try {
            // One unregister call detaches the observer from every URI it was registered on, so no
            // module argument is needed.
            resolver.unregisterContentObserver(observer);
            return true;
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "unRegisterCloudStatusChange error : " + e.getMessage());
        }
        return false;
    }

    /**
     * Asks the provider whether the education screen should be shown. True jumps straight to the
     * guide page, while false, a null bundle or an exception falls back to openModulGuide.
     */
    public static void openCloudModuleSwitch(Context context, String module) {
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        Bundle bundle = null;
        if (uri != null) {
            ContentResolver resolver = context.getContentResolver();
            try {
                bundle = resolver.call(uri, METHOD_GET_CLOUD_STATUS, PARAMS_SHOULD_SHOW_EDUCATION_SCREEN, null);
            } catch (Exception e) {
                CloudLogUtils.e(TAG, PARAMS_SHOULD_SHOW_EDUCATION_SCREEN + "  error : " + e.getMessage());
            }
        }
        if (bundle == null) {
            // The log message calls hasAgreeUserAgreement, which is another blocking provider
            // call, and openModulGuide then makes that call again.
            CloudLogUtils.e(TAG, "openCloudModuleSwitch  bundle == null  hasAgreeUserAgreement(context) = " + hasAgreeUserAgreement(context));
            openModulGuide(context, module);
        } else {
            boolean result = bundle.getBoolean(PARAMS_KEY, false);

            CloudLogUtils.e(TAG, "openCloudModuleSwitch == result = " + result + "  hasAgreeUserAgreement(context) = " + hasAgreeUserAgreement(context));
            if (result) {
                CloudJumpHelper.jumpCloudModuleGuidePage(context, module);
            } else {
                openModulGuide(context, module);
            }
        }
    }

    /**
     * If the user has already agreed, the switch is opened silently. Otherwise the guide page is
     * opened so the user can agree first.
     */
    public static void openModulGuide(Context context, String module) {

        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return;
        }
        if (hasAgreeUserAgreement(context)) {
            openOneModuleSwitch(context, module);
        } else {
            CloudJumpHelper.jumpCloudModuleGuidePage(context, module);
        }
    }

    /**
     * Subclasses implement only onChange(String) and receive just the changed path, to compare
     * against NotifyPath constants.
     */
    abstract public static class CloudStatusObserver extends ContentObserver {
        public CloudStatusObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The base two-argument onChange forwards to onChange(boolean), so that overload still
            // runs before the path is delivered.
            super.onChange(selfChange, uri);
            onChange(uri.getPath());
        }

        public abstract void onChange(String key);
    }

    /**
     * Uses METHOD_SET_SWITCH_STATUS as the provider method with a null arg, and the int travels
     * under "value". It returns true whenever the call does not throw, and the provider's reply is
     * not read.
     */
    public static boolean setSwitchState(Context context, String module, String key, int value) {
        if (context == null || TextUtils.isEmpty(key) || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            CloudLogUtils.e(TAG, "query context null or key null");
            return false;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return false;
        }
        Bundle bundle = new Bundle();

        bundle.putString(PARAMS_MODULE, module);
        bundle.putString(PARAMS_KEY, key);
        bundle.putInt("value", value);

        ContentResolver resolver = context.getContentResolver();
        try {

            resolver.call(uri, METHOD_SET_SWITCH_STATUS, null, bundle);
            return true;
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "query error : " + e.getMessage());
        }
        return false;
    }

    /**
     * Only a null module is rejected; an empty string is passed through to the provider.
     */
    public static boolean querySupportModuleSwitchGuide(Context context, String module) {
        if (context == null || module == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            Log.e(TAG, "query context or module invalidate");
            return false;
        }
        Uri uri = Uri.parse(CONTENT_URI + "/cloud_status");
        if (uri == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_MODULE, module);

        ContentResolver resolver = context.getContentResolver();
        Bundle result = null;
        try {
            result = resolver.call(uri, METHOD_GET_CLOUD_STATUS, PARAMS_QUERY_SUPPORT_MODULE_SWITCH_GUIDE, bundle);
        } catch (Exception e) {
            Log.e(TAG, "queryAll error : " + e.getMessage());
            return false;
        }
        if (result == null) {
            return false;
        }
        return result.getBoolean(PARAMS_KEY);
    }

    /**
     * Same path as the two-key query, but it asks for the server-side value by passing fromServer
     * true.
     */
    public static int queryFromServer(Context context, String module, String key) {
        if (context == null || !CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)) {
            return ILLEGAL_RESULT;
        }
        return query(context, module, key, true);
    }
}
