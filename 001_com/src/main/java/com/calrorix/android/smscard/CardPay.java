/*
 * A CardBase subtype for payment messages that only declares Chinese label constants and performs
 * no lookups of its own.
 */
package com.calrorix.android.smscard;

public class CardPay extends CardBase {

    public static final String KEY_ACCOUNT = "账号";
    public static final String KEY_DATE = "日期";
    public static final String KEY_RECEIVE = "收款方";
    public static final String KEY_AMOUNT = "金额";
    /**
     * KEY_CAPTCHA, KEY_PWD and KEY_ORDER share their text with entries of
     * CardMovie_CH.KEY_COUPON_NUMBER, and KEY_VALID_TIME with an entry of
     * CardMovie_CH.KEY_DEADLINE; they are separate literals, so changing one does not change the
     * other.
     */
    public static final String KEY_CAPTCHA = "验证码";
    public static final String KEY_CHECKSUM = "校验码";

	public static final String KEY_UNIT = "单位";
	public static final String KEY_FUNCTION = "功能";
	public static final String KEY_CUSTOMER_SERVICE = "客服";

	public static final String KEY_CARD_NO = "卡号";
    public static final String KEY_NAME = "姓名";
	public static final String KEY_OPERATION = "操作";

	/**
	 * Its text ends with the text of KEY_CARD_NO, yet it is a distinct constant.
	 */
	public static final String KEY_RECEIVE_CARD_NO = "收款卡号";

	public static final String KEY_PWD = "密码";

	public static final String KEY_CONTENT = "内容";

	public static final String KEY_NUMBER = "号码";

	public static final String KEY_STATUS = "状态";
	public static final String KEY_TYPE = "类型";
	public static final String KEY_TIME = "时间";
	public static final String KEY_REMIND = "提醒";
	public static final String KEY_OPEN_TIME = "开通时间";
	public static final String KEY_VALID_TIME = "有效期";

	public static final String KEY_ORDER = "订单号";
	public static final String KEY_START = "始发";
	public static final String KEY_END = "终点";
	public static final String KEY_REMIT = "汇款方";
	public static final String KEY_REMIT_MONEY = "汇款金额";

	public static final String KEY_ACTIVATION_CODE = "激活码";
	public static final String KEY_TRADE_NO = "交易号";

}
