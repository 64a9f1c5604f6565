/*
 * Holds the shared string keys and integer codes of this sync code: MessagerConstants has message
 * keys plus sync modes and method ids, and the other nested types group login states, sync
 * directions, module names, operation types, sync types, file fields, URL-rule keys, manifest
 * keys, switch-close outcomes and result messages. Nothing here runs; callers match on the values,
 * not the names. Some constant names recur in different nested types with different values, so
 * qualify each constant with its enclosing type.
 */
package com.heytap.cloud.sdk.utils;

/**
 * Has no state or methods; it is only an outer namespace, and each nested type is reached as
 * Constants followed by the type name.
 */
public class Constants {
  /**
   * Mixes String keys with int codes for sync mode and method ids. Every String key here is
   * distinct, so a lookup by value finds one meaning; a new key must not reuse an existing string.
   * The key_ prefix appears on only some keys, so it cannot be used to recognise them.
   */
  public static final class MessagerConstants {
    public static final String KEY_EXECUTE_SUCCESS = "key_execute_success";
    public static final String KEY_NEW_USER_STATE = "key_new_user_state";
    public static final String KEY_TV_LOGIN_STATE = "key_tv_login_state";
    public static final String KEY_DEVICES_INFO_LISTS = "key_devices_info_lists";

    // URL返回
    public static final String KEY_URL_BACKUP = "key_url_backup";
    /**
     * KEY_URL_DEFAULT_CONFIG holds the same string as SyncUrlRule.KEY_URL_DEFAULT_CONFIG, so
     * either constant matches the same entry.
     */
    public static final String KEY_URL_RECOVERY = "key_url_recovery";
    public static final String KEY_URL_HAS_NEW = "key_url_has_new";
    public static final String KEY_URL_DEFAULT_CONFIG = "key_url_default_config";

    // GET/SET详情
    public static final String KEY_METHOD_TIME_STAMP = "method_key";
    /**
     * The key just above holds the string method_key, which is not built from its own name; code
     * reading it must match that value.
     */
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_PACKAGE_VERSION = "package_version";

    public static final String KEY_BOOLEAN = "key_boolean";
    public static final String KEY_INT = "key_int";
    public static final String KEY_CONFIG = "key_config";
    public static final String KEY_SYNC_TYPE = "key_sync_type";
    public static final String KEY_RECOVERY_PROCESS_DATA_TYPE = "recovery_process_data_type";
    /**
     * Lookups must compare whole strings: for example meta_data_count, declared further down, is a
     * suffix of not_sync_meta_data_count.
     */
    public static final String KEY_NOT_SYNC_META_DATA_COUNT = "not_sync_meta_data_count";

    // 一次下载方法中要下载的文件集合
    public static final String KEY_STREAM_ONE_BATCH_DOWNLOAD_FILES =
        "stream_one_batch_download_files";
    // 一次上传方法中要上传的文件集合
    public static final String KEY_STREAM_ONE_BATCH_UPLOAD_FILES = "stream_one_batch_upload_files";

    // 汇总
    public static final int SYNC = 1;
    /**
     * ASYNC is 0, so an int field or array slot left at Java's default reads as ASYNC rather than
     * SYNC (1) or SYNC_NOT_FILE (2).
     */
    public static final int SYNC_NOT_FILE = 2;
    public static final int ASYNC = 0;

    // METHOD_ID
    public static final int METHOD_ID_BACKUP_START = 0;
    /**
     * Method ids in this class are all distinct, 0 through 43 in one run and 50 through 64 in a
     * second. Each START and END pair brackets the ids between them in numeric order, such as
     * BACKUP_START 0 and BACKUP_END 5 around 1 to 4, or SMALL_BINARY_SYNC_START 11 and END 16
     * around 12 to 15.
     */
    public static final int METHOD_ID_GET_ALL_DATA = 1;
    public static final int METHOD_ID_HAS_DIRTY_DATA = 2;
    public static final int METHOD_ID_GET_DIRTY_DATA = 3;
    public static final int METHOD_ID_PROCESS_BACKUP_RESULT = 4;
    public static final int METHOD_ID_BACKUP_END = 5;

    /**
     * Recovery uses three ids, 6 to 8; the OCR, dictionary and both cluster groups below follow
     * the same shape, each START one below its PROCESS id and two below its END.
     */
    public static final int METHOD_ID_RECOVERY_START = 6;
    public static final int METHOD_ID_PROCESS_RECOVERY_DATA = 7;
    public static final int METHOD_ID_RECOVERY_END = 8;

