/*
 * Defines the int codes for what a click should do, such as showing a submenu, sending a message,
 * opening a link or an app, or setting a reminder. These are plain int constants, not an enum, so
 * any int can be stored where a click type is expected and callers compare it against these
 * values.
 */
package com.calrorix.android.data;

public class ClickType {

    public static final int CLICKTYPE_NULL = 0;
    public static final int CLICKTYPE_SHOWSUBMENU = 1;
    public static final int CLICKTYPE_SENDSMS = 2;
    public static final int CLICKTYPE_GOTOLINK = 3;
    public static final int CLICKTYPE_CHONGZHI = 4;
    public static final int CLICKTYPE_REPAYMENT = 5;
    public static final int CLICKTYPE_APP = 6;
    public static final int CLICKTYPE_REMIND_EVENT = 7;
    public static final int CLICKTYPE_PHONE = 8;
    public static final int CLICKTYPE_EMAIL = 9;
    public static final int CLICKTYPE_ADDRESS_APP = 10;
    /**
     * No code is defined for 11: the values run from 0 to 10 and then from 12 to 30.
     */
    public static final int CLICKTYPE_COURIER_SEARCH = 12;
    public static final int CLICKTYPE_REDIRECT_114 = 13;
    public static final int CLICKTYPE_CONTACT_DETAIL = 14;//查询联系方式详情
    public static final int CLICKTYPE_GOTOLINK_ARG = 15;//需要添加参数的解析
    public static final int CLICKTYPE_COPY_CODE = 16;//复制到剪贴板
    public static final int CLICKTYPE_CODE_FULL_SCREEN = 17;//复制到剪贴板并全屏显示
    public static final int CLICKTYPE_CLIP_CODE = 18;
    public static final int CLICKTYPE_QUICK_REPLY = 19;//快捷回复
    public static final int CLICKTYPE_QUICK_REPLY_GROUP = 20;//分组快捷回复
    public static final int CLICKTYPE_DATE_EVENT = 21;//日程
    public static final int CLICKTYPE_PHONE_NUMBER = 22;//电话号码
    public static final int CLICKTYPE_CMCC = 23;
    public static final int CLICKTYPE_TRAVEL_GROUP = 24;
    public static final int CLICKTYPE_INTENT = 25;
    public static final int CLICKTYPE_CONTACT = 26;//添加联系人
    public static final int CLICKTYPE_OBSCUREWORD = 27;
    public static final int CLICKTYPE_HOTWORD = 28;
    public static final int CLICKTYPE_BOOK = 29;
    public static final int CLICKTYPE_CUSTOM = 30;//自定义

    /**
     * Uses -1 so that it stays distinct from CLICKTYPE_NULL, whose value 0 is itself one of the
     * defined codes.
     */
    public static final int INVALID_CLICK_TYPE = -1;
}
