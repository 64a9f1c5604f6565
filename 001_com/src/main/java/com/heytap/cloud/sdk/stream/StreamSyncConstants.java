/*
 * Groups the integer codes of stream sync into three nested classes: overall sync results,
 * per-file transfer states and method codes for business calls. The codes are plain int constants
 * with no enum around them. Any int can therefore be passed where one is expected, and a new code
 * needs only a value not yet used in its group.
 */
package com.heytap.cloud.sdk.stream;

public class StreamSyncConstants {

    /**
     * Sync results run from 0 to 27 in declaration order, and no constant takes 24. RESULT_SUCCESS
     * is the only zero value, so a comparison against 0 tests for success alone.
     */
    public static final class SyncReuslt {
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_FAIL = 1;
        public static final int RESULT_CANCEL = 2;
        public static final int RESULT_SERVER_ERROR = 3; // 云端服务不可用
        public static final int RESULT_NETWORK_NO_CONNECT = 4; // 无可用网络
        public static final int RESULT_NETWORK_ERROR = 5; // 网络失败
        public static final int RESULT_INSUFFICIENT_SPACE = 6; // 云空间不足
        public static final int RESULT_AUTH_ERROR = 7; // 鉴权失败
        public static final int RESULT_PERMISSION_DENIED = 8; // 权限失败
        public static final int RESULT_POWER_SAVING_MODE = 9; // 省电模式
        public static final int RESULT_LOW_BATTERY = 10; // 低电量模式
        public static final int RESULT_LOCAL_INSUFFICIENT_SPACE = 11; // 本地空间不足
        public static final int RESULT_TRAFFIC_LIMIT = 12; // 运营商限制
        public static final int RESULT_NETWORK_TYPE_MISMATCH = 13; // 网络类型不符合要求
        /**
         * Codes 14 to 16 and 20 to 22 report stages of recovery or data upgrade rather than
         * errors. Codes 26 and 27 report the outcome of a metadata backup.
         */
        public static final int RESULT_RECOVERY_META_DATA_START = 14; //恢复metadata开始时
        public static final int RESULT_RECOVERY_META_DATA_SUCCESS = 15;    //恢复metadata结束
        public static final int RESULT_RECOVERY_META_DATA_FAIL = 16;//恢复操作失败
        public static final int RESULT_SPEED_LIMIT = 17;    // 速率限制
        public static final int RESULT_TEMPERATURE_HIGH = 18;//手机温度过高
        public static final int RESULT_BATTERY_CONSUME_TOO_MUCH = 19;//电池电量消耗的过多
        public static final int RESULT_RECOVERING_FROM_SERVER = 20;//正在从服务器恢复数据中
        public static final int RESULT_RECOVERING_2_APP = 21;//正在恢复数据到系统中
        public static final int RESULT_DATA_UPGRADING = 22;// 数据升级中
        public static final int RESULT_TOP_SCREEN_FULL = 23;
        public static final int RESULT_LOW_BATTERY_CHARGING = 25;// 当前为低电量，当前正在充电
        public static final int RESULT_BACKUP_META_DATA_SUCCESS = 26;// metadata备份成功
        public static final int RESULT_BACKUP_META_DATA_FAIL = 27;// metadata备份失败
    }

    /**
     * File states start at 2, so 0 and 1 are not file states here. They are also declared out of
     * numeric order, with FAIL as 3 and CANCEL as 4.
     */
    public static final class FileSyncReuslt {

        public static final int FILE_STATE_SUCCESS = 2;
        public static final int FILE_STATE_CANCEL = 4;
        public static final int FILE_STATE_FAIL = 3;
        public static final int FILE_STATE_MANUAL_CANCEL = 5;
        public static final int FILE_STATE_PAUSE_CANCEL = 6;
        public static final int FILE_STATE_NO_SPACE = 7;
        public static final int FILE_STATE_NOT_FOUNT = 8;
    }

    /**
     * Method codes run from 21 to 43 with no gaps, one per named call. They do not overlap the
     * Binder transaction codes 1 to 4 of IStreamSyncRemoteAidl.
     */
    public static  final class BizCallAidlMethodCode {
        public static final int METHOD_CODE_backup = 21;
        public static final int METHOD_CODE_recovery = 22;
        public static final int METHOD_CODE_downloadForegroundFiles = 23;
        public static final int METHOD_CODE_cancelDownloadFiles = 24;
        public static final int METHOD_CODE_isLogin = 25;
        public static final int METHOD_CODE_login = 26;
        public static final int METHOD_CODE_resign = 27;
        public static final int METHOD_CODE_isSupport = 28;
        public static final int METHOD_CODE_getSyncDirectoryConfig = 29;
        public static final int METHOD_CODE_cancelUploadFiles = 30;
        public static final int METHOD_CODE_recoveryFromError = 31;
        /**
         * The sequence variants of recovery and backup have their own codes, 32 and 33, separate
         * from the plain codes 22 and 21.
         */
        public static final int METHOD_CODE_recoverySequence = 32;
        public static final int METHOD_CODE_backupSequence = 33;
        public static final int METHOD_CODE_modifySwitchState = 34;
        public static final int METHOD_CODE_hadLoginTv = 35;
        public static final int METHOD_CODE_recoveryFile = 36;
        public static final int METHOD_CODE_getCloudVersionCode = 37;
        public static final int METHOD_CODE_getSupportModule = 38;
        public static final int METHOD_CODE_syncContinueIgnorePower = 39;
        public static final int METHOD_CODE_syncContinueIgnoreTemperature = 40;
        public static final int METHOD_CODE_retrySync = 41;
        public static final int METHOD_CODE_getDevicesInfo = 42;
        public static final int METHOD_CODE_resLogout = 43;
    }
}