    public static final int METHOD_ID_ACCOUNT_LOGIN = 9;
    public static final int METHOD_ID_ACCOUNT_LOGOUT = 10;

    public static final int METHOD_ID_SMALL_BINARY_SYNC_START = 11;
    public static final int METHOD_ID_GET_UPLOAD_DATA = 12;
    public static final int METHOD_ID_PROCESS_UPLOAD_RESULT = 13;
    public static final int METHOD_ID_GET_DOWNLOAD_REQUEST_DATA = 14;
    public static final int METHOD_ID_PROCESS_DOWNLOAD_RESULT = 15;
    public static final int METHOD_ID_SMALL_BINARY_SYNC_END = 16;

    // 模块数据的数量
    public static final int METHOD_ID_GET_META_DATA_COUNT = 17;
    // 模块数据的版本
    public static final int METHOD_ID_GET_META_DATA_VERSION = 18;

    // OCR恢复API
    public static final int METHOD_ID_OCR_RECOVERY_START = 19;
    public static final int METHOD_ID_OCR_RECOVERY_PROCESS_DATA = 20;
    public static final int METHOD_ID_OCR_RECOVERY_END = 21;

    // 词典更新API
    public static final int METHOD_ID_DICT_UPDATE_START = 22;
    public static final int METHOD_ID_DICT_UPDATE_PROCESS_DATA = 23;
    public static final int METHOD_ID_DICT_UPDATE_END = 24;

    // 取消数据同步
    public static final int METHOD_ID_CANCEL = 25;
    // 未操作的数据
    public static final int METHOD_ID_GET_NOT_SYNC_META_DATA_COUNT = 26;

    // 是否可以删除本地数据
    public static final int METHOD_ID_ON_IS_LOCAL_DATA_CLEAR = 27;

    public static final int METHOD_ID_ON_SYNC_SWITCH_STATUS_CHANGE = 28;

    public static final int METHOD_ID_GET_APP_AUTHORIZATION_STATUS = 29;

    public static final int METHOD_ID_IS_CAN_CLOSE_SYNC_SWITCH = 30;

    // Cluster
    public static final int METHOD_ID_CLUSTER_RECOVERY_START = 31;
    public static final int METHOD_ID_CLUSTER_RECOVERY_PROCESS_DATA = 32;
    public static final int METHOD_ID_CLUSTER_RECOVERY_END = 33;
    public static final int METHOD_ID_CLUSTER_BACKUP_START = 34;
    public static final int METHOD_ID_CLUSTER_BACKUP_PROCESS_DATA = 35;
    public static final int METHOD_ID_CLUSTER_BACKUP_END = 36;

    // 图库属性
    public static final int METHOD_ID_CLUSTER_GET_GALLERY_ATTR = 37;
    public static final int METHOD_ID_CLUSTER_SET_GALLERY_ATTR = 38;

    // update sdk
    public static final int METHOD_ID_URL_AND_VERSION = 39;
    /**
     * Ids 39 to 43 close the first run; the next id defined is 50, so no value from 44 to 49 maps
     * to a name in this class.
     */
    public static final int METHOD_ID_ON_CONFIG_INFO = 40;
    public static final int METHOD_ID_ON_GET_SQENCE = 41;
    public static final int METHOD_ID_GET_SUPPORT_MODULE = 42;
    /**
     * In the second run METHOD_ID_METADATA_END (50) is declared after METHOD_ID_GET_UPLOAD_FILES
     * (51); declaration order has no effect, only the values matter, and 50 through 64 each appear
     * once. KEY_PUSH_TRANSPARENT_DATA among them is a String key, not an id.
     */
    public static final int METHOD_ID_GET_MANIFEST_CONFIG = 43;

    // -------------------------------------------------------------------------
    // 金刚同步操作 start
    // 获取上传文件请求数据
    public static final int METHOD_ID_GET_UPLOAD_FILES = 51;
    // 元数据同步结束
    public static final int METHOD_ID_METADATA_END = 50;
    // GET 上传回调进度
    public static final int METHOD_ID_ON_UPLOAD_PROGRESS = 52;
    // GET 上传回调结果
    public static final int METHOD_ID_ON_UPLOAD_RESULT = 53;
    // GET 批量上传回调结果
    public static final int METHOD_ID_ON_UPLOAD_RESULTS = 54;

