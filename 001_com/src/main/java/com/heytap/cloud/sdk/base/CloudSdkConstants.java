/*
 * Holds the shared constants for working with the cloud package: module names, intent extra and
 * bundle keys, action strings, a message id, result codes and tunnel method codes. Nothing here
 * runs; the nested holder types only group related values, so callers write, for example,
 * ResultCode.SUCCESS. Every value is a compile-time constant, so Java copies it into each class
 * that uses it. A changed value therefore takes effect only once those classes are recompiled.
 */
package com.heytap.cloud.sdk.base;

public class CloudSdkConstants {

    public static final String SO = "so";
    public static final String RO = "roloc";
    public static final String SEPARATOR = ".";
    public static final String FUNCTION = "cloud";
    public static final String DOMAIN = "com";

    /**
     * Interface fields are implicitly public static final, so each module name is a constant
     * string that can serve as a switch case label.
     */
    public interface Module {
        String CONTACT = "contact";
        String GALLERY = "album";
        String GALLERY_DIR = "album_dir";
        String CALENDAR = "calendar";
        String CALENDAR_SHARE = "calendar_share";
        String CALENDAR_QUERY_SERVER = "cal";
        String ALBUM_SHARE = "album_share";
        String WIFI = "wifi";
        String MSG = "sms";
        String FULL_BACKUP = "full_backup";
        String CALLLOGS = "calllogs";
        String SETTING = "setting";
        String APP = "app_layout";
        String CLUSTER = "cluster";    //群开关
        String AUTHORITY = "authority";
        String CODEBOOK = "codebook";
        String NOTE = "note";
        String RECORD = "record";
        String BOOKMARK = "bookmark";
        String NEWS = "news";
        String ALBUM_TV = "album-tv";
    }

    public static final String HT_CLOUD_PACKAGE_NAME = "com.heytap.cloud";
    /**
     * intents
     */
    public static final String EXTRA_MODULE = "module";

    /**
     * Both action strings begin with the HT_CLOUD_PACKAGE_NAME value followed by ".action.".
     */
    public static final String CLOUD_ACTION_ALBUM_SCENE = "com.heytap.cloud.action.ALBUM_SCENE";

    public static final String CLOUD_ACTION_CLEAR_ALBUM_SCENE_DATA = "com.heytap.cloud.action.CLEAR_ALBUM_SCENE_DATA";

    public static final String KEY_GALLERY_NOTIFICATION_IMAGE = "key_gallery_notification_image";

    public static final String KEY_GALLERY_NOTIFICATION_MSG = "key_gallery_notification_msg";

    public static final String KEY_GALLERY_NOTIFICATION_BUTTON_LEFT = "key_gallery_notification_button_left";

    public static final String KEY_GALLERY_NOTIFICATION_BUTTON_RIGHT = "key_gallery_notification_button_right";

    /**
     * key for GroupCategory bundle
     */
    public static final String KEY_GALLERY_GROUP_CATEGORY = "key_gallery_group_category";

    /**
     * 后台推送消息时间
     */
    public static final String KEY_GALLERY_MSG_DATE = "key_gallery_msg_date";

    /**
     * query picture number of un-upload to cloud
     */
    public static final String KEY_UNUPLOAD_PICTURE = "key_unupload_picture";

    /**
     * query vedio number of un-upload to cloud
     */
    public static final String KEY_UNUPLOAD_VEDIO = "key_unupload_vedio";

    // has Increment
    public static final String KEY_HAS_INCREMENT = "key_has_increment";

    public static final String KEY_CURRENT_PACKAGE_NAME = "key_current_package_name";


    public static final String KEY_CLOUD_INFO_REQUEST = "key_cloud_info_request";

    public static final String KEY_CLOUD_INFO_RESULT = "key_cloud_info_result";

    /**
     * Holds plain int ids; 118001 is the only one defined here.
     */
    public static class MessageId {
        public final static int CLOUD_GET_MODULE_SWITCH_STATE = 118001;
    }

    /**
     * SUCCESS：操作成功
     * FAILED：操作失败
     * TOKEN_INVALID：Token无效，需重新获取Token
     * UNSUPPORTED：方法不支持
     * CANCEL：用户已取消
     */
    public static class ResultCode {
        /**
         * The codes are Strings, so compare them with equals rather than ==; each value is the
         * same text as its field name.
         */
        public static final String SUCCESS = "SUCCESS";
        public static final String FAILED = "FAILED";
        public static final String TOKEN_INVALID = "TOKEN_INVALID";
        public static final String UNSUPPORTED = "UNSUPPORTED";
        public static final String CANCEL = "CANCEL";
    }

    /**
     * cloud tunnel method  code
     */
    public static class TunnelMethodCode {
        /**
         * The two codes are distinct ints, 101 and 103, so they can be told apart in a switch.
         */
        public static final int METHOD_CODE_QUERY_SPCACE_ENOUGH = 101;
        public static final int METHOD_CODE_QUERY_GALLERY_NOTIFICATION_INFO = 103;
    }
    /**
     * A String key kept apart from the int method codes above; a String and an int cannot be
     * compared directly.
     */
    public static final String TUNNEL_QUERY_SPACE_ENOUGH = "query_space_enough";
}
