/*
 * Holds the update component's settings as static fields: job and heartbeat intervals in
 * milliseconds, the name of the timestamp config file and its suffix, and switches for random
 * delay, debug, logging and the isDottingSwitch flag. The non-final fields are shared process-wide
 * and can be reassigned from anywhere at runtime, so readers always see the last value written.
 */
package com.calrorix.android.common.update.config;

/**
 * FIRST_INTERVAL_TIME works out to 86,400,000 + 60,000 = 86,460,000 ms, which is one day and one
 * minute.
 */
public class UpdateConfig {
    /**
     * 请求job间隔时间：23小时
     */
    public static long request_job_periodic = 23 * 60 * 60 * 1000;
    /**
     * 随机任务周期：1小时
     */
    public static final int RANDOM_JOB_PERIODIC = 60 * 60 * 1000;
    /**
     * 获取请求更新时间戳的配置文件的名称
     */
    public static final String UPDATE_TIME_CFG = "update_time.cfg";
    /**
     * 时间戳文件的后缀名
     */
    public static final String TIMESTAMP_EXT = ".t";
    /**
     * 是否随机延时
     */
    public static boolean isRandomDelayed = true;
    /**
     * 更新心跳时间2小时
     */
    public static long update_helper_interval_time = 2 * 60 * 60 * 1000;
    /**
     * 激活后，安装N天内不更新
     */
    public static final long FIRST_INTERVAL_TIME = 1000 * 60 * 60 * 24 + 1000 * 60;
    /**
     * SDK版本
     */
    public static String sdk_version;
    /**
     * 打开调试模式
     */
    public static boolean DEBUG = false;
    /**
     * 是否打点开关
     */
    public static boolean isDottingSwitch = true;
    /**
     * 激活后，安装N天内不更新（默认：不更新）
     */
    public static boolean isNotAllowFirstUpdate = true;
    /**
     * 开启格式化log
     */
    public static boolean isFormatLog = false;
    /**
     * 开启输出日志到文件
     */
    public static boolean isOpenFileLog = false;
}
