package com.calrorix.android.smscard;

/**
 * 应用
 */
public class CardMeituan extends CardBase{

	/** 券号 */
	public static final String KEY_VOUCHER	= "券号";
	/** 券码 */
	public static final String KEY_VOUCHER_1 = "券码";
	
	/** 类型 */
	public static final String KEY_TYPE	= "类型";
	
	
	/** 要求 */
	public static final String KEY_DEMAND	= "要求";
	/** 商家电话 */
	public static final String KEY_DIAL	= "商家电话";
	
	/** 数量 */
	public static final String KEY_COUNT	= "数量";
	/** 提醒 */
	public static final String KEY_REMIND	= "提醒";
}