    // GET 获取下载文件请求数据
    public static final int METHOD_ID_GET_DOWNLOAD_FILES = 55;
    // GET 下载回调进度
    public static final int METHOD_ID_ON_DOWNLOAD_PROGRESS = 56;
    // GET 下载回调结果
    public static final int METHOD_ID_ON_DOWNLOAD_RESULT = 57;
    // GET 批量下载回调结果
    public static final int METHOD_ID_ON_DOWNLOAD_RESULTS = 58;
    // GET 更新同步进度
    public static final int METHOD_ID_UPDATE_SYNC_STATE = 59;

    // GET 前台下载回调进度
    public static final int METHOD_ID_ON_FOREGROUND_DOWNLOAD_PROGRESS = 60;
    // GET 前台下载回调结果
    public static final int METHOD_ID_ON_FOREGROUND_DOWNLOAD_RESULT = 61;

    // GET 获取分享图片文件
    public static final int METHOD_ID_GET_SHARE_IMAGE_FILES = 62;
    // SET 通知分享图片文件的结果
    public static final int METHOD_ID_NOTIFY_SHARE_IMAGE_FILES = 63;

    // tv相关
    public static final int METHOD_ID_PUSH_TRANSPARENT = 64;

    // 处理需要push的事件
    public static final String KEY_PUSH_TRANSPARENT_DATA = "key_push_transparent_data";
    // 金刚同步操作 end.
    // -------------------------------------------------------------------------

    // 词典信息
    public static final String KEY_SERVER_SCENE_OCR_VERSION = "server_scene_ocr_version";

    // cluster的判定
    public static final String KEY_CLOUD_SDK_VERSION = "cloud_sdk_version";
    /**
     * KEY_CLOUD_SDK_VERSION just above is cloud_sdk_version, while
     * SyncManifestConstont.KEY_CLOUD_SDK_VERSION is sdkVersion, so the bare name is ambiguous
     * without its enclosing type.
     */
    public static final String KEY_HEYTAP_ACCOUNT = "ht_account";

    public static final String KEY_APK_VERSION = "apk_version";
    public static final String KEY_CLIENT_SCENE_SDK_VERSION = "client_scene_sdk_version";
    public static final String KEY_CLIENT_OCR_SDK_VERSION = "client_ocr_sdk_version";
    /**
     * Client and server version keys differ only in the client_ or server_ prefix, and
     * server_scene_ocr_version, declared earlier, is a separate key from server_ocr_sdk_version.
     */
    public static final String KEY_SERVER_SCENE_SDK_VERSION = "server_scene_sdk_version";
    public static final String KEY_SERVER_OCR_SDK_VERSION = "server_ocr_sdk_version";
    public static final String KEY_DICTIONARY_VERSION = "dictionary_version";
    public static final String KEY_OCR_RECOVERY_SERVER_RESULT_CODE = "ocr_recovery_server_result_code";

    public static final String KEY_HANDLE_MSG_RESULT = "handle_msg_result";
    public static final String KEY_HANDLE_MSG_RESULT_MSG = "handle_msg_result_msg";
    public static final String KEY_SYNC_RESULT = "sync_result";

    public static final String KEY_SYNC_PROGRESS = "sync_progress";

    public static final String KEY_SYNC_MODULE_NAME = "sync_module_name";
    // 下载状态
    public static final String KEY_DOWNLOAD_STATE = "download_state";
    // 上传状态
    public static final String KEY_UPLOAD_STATE = "upload_state";

    public static final String KEY_HAS_DIRTY_DATA = "has_dirty_data";

    public static final String KEY_CLOUD_SDK_NEW = "cloud_sdk_new";

    public static final String KEY_META_DATA_COUNT = "meta_data_count";

    public static final String KEY_MAX_SIZE = "max_size";
    // 获取当前同步模组总条数
    public static final String KEY_MAX_NUMBER = "max_number";

    public static final String KEY_MODULE_META_DATA_VERSION = "module_meta_data_version";

    // 相册同步选中的图片ID
    public static final String KEY_SELECT_IMAGE_IDS = "select_image_ids";

    public static final String KEY_GET_SYNC_DIRECTORY_CONFIG = "get_sync_directory_config";

    public static final String KEY_IS_LOCAL_DATA_CLEAR = "is_local_data_clear";

    public static final String KEY_GET_SUPPORT_MODULES = "get_support_modules";
    public static final String KEY_SYNC_SUPPORT_MODULES = "sync_support_modules";
    // 中大型文件同步操作
    public static final String KEY_SYNC_FILE_PARAMS = "sync_file_params";
    // 获取金刚同步版本号
    public static final String KEY_GET_CLOUD_VERSION_CODE = "get_cloud_version_code";

