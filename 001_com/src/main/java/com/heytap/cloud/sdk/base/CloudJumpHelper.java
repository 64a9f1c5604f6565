/*
 * Opens pages of the cloud app, either through view URIs or through action intents addressed to
 * the resolved cloud package. Every public jump first checks isCloudServiceLegal and returns false
 * if that check fails. makeCommonIntent builds the action intents, tagging each with the caller's
 * package and an optional module, and jumpCloud starts them. When fallbacks is set and starting
 * fails, jumpCloud retries once with the main page. A true result from jumpCloud means
 * startActivity returned without throwing.
 */
package com.heytap.cloud.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.messaging.common.text.TextBuilder;

/**
 * 跳转
 */
public class CloudJumpHelper {
    public static final String TAG = "CloudJumpHelper";
    /**
     * Set only by jumpModuleSetting, always with PATH_SETTING as its value.
     */
    public static final String EXTRA_PATH = "enter_path";
    public static final String PATH_SETTING = "setting";
    //module
    public static final String EXTRA_MODULE = "module";
    /**
     * Carries the calling app's package name, added by makeCommonIntent.
     */
    public static final String EXTRA_PKG = "package";

    //scheme
    //参数scheme 对应模块跳转
    public static final String PARAMS_MODULE_SCHEME = "htcloud://cloud.heytap.com/route?pageType=2&pageId=24" + "&" + EXTRA_MODULE + "=";
    /**
     * The caller's enterForm value is appended after enter_from=.
     */
    public static final String SCHEME_GUIDE_SWITCH = "htcloud://cloud.heytap.com/route?pageType=2&pageId=23&enter_from=";

    public static final String SCHEME_ALBUM_SCENE = "htcloud://cloud.heytap.com/route?pageType=2&pageId=29" + "&" + EXTRA_MODULE + "=";

    //action
    public interface Action {
        /**
         * switch guide
         */
        String INSTRUCTION_PAGE = "com.heytap.cloud.action.CLOUD_INSTRUCTION_PAGE";

        /**
         * enter main
         */
        String CLOUD_MAIN = "com.heytap.intent.action.CLOUD_MAIN";
        /**
         * gallery setting
         */
        String GALLERY_SETTING = "com.heytap.cloud.action.GALLERY_SETTING";

        /**
         * storage expand
         */
        String STORAGE_UP = "com.heytap.cloud.STORAGE_UP";
        /**
         * record setting
         */
        String RECORD_SETTING = "com.heytap.cloud.action.RECORD_SETTING";
        /**
         * note setting
         */
        String NOTE_SETTING = "com.heytap.cloud.action.NOTE_SETTING";


        /**
         * storage setting
         */
        String STORAGE_SETTING = "com.heytap.cloud.action.STORAGE_SETTING";

    }


