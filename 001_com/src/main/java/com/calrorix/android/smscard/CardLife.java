/*
 * Holds label constants for a card whose fields include 户号, 故障 and 金额, with no getters; 类型, 提醒, 客服
 * and 状态 match labels also used by the hotel card.
 */
package com.calrorix.android.smscard;

public class CardLife extends CardBase{
	
	/** 类型 */
	public static final String KEY_TYPE	= "类型";
	/** 单位 */
	public static final String KEY_UNIT	= "单位";
	/** 故障 */
	public static final String KEY_FAULT	= "故障";
	/** 提醒 */
	public static final String KEY_REMIND	= "提醒";
	/** 客服 */
	public static final String KEY_CUSTOMER_SERVICE	= "客服";
	/** 状态 */
	public static final String KEY_STATUS	= "状态";
	/** 客户 */
	public static final String KEY_CUSTOM	= "客户";
	/** 明细 */
	public static final String KEY_DETAIL	= "明细";
	/** 编号 */
	public static final String KEY_NO	= "编号";
	/** 区域 */
	public static final String KEY_AREA	= "区域";
	/** 金额 */
	public static final String KEY_AMOUNT	= "金额";
	/** 户号 */
	public static final String KEY_HOUSE_NUMBER	= "户号";
}
