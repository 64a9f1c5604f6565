/*
 * Holds process-wide static settings for the service-message endpoints. init stores the
 * application context, then has Config load overrides from AppConfig, then derives GEMINI_SUPPORT.
 * Config keeps each base URL and port as a mutable static default. loadConfig replaces a default
 * only when the "srv_msg" group has a non-empty value for its key. The URL getters join a base
 * with a fixed path at call time, so they return the defaults until loadConfig has run. loadConfig
 * reads mAppConext, so init has to be called first.
 */
package com.ixlalor.nms.servicenumber;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.common.util.FileUtil;

import java.io.File;

public class SrvSettings {
    public static Context mAppConext;
    /**
     * GEMINI_SUPPORT is derived from this flag and QUALCOMM_GEMINI_SUPPORT only inside init, so
     * both must be set before init for it to reflect them.
     */
    public static boolean MTK_GEMINI_SUPPORT;
    public static boolean GEMINI_SUPPORT;
    public static boolean OPPO_COMMON_CENTER_MASTER;
    public static boolean QUALCOMM_GEMINI_SUPPORT;
    /**
     * Starts true, and loadConfig turns it false only when the configured is_release value is
     * exactly "false".
     */
    public static boolean sIsReleaseVersion = true;

    public static void init(Context ctx) {
        // Keeping the application context rather than the caller's lets the static field outlive
        // any single Activity.
        mAppConext = ctx.getApplicationContext();
        Config.loadConfig();
        // Computed once, so later changes to either vendor flag are not reflected until init runs
        // again.
        GEMINI_SUPPORT = MTK_GEMINI_SUPPORT || QUALCOMM_GEMINI_SUPPORT;
    }

    public static class Config {
        public static final String GROUP_SRV_MSG = "srv_msg";
        /**
         * Each non-final default below is passed back in as the fallback by loadConfig, so a key
         * that is missing keeps the value already in the field.
         */
        public static String SHOP_INFO_BASE_URL = "https://api-open.sms.vendor.example";
        public static String OPPO_ADS_BASE_URL = "https://sms.ads.vendor.example";
        public static String FIREPLACE_HOST = "long.sms.vendor.example";
        public static int FIREPLACE_PORT = 1729;
        public static String RATEL_BASE_URL = "https://short.sms.vendor.example";
        public static String SMS_API_BASE_URL = "https://sms.ads.vendor.example";
        public static String ADS_API_2C_BASE_URL = "https://api.sms.vendor.example/ads-activate";
        public static String PUSH_API_BASE_URL = "https://push1.partner.example";
        public static String HANGUP_PUSH_API_BASE_URL = "https://h.push1.partner.example";
        public static String PUSH_SWITCH_API_BASE_URL = "https://push1.test.partner.example";
        public static String ACTIVATE_SPNUM = "1069000000000";
        public static final String KEY_SHOP_INFO = "shop_info";
        public static final String KEY_OPPO_ADS = "color_ads";
        public static final String KEY_FIREPLACE_HOST = "fireplace_host";
        public static final String KEY_FIREPLACE_PORT = "fireplace_port";
        public static final String KEY_RATEL_BASE_URL = "ratel_base_url";
        public static final String KEY_SMS_API_BASE_URL = "sms_api_base_url";
        public static final String KEY_ADS_API_2C_BASE_URL = "ads_api_base_url";
        public static final String KEY_PUSH_API_BASE_URL = "push_api_base_url";
        public static final String KEY_HANGUP_PUSH_API_BASE_URL = "hangup_push_api_base_url";
        public static final String KEY_PUSH_SWITCH_API_BASE_URL = "push_switch_api_base_url";
        public static final String KEY_ACTIVATE_SPNUM = "activate_spnum";
        public static final String KEY_IS_RELEASE = "is_release";

        /**
         * These paths are appended to a base URL by the getters, so each begins with a slash and
         * the bases have none at the end.
         */
        public static String API_REGISTER_BY_SMS = "/user/registerBySMS";
        /**
         * This is a complete URL rather than a path, and getImRegisterByOneKeyUrl returns it
         * without any base in front.
         */
        public static String API_REGISTER_BY_ONEKEY = "https://im-test-quick-login.partner.example/user/registerByToken";
        public static String API_HANGUP = "/api/get_hang_up_msg";
        public static String API_DEVICE_MAPPING = "/api/update_device_mapping";
        public static String API_USER_SETTINGS = "/user/settings";
        public static String API_USER_SETTINGS_SWITCH = "/user/unified_b2c_settings";
        public static String API_USER_SETTINGS_SWITCH_SIGN = "/user/unified_b2c_settings_sign";
        public static String API_PUSH_REG_TED = "/v1/vendor/info";
        public static String API_CHATID_BY_PHONE = "/user/isRegistered";
        public static String API_PUSH_SWITCH_UPLOAD = "/v1/vendor/switch";
        public static String API_UPLOAD_REPORT = "/hangup/vendor/report";
        public static String API_SRV_MENU = "/api/get_v2_menu?mn=getMenus";

