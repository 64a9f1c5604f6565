/*
 * Exposes app and device facts to an expression engine: each public method carries an ExpFunction
 * name, such as "C", "WIFI" or "TIMEPERIOD", and passes its arguments straight to the one static
 * SysContext. Nothing is computed here, so each result is whatever the matching SysContext getter
 * or check returns. The context is static and shared by every instance, so it has to be assigned
 * before any of these methods runs.
 */
package com.calrorix.android.common.update.exp.function;

import com.calrorix.ExpFunction;
import com.calrorix.SysContext;

/**
 * 包括环境变量以及平台方法
 */
public class PlatformFunctions {
    public final String TAG = PlatformFunctions.class.getSimpleName();
    /**
     * Shared by all instances and set from outside this class; while it is still null, every
     * method here except appVersion throws NullPointerException on the call.
     */
    public static SysContext sysContext;

    /*************************************************************************************************
     * 环境变量解析
     *************************************************************************************************
     */

    /**
     * 开放应用渠道
     */
    @ExpFunction(name = "C")
    public String appChannel() {
        return sysContext.getAppChannel();
    }

    /**
     * 开放应用RATE
     */
    @ExpFunction(name = "R")
    public boolean appFileRate(int rate) {
        return sysContext.checkFileRate(rate);
    }

    /**
     * 开放应用UI的VERSION
     */
    @ExpFunction(name = "UIV")
    public int appUIVersion() {
        return sysContext.getAppUIVersion();
    }

    /**
     * 开放应用显示版本号
     */
    @ExpFunction(name = "V")
    public String appVersion() {
        // This is the only null guard in the class: without a context it returns the fixed string
        // "test" instead of failing, so this function alone can be evaluated before the context is
        // set.
        if (sysContext == null) {
            return "test";
        }
        return sysContext.getAppVersion();
    }

    /**
     * 开放设备品牌
     */
    @ExpFunction(name = "BRAND")
    public String sysBrand() {
        return sysContext.getBrand();
    }

    /**
     * 开放国家代码
     */
    @ExpFunction(name = "COUNTRY")
    public String sysCountry() {
        return sysContext.getCountry();
    }

    /**
     * 开放cpu使用率
     */
    @ExpFunction(name = "CPU")
    public int sysCpuRate() {
        return sysContext.getCpuRate();
    }

    /**
     * 开放FACTORY
     */
    @ExpFunction(name = "FACTORY")
    public String sysFactory() {
        return sysContext.getFactory();
    }

    /**
     * 开放设备判断文件是否存在
     */
    @ExpFunction(name = "FE")
    public boolean sysFileExisting(String filepath) {
        // The path string goes to SysContext exactly as given, with no null or empty check here.
        return sysContext.isFileExisting(filepath);
    }

    /**
     * 开放设备IMEI
     */
    @ExpFunction(name = "ID")
    public String sysImei() {
        return sysContext.getImei();
    }

    /**
     * 开放设备语言代码
     */
    @ExpFunction(name = "LANG")
    public String sysLanguage() {
        return sysContext.getLanguage();
    }

    /**
     * 开放设备型号
     */
    @ExpFunction(name = "M")
    public String sysModel() {
        return sysContext.getModel();
    }

    /**
     * 开放系统应用是否安装
     */
    @ExpFunction(name = "PI")
    public boolean sysPackageInstalled(String packageName) {
        return sysContext.isPackageInstalled(packageName);
    }

    /**
     * 开放系统应用版本号
     */
    @ExpFunction(name = "PV")
    public String sysPackageVersion(String packageName) {
        return sysContext.getPackageVersion(packageName);
    }

    /**
     * 开放设备时间分区
     */
    @ExpFunction(name = "PERIOD")
    public boolean sysPeriod(String start, String end) {
        // Both bounds are passed on as unparsed strings, so their format is whatever
        // SysContext.isInPeriod expects.
        return sysContext.isInPeriod(start, end);
    }

    /**
     * 开放设备平台代码
     */
    @ExpFunction(name = "PLATFORM")
    public String sysPlatform() {
        return sysContext.getPlatform();
    }

    /**
     * 开放设备是否root
     */
    @ExpFunction(name = "ROOT")
    public boolean sysRooted() {
        return sysContext.isRooted();
    }

    /**
     * 开放设备sdk版本
     */
    @ExpFunction(name = "SDK")
    public int sysSdk() {
        return sysContext.getSdk();
    }

    /**
     * 开放设备是否在这个时间段里
     */
    @ExpFunction(name = "TIMEPERIOD")
    public boolean sysTimePeriod(String date1, String date2, long day) {
        // Two date strings and a day count as a long are forwarded, in the same order, to
        // isInTimePeriod.
        return sysContext.isInTimePeriod(date1, date2, day);
    }

    /**
     * 开放设备指定激活天数内的wifi情况
     */
    @ExpFunction(name = "TIMEWIFI")
    public boolean sysTimeWifi(long day) {
        return sysContext.isTimeWifi(day);
    }

    /**
     * 开放设备系统毫秒
     */
    @ExpFunction(name = "SYSTS")
    public Long sysTimestamp() {
        // The return type is the boxed Long, unlike the primitive int and boolean results of the
        // other methods.
        return sysContext.getTimestamp();
    }


    /**
     * 开放设备是否有wifi
     */
    @ExpFunction(name = "WIFI")
    public boolean sysWifi() {
        return sysContext.isWifi();
    }

}