    public static final String KEY_SYNC_SEQUENCE = "sync_sequence";
    public static final String KEY_REQ_SWITCH_VALUE = "key_req_switch_value";
    public static final String KEY_NEED_DELETE_DATA = "need_delete_data";

    public static final String KEY_FILE_PATH = "file_path";
  }

  // LoginState
  public interface TvLoginState {
    /**
     * Interface fields are implicitly public static final. LOGIN_ABNORMAL is -1, outside the 0 and
     * 1 pair, so a logged-in check should compare with LOGIN_TRUE rather than test for nonzero,
     * since -1 is nonzero too.
     */
    int LOGIN_FALSE = 0;
    int LOGIN_TRUE = 1;
    int LOGIN_ABNORMAL = -1;
  }

  /**
   * BACKUP is 0, Java's int default, so an unset int reads as BACKUP. These ints are separate from
   * the String constants SyncType.BACKUP and SyncType.RECOVERY, which share the names but not the
   * type.
   */
  public static class BaseSyncType {
    public static final int BACKUP = 0;
    public static final int RECOVERY = 1;
  }

  /**
   * Each value is spelled exactly like its constant name, upper case with underscores, unlike the
   * lower-case values elsewhere in this class.
   */
  public static class RecoveryProcessDataType {
    public static final String TYPE_LOCAL = "TYPE_LOCAL";
    public static final String TYPE_REMOTE = "TYPE_REMOTE";
    public static final String TYPE_MERGE = "TYPE_MERGE";
    public static final String TYPE_DEFAULT = "TYPE_DEFAULT";
  }

  /**
   * Lookups go by value, and several values differ from their names: MSG is sms, GALLERY is album,
   * APP is app_layout, CALENDAR_QUERY_SERVER is cal. All values are distinct, but album is a
   * prefix of album_dir and album_share and cal of calendar, so compare whole strings. ALBUM_TV
   * uses a hyphen where the others use underscores.
   */
  public interface Module {
    String BOOKMARK = "bookmark";
    String CALLLOGS = "calllogs";
    String CONTACT = "contact";
    String MSG = "sms";
    String WIFI = "wifi";
    String CALENDAR = "calendar";
    String GALLERY = "album";
    String GALLERY_DIR = "album_dir";
    String NOTE = "note";
    String RECORD = "record";
    String CLUSTER = "cluster";
    String NEWS = "news";
    String APP = "app_layout";
    String SETTING = "setting";
    String ALBUM_SHARE = "album_share";
    String CALENDAR_SHARE = "calendar_share";
    String AUTHORITY = "authority";
    String CALENDAR_QUERY_SERVER = "cal";
    String ALBUM_TV = "album-tv";
  }

  /**
   * The file operations carry the short values upload and download, not their constant names;
   * syncdelete is one word and distinct from delete, so only a whole-string match tells them
   * apart.
   */
  public static class OperationType {
    public static final String DELETE = "delete";
    public static final String ADD = "add";
    public static final String UPDATE = "update";
    public static final String OVERWRITE = "overwrite";
    public static final String SYNCDELETE = "syncdelete";

    // 上传文件
    public static final String UPLOAD_FILE = "upload";
    // 下载文件
    public static final String DOWNLOAD_FILE = "download";
  }

  /**
   * Full and incremental backups begin with backup_ and the restore types with restore_, while the
   * older recovery type is recovery, so a restore_ prefix test does not catch it; backup, by
   * contrast, is a prefix of backup_full and backup_incr.
   */
  public static class SyncType {
    /**
     * 备份全量类型.
     */
    public static final String BACKUP_FULL = "backup_full";
    /**
     * 备份增量类型.
     */
    public static final String BACKUP_INCR = "backup_incr";
    /**
     * 备份旧的同步方式.
     */
    public static final String BACKUP = "backup";
    /**
     * 恢复全量类型.
     */
    public static final String RESTORE_FULL = "restore_full";
    /**
     * 恢复增量类型.
     */
    public static final String RESTORE_INCR = "restore_incr";

    /**
     * 恢复旧的同步方式.
     */
    public static final String RECOVERY = "recovery";

    /**
     * 分享相册同步类型.
     */
    public static final String SHARE_ALBUM = "share_album";
  }