        /**
         * These paths carry their own query string, so callers must add further parameters with
         * "&" rather than "?".
         */
        public static final String API_GET_SHOP_LIST = "/api/get_v2_shopinfo?mn=getIndexList";
        public static final String API_GET_HOMEPAGE = "/api/get_v2_shopinfo?mn=getHomePage";
        public static final String API_GET_MORE_QUICKAPP = "/api/get_v2_shopinfo?mn=getQuickAppPage";
        public static final String API_GET_MORE_SUPPORT = "/api/get_v2_shopinfo?mn=getSupportPage";
        public static final String API_GET_MORE_STORE = "/api/get_v2_shopinfo?mn=getStorePage";
        public static final String API_GET_MORE_PHONE = "/api/get_v2_shopinfo?mn=getPhonePage";
        public static final String API_GET_SHOP_INFO = "/internal/shopInfo";
        public static final String API_GET_SORTED_SHOP_LIST = "/api/get_v2_shopinfo?mn=getShopListByTag";
        public static final String API_GET_SHOP_INFO_BY_CHAT_ID = "/api/get_v2_shopinfo?mn=getShopInfoByChatId";
        public static final String API_GET_CHAT_ID = "/internal/getChatIdByServiceId";
        public static final String API_GET_HOME_PAGE = "/internal/getHomePage";

        public static final String API_UPLOAD_CONTACT = "/user/contact/save";
        /**
         * These keys select a page path in getMoreProperty, and KEY_SHOP_LIST (0) has no case
         * there.
         */
        public static final int KEY_SHOP_LIST = 0;
        public static final int KEY_SERVICE = 2;
        public static final int KEY_STORE = 3;
        public static final int KEY_PHONE = 4;
        public static final int KEY_FAST_APP = 1;

        public static final String PUSH_PARAMS_CFG = "push_params.cfg";
        /**
         * Lazily filled cache of the push parameter file, which getPushCfgContent shares across
         * callers.
         */
        public static String sCfgContent;

        /**
         * Each field is read with its current value as the fallback, so calling this again keeps
         * earlier values wherever the config is empty.
         */
        public static void loadConfig() {
            AppConfig config = new AppConfig(mAppConext);
            SHOP_INFO_BASE_URL = getValueByKey(config, KEY_SHOP_INFO, SHOP_INFO_BASE_URL);
            OPPO_ADS_BASE_URL = getValueByKey(config, KEY_OPPO_ADS, OPPO_ADS_BASE_URL);
            FIREPLACE_HOST = getValueByKey(config, KEY_FIREPLACE_HOST, FIREPLACE_HOST);
            // The port goes through the config as text. A missing key turns the default 1729 into
            // "1729", which parses back to 1729. A non-numeric configured value makes parseInt
            // throw NumberFormatException, leaving every field after this line unchanged.
            FIREPLACE_PORT = Integer.parseInt(getValueByKey(config, KEY_FIREPLACE_PORT, FIREPLACE_PORT + ""));

            RATEL_BASE_URL = getValueByKey(config, KEY_RATEL_BASE_URL, RATEL_BASE_URL);
            SMS_API_BASE_URL = getValueByKey(config, KEY_SMS_API_BASE_URL, SMS_API_BASE_URL);
            ADS_API_2C_BASE_URL = getValueByKey(config, KEY_ADS_API_2C_BASE_URL, ADS_API_2C_BASE_URL);
            PUSH_API_BASE_URL = getValueByKey(config, KEY_PUSH_API_BASE_URL, PUSH_API_BASE_URL);
            HANGUP_PUSH_API_BASE_URL = getValueByKey(config, KEY_HANGUP_PUSH_API_BASE_URL, HANGUP_PUSH_API_BASE_URL);
            PUSH_SWITCH_API_BASE_URL = getValueByKey(config, KEY_PUSH_SWITCH_API_BASE_URL, PUSH_SWITCH_API_BASE_URL);
            ACTIVATE_SPNUM = getValueByKey(config, KEY_ACTIVATE_SPNUM, ACTIVATE_SPNUM);
            // Only the exact lowercase "false" disables release mode, so values such as "False" or
            // "0" still leave sIsReleaseVersion true.
            sIsReleaseVersion = !(getValueByKey(config, KEY_IS_RELEASE, "true")
                    .equals("false"));
        }

        public static String getValueByKey(AppConfig config, String key, String defValue) {
            String ret = config.get(GROUP_SRV_MSG, key);
            // TextUtils.isEmpty treats both null and "" as missing, so either case returns
            // defValue.
            return TextUtils.isEmpty(ret) ? defValue : ret;
        }