    /**
     * 功能描述:跳转到开关引导页
     *
     * @param context
     * @return boolean
     */
    public static boolean jumpCloudguideSwitchPage(Context context, String enterForm) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
           return false;
        }
        // Any failure while parsing or starting, such as no activity handling the URI, is logged
        // and gives false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_GUIDE_SWITCH + enterForm));
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            TextBuilder.logError(e, TextBuilder.newBuilder("jump jumpByScheme error: "), TAG);
        }
        return false;
    }


    /**
     * 功能描述:跳转到模块引导页
     *
     * @param context,module
     * @return boolean
     */
    public static boolean jumpCloudModuleGuidePage(Context context, String module) {
        if(context!=null&&!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getScheme(module)));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            TextBuilder.logError(e, TextBuilder.newBuilder("jump jumpByScheme error: "), TAG);
        }
        return false;
    }

    /**
     * 功能描述:跳转到相册场景页
     *
     * @param context,module
     * @return boolean
     */
    public static boolean jumpAlbumScenePage(Context context, String module) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        try {
            // Built by getSceneScheme. A null module is appended as the text "null" by string
            // concatenation.
            String scheme = getSceneScheme(module);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            TextBuilder.logError(e, TextBuilder.newBuilder("jump jumpByScheme error: "), TAG);
        }
        return false;
    }


    /**
     * 功能描述:跳转到cloud的主界面
     *
     * @param context,module
     * @return boolean
     */
    public static boolean jumpMain(Context context, String module) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        // Logs before the context check. module may be null, as it is in the fallback call from
        // jumpCloud.
        traceMethodCall(module, "jumpMain --> module: ");
        // ensureParams returns true for a null context, which here means stop and return false.
        if (ensureParams(context)) {
            return false;
        }
        // Uses ACTION_MAIN with fallbacks off, so a failed main jump does not retry and the
        // fallback chain ends after one step.
        return jumpCloud(context, makeCommonIntent(context, module
                , Intent.ACTION_MAIN), false);
    }

    /**
     * 功能描述:跳转到云空间扩容页面
     *
     * @param context context
     * @return boolean
     */
    public static boolean jumpCloudSpaceUpDatePage(Context context) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        jumpAction(context, Action.STORAGE_UP);
        return true;
    }

    /**
     * 功能描述:按action跳转
     *
     * @param context context
     * @param intent  intent
     * @return boolean
     */
    public static boolean jumpAction(Context context, String intent) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        traceMethodCall(null, "jumpAction : " + intent);
        if (ensureParams(context)) {
            return false;
        }
        // No module extra is added. The action string is used as given, and a failed start falls
        // back to the main page.
        return jumpCloud(context, makeCommonIntent(context, null,
                intent), true);
    }


    /**
     * 功能描述:设置页面
     *
     * @param context context
     * @return boolean
     */
    public static boolean jumpModuleSetting(Context context, String module) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        traceMethodCall(module, "jumpModuleSetting --> module: ");
        if (ensureParams(context)) {
            return false;
        }
        // getAction picks the settings action for the module. Unknown modules get the main action
        // but still carry the setting-path extra below.
        Intent intent = makeCommonIntent(context, module, getAction(module));
        // makeCommonIntent returns null when no cloud package is found. jumpCloud then logs and
        // returns false without trying the fallback.
        if (intent != null) {
            intent.putExtra(EXTRA_PATH, PATH_SETTING);
        }
        return jumpCloud(context, intent, true);
    }

    /**
     * 功能描述:跳转intent
     *
     * @param context   context
     * @param intent    intent
     * @param fallbacks fallbacks
     * @return boolean
     */
    public static boolean jumpCloud(Context context, @Nullable Intent intent, boolean fallbacks) {
        if(!CloudBaseSdkDeviceUtil.isCloudServiceLegal(context)){
            return false;
        }
        if (null == intent) {
            CloudLogUtils.e(TAG, "jumpCloud error: no install cloud application");
            return false;
        }
        try {
            // From a non-Activity context, the page opens as a new task and CLEAR_TASK first
            // clears any existing task it would join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            TextBuilder.logError(e, TextBuilder.newBuilder("jumpCloud error: "), TAG);
            // The retry goes through jumpMain, which passes fallbacks as false, so at most one
            // retry happens.
            if (fallbacks) {
                return jumpMain(context, null);
            }
        }
        return false;
    }

    /**
     * 功能描述:拼接公用的意图
     *
     * @param context context
     * @param module  module
     * @param action  action
     * @return intent intent
     */
    @Nullable
    public static Intent makeCommonIntent(Context context, @Nullable String module, String action) {
        // A null context gives null here and the method returns early, so the getPackageName call
        // below never sees a null context.
        String packageName = CloudBaseUtils
                .getCloudPackageName(context);
        if (TextUtils.isEmpty(packageName)) {
            CloudLogUtils.e(TAG, "connectToOcrService. TextUtils.isEmpty(targetName) is true.");
            return null;
        }
        Intent intent = new Intent();
        // setPackage limits resolution to the found cloud package while the action stays implicit,
        // so whichever package is installed serves it.
        intent.setPackage(packageName);
        intent.setAction(action);
        intent.putExtra(EXTRA_PKG, context.getPackageName());
        if (!TextUtils.isEmpty(module)) {
            intent.putExtra(EXTRA_MODULE, module);
        }
        return intent;
    }

    /**
     * For example, "album_dir" maps to GALLERY_SETTING and "record" to RECORD_SETTING; null or any
     * other module maps to CLOUD_MAIN.
     */
    public static String getAction(String module) {
        if ("album".equals(module)
                || "album_dir".equals(module)) {
            return Action.GALLERY_SETTING;
        }

        if ("record".equals(module)) {
            return Action.RECORD_SETTING;
        }

        if ("note".equals(module)) {
            return Action.NOTE_SETTING;
        }

        return Action.CLOUD_MAIN;
    }

    public static String getSceneScheme(String module) {
        return SCHEME_ALBUM_SCENE + module;
    }

    /**
     * Appends the module as is; a null module becomes the text "null".
     */
    public static String getScheme(String module) {
        return PARAMS_MODULE_SCHEME + module;
    }

    public static void traceMethodCall(String module, String tag) {
        CloudLogUtils.d(TAG, tag + module);
    }

    /**
     * Returns true when the caller should stop, so callers write if (ensureParams(context)) return
     * false.
     */
    public static boolean ensureParams(Context context) {
        if (null == context) {
            CloudLogUtils.e(TAG, "context is null");
            return true;
        }
        return false;
    }

    /**
     * Needs a non-null context. Only NameNotFoundException is caught, and nothing is logged.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