  public static class FileSyncConstants {
    public static final String FILE_URL = "file_url";
    public static final String MD5 = "md5";
    public static final String CONTENT = "content";
  }

  /**
   * Interface fields are implicitly public static final. The step keys Rv1, Rv2 and Bv1 are short
   * case-sensitive strings, unlike the key_-prefixed ones around them, and only the recovery side
   * has a second step key.
   */
  public interface SyncUrlRule {
    String KEY_URL_DEFAULT_CONFIG = "key_url_default_config";
    String KEY_SYNC_RECOVERY_HASE_NEW_URL = "key_sync_recovery_hase_new_url";
    String KEY_SYNC_RECOVERY_CONFRIM_URL = "key_sync_recovery_confrim_url";
    String KEY_SYNC_BACKUP_URL = "key_sync_backup_url";
    String KEY_SYNC_MANUAL_BACKUP_URL = "key_sync_manual_backup_url";
    String KEY_SYNC_RECOVERY_URL = "key_sync_recovery_url";
    String KEY_SYNC_RECOVERY_STEP_V1 = "Rv1";
    String KEY_SYNC_RECOVERY_STEP_V2 = "Rv2";
    String KEY_SYNC_BACKUP_STEP_V1 = "Bv1";
    String KEY_CLOUD_VERSION = "key_cloud_version";
    String KEY_SYNC_BACKUP_STEP_VERSION = "key_sync_backup_step_version";
    String KEY_SYNC_RECOVERY_STEP_VERSION = "key_sync_recovery_step_version";
  }

  /**
   * Values are camelCase, except autosync, which is all lower case; String.equals is
   * case-sensitive, so a spelling such as autoSync would not match.
   */
  public interface SyncManifestConstont {
    String KEY_CLOUD_MODULE = "module";
    String KEY_CLOUD_HAS_FILE = "hasFile";
    String KEY_CLOUD_HAS_BINARY_FILE = "hasSmallBinaryFiles";
    String KEY_CLOUD_CONFIRM = "confirm";
    String KEY_CLOUD_MAIN_MODULE = "mainModule";
    String KEY_CLOUD_SDK_VERSION = "sdkVersion";
    String KEY_CLOUD_AUTO_SYNC = "autosync";
  }

  /**
   * CloseFailed_DownloadOriginalFile is the only negative value, so among these three a result
   * below zero means that failure, 1 means success and 0 the default.
   */
  public static class CloseSyncSwitchType {
    public static final int CloseDefault = 0;
    public static final int CloseOk = 1;
    public static final int CloseFailed_DownloadOriginalFile = -1;
  }

  /**
   * Every value is a distinct lower-case string; network_error and network_no_connect are separate
   * results, as are insufficient_space and local_insufficient_space, so compare whole strings
   * rather than substrings.
   */
  public static class ResultMessage {
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_NETWORK_ERROR = "network_error";
    public static final String RESULT_SERVER_ERROR = "server_error";
    public static final String RESULT_LOW_BATTERY = "low_battery";
    public static final String RESULT_PERMISSION_DENIED = "permission_denied";
    public static final String RESULT_NETWORK_TYPE_MISMATCH = "network_type_mismatch";
    public static final String RESULT_POWER_SAVING_MODE = "power_saving_mode";
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_UNMODIFIED = "unmodified";
    public static final String RESULT_INSUFFICIENT_SPACE = "insufficient_space";
    public static final String RESULT_NO_ANY_DATA = "no_any_data";
    public static final String RESULT_AUTH_ERROR = "auth_error";
    public static final String RESULT_IGNORE_SERVER_RESULT = "ignore_server_result";
    public static final String RESULT_LOCAL_INSUFFICIENT_SPACE = "local_insufficient_space";
    public static final String RESULT_MODEL_UPGRADING = "model_upgrading";
    public static final String RESULT_DATA_UPGRADING = "data_upgrading";
    public static final String RESULT_BACKUP_INVALID_DATA = "backup_invalid_data";
    public static final String RESULT_TRAFFIC_LIMIT = "traffic_limit";

    /**
     * The two drop_ results differ only in scene versus ocr, and both are distinct from the
     * success and fail values above.
     */
    public static final String RESULT_DROP_SCENE_HISTORY = "drop_scene_history";
    public static final String RESULT_DROP_OCR_HISTORY = "drop_ocr_history";
    // 上下行无网络
    public static final String RESULT_NETWORK_NO_CONNECT = "network_no_connect";
  }
}