        public static String getChatIdByPhoneNumberUrl() {
            // All RATEL_BASE_URL getters read the field at call time, so they follow any override
            // that loadConfig applied.
            return RATEL_BASE_URL + API_CHATID_BY_PHONE;
        }

        public static String getHangupUrl() {
            return SMS_API_BASE_URL + API_HANGUP;
        }

        public static String getUserSettings() {
            return RATEL_BASE_URL + API_USER_SETTINGS;
        }

        public static String getUserSettingsSwitch() {
            return RATEL_BASE_URL + API_USER_SETTINGS_SWITCH;
        }

        public static String getUserSettingsSwitchBySign() {
            return RATEL_BASE_URL + API_USER_SETTINGS_SWITCH_SIGN;
        }

        public static String getPushRegisterTedUrl() {
            return PUSH_API_BASE_URL + API_PUSH_REG_TED;
        }

        public static String getUploadBugReportUrl() {
            return HANGUP_PUSH_API_BASE_URL + API_UPLOAD_REPORT;
        }

        public static String getGetHomePageUrl() {
            return SHOP_INFO_BASE_URL + API_GET_HOME_PAGE;
        }

        public static String getGetShopListUrl() {
            return SHOP_INFO_BASE_URL + API_GET_SHOP_LIST;
        }


        public static String getGetShopInfoUrl() {
            return SHOP_INFO_BASE_URL + API_GET_SHOP_INFO;
        }

        public static String getGetSortedShopListUrl() {
            return SHOP_INFO_BASE_URL + API_GET_SORTED_SHOP_LIST;
        }

        public static String getChatIdByServiceIdUrl() {
            return SHOP_INFO_BASE_URL + API_GET_CHAT_ID;
        }

        public static String getGetShopInfoByChatIdUrl() {
            return SHOP_INFO_BASE_URL + API_GET_SHOP_INFO_BY_CHAT_ID;
        }

        public static String getImRegisterBySmsUrl() {
            // The SMS registration path is appended after the base, which already ends in its own
            // path segment, giving ADS_API_2C_BASE_URL + "/user/registerBySMS".
            return ADS_API_2C_BASE_URL + API_REGISTER_BY_SMS;
        }

        public static String getImRegisterByOneKeyUrl() {
            return API_REGISTER_BY_ONEKEY;
        }


        public static String getUploadContactUrl() {
            return RATEL_BASE_URL + API_UPLOAD_CONTACT;
        }

        // Unknown keys resolve to the bare shop info base URL.
        public static String getMoreProperty(int moreKey) {
            String property = "";
            switch (moreKey) {
                case KEY_SERVICE:
                    property = API_GET_MORE_SUPPORT;
                    break;
                case KEY_FAST_APP:
                    property = API_GET_MORE_QUICKAPP;
                    break;
                case KEY_STORE:
                    property = API_GET_MORE_STORE;
                    break;
                case KEY_PHONE:
                    property = API_GET_MORE_PHONE;
                    break;
            }
            // For example, moreKey 3 (KEY_STORE) gives SHOP_INFO_BASE_URL followed by the
            // getStorePage path.
            return SHOP_INFO_BASE_URL + property;
        }

        public static String getSrvMenuUrl() {
            return SHOP_INFO_BASE_URL + API_SRV_MENU;
        }

        public static String getPushCfgContent(Context ctx) {
            // A null context returns null without reading or filling the cache.
            if (ctx == null) {
                return null;
            }
            // Any read that yields null or empty content leaves the cache empty, so the file is
            // read again on the next call.
            if (TextUtils.isEmpty(sCfgContent)) {
                // The file is read from the app's internal files directory by name, so no storage
                // permission is involved.
                sCfgContent = FileUtil.readFile2String(new File(ctx.getFilesDir().getAbsolutePath(), PUSH_PARAMS_CFG));
            }
            return sCfgContent;
        }

        public static String getSrvHomepage() {
            return SHOP_INFO_BASE_URL + API_GET_HOMEPAGE;
        }

        public static String getUploadDeviceMapUrl() {
            // Device mapping uploads use the base loaded from the "color_ads" key rather than the
            // shop-info base.
            return OPPO_ADS_BASE_URL + API_DEVICE_MAPPING;
        }

        public static String getRatelBaseUrl() {
            return RATEL_BASE_URL;
        }

        public static String getFireplaceHost() {
            return FIREPLACE_HOST;
        }

        public static int getFireplacePort() {
            return FIREPLACE_PORT;
        }

        public static String getUploadPushSwitchUrl() {
            // Push switch uploads use their own base, which is configured separately from
            // PUSH_API_BASE_URL.
            return PUSH_SWITCH_API_BASE_URL + API_PUSH_SWITCH_UPLOAD;
        }

        public static String getActivateSpNumber() {
            return ACTIVATE_SPNUM;
        }
    }
}
