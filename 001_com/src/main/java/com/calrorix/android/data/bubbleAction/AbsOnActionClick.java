/*
 * Default handlers for bubble actions such as dialling, opening links, apps or maps, copying
 * codes, reminders, quick replies and mail. Each default returns false, meaning the action was not
 * handled. A subclass overrides only the callbacks it supports. Action classes such as
 * QuickAppAction obtain an instance from SmsParserEngine and return the callback's result as their
 * own outcome. The isShowLocalWebView flag is only stored and returned here.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.core.ReplyMsgItem;
import com.calrorix.android.data.BubbleEntity;

import java.util.List;

/**
 * Because each method has a working default, a subclass compiles without overriding anything, and
 * every unsupported action simply reports failure.
 */
public abstract class AbsOnActionClick {

    public boolean isShowLocalWebView = false;

    public boolean isShowLocalWebView() {
        return isShowLocalWebView;
    }

    public void setShowLocalWebView(boolean showLocalWebView) {
        isShowLocalWebView = showLocalWebView;
    }

    /**
     * 创建提醒事项以及闹钟提醒
     * @return 是否创建成功
     */
    public boolean createRemindData( Context context, String title, String date, String time, String holiday,
                                    boolean yearFlag, boolean monthFlag, String daysStr) {
        // Returning false tells the caller that no reminder or alarm was created.
        return false;
    }

    /**
     * 拨打电话号码的回调
     * @param phoneNum 电话号码
     * @return 是否成功
     */
    public boolean call(Context context, String phoneNum) {
        // A false result lets the calling action report that the call was not placed.
        return false;
    }

    /**
     * 打开浏览器的回调
     * @param url 需要打开的url
     * @return 是否成功
     */
    public boolean openUrlByBrowser(Context context, String url) {
        return false;
    }

    /**
     * 用webView打开url
     */
    public boolean openUrlByWebView(Context context, String url) {
        return false;
    }

    /**
     * 打开app
     */
    public boolean openApp(Context context, BubbleEntity refSmsEntity) {
        return false;
    }

    /**
     * 打开地图
     */
    public boolean openMapWithAddress(Context context, String place_info){
        return false;
    }

    /**
     * 单击剪切板中的验证码
     */
    public boolean onClickClipCode(Context context, String clipContent) {
        return false;
    }

    /**
     * 查询号码归属地
     */
    public boolean onCarrierSearchClick(Context context, String phoneNumber, String placeName) {
        return false;
    }

    /**
     * 点击了复制验证码
     */
    public boolean onCodeCopyClick(Context context, String code) {
        return false;
    }

    /**
     * 添加定时提醒事件
     */
    public boolean onTimeReminderAcionClick(Context context, String title, String time) {
        return false;
    }

    /**
     * 单条快捷回复点击事件
     */
    public boolean onQuickReplyActionClick(Context context, ReplyMsgItem replyItem) {
        // Receives a single reply item, whereas onQuickReplyGroupAcitonClick receives the whole
        // list.
        return false;
    }

    /**
     * 多条快捷回复点击事件
     */
    public boolean onQuickReplyGroupAcitonClick(Context context, List<ReplyMsgItem> replyItemGroup) {
        return false;
    }

    /**
     * 点击关闭验证码气泡
     */
    public boolean onVerificationCodeActionClick(Context context, String sms) {
        return false;
    }

    /**
     * 快捷应用的点击事件
     */
    public boolean openQuickApp(Context context, String url){
        // QuickAppAction passes its url here, so with this default every quick app action fails.
        return false;
    }

    /**
     * 发送邮件
     */
    public boolean sendMail(Context context, String mail_info){
        return false;
    }

    /**
     * 自定义intent
     */
    public boolean customIntent(Context context, String u){
        return false;
    }
}
