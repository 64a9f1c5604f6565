/*
 * Models a hotel-booking card: constants name the labels a parsed message can carry, and getters
 * fetch entries by passing either one label or an array of alternative wordings to find from
 * CardBase. Several arrays overlap with single constants, for example KEY_MONEY contains 金额
 * (KEY_AMOUNT) and KEY_PERSON contains 入住人 (KEY_PERSONS), so which constant a getter uses decides
 * which wordings it matches. toString prints check-in, check-out and order number after the base
 * card's text. The public outTimeLong field holds a separate millisecond value set from outside.
 */
package com.calrorix.android.smscard;

/**
 * 应用-酒店
 */
public class CardHotel extends CardBase {

	/** 酒店名 */
	public static final String[] KEY_HOTEL_NAME	= {"酒店名", "酒店名称" };
	/** 地址 */
	public static final String[] KEY_SITE	= {"地址","酒店地址"};
	/** 日期 */
	public static final String KEY_DATE	= "日期";
	/** 入住凭证 */
	public static final String KEY_CHECK_VOUCHER	= "入住凭证";
	/** 房型 */
	public static final String KEY_ROOM	= "房型";
	/** 客服 */
	public static final String KEY_CUSTOMER_SERVICE	= "客服";
	/** 入住时间 */
	public static final String[] KEY_IN_TIME_ARRAY	= { "入住时间", "入住日期"};
	/** 客户	*/
	public static final String KEY_CUSTOMER	= "客户";
	/** 时间 */
	public static final String KEY_TIME	= "时间";
	/** 入住日期 */
	public static final String KEY_IN_DATE	= "入住日期";
	/** 离店日期 */
	public static final String KEY_OUT_DATE	= "离店日期";
	/** 类型	*/
	public static final String KEY_TYPE	= "类型";
	/** 房型	*/
	public static final String[] KEY_ROOM_STYLE	= { "房型", "类型"};
	/** 房间数量	*/
	public static final String[] KEY_ROOM_NUM	= { "房间数", "订房数量"};
	/** 入住天数 */
	public static final String KEY_DURATION_STAY	= "入住天数";
	/** 时间长短	*/
	public static final String[] KEY_TIME_LENGTH	= { "入住时长", "入住天数", "居住天数"};
	/** 入住人姓名	*/
	public static final String[] KEY_PERSON	= { "入住人", "预定人", "预订人"};
	/** 数量	*/
	public static final String KEY_COUNT	= "数量";
	/** 入住时间 */
	public static final String KEY_IN_TIME	= "入住时间";
	/** 客房数量	*/
	public static final String KEY_ROOM_COUNT	= "";
	/** 到期时间、到店时间、最晚到店时间 */
	public static final String[] KEY_DEADLINE	= { "到期时间", "到店时间", "最晚到店时间"};
	/** 订单号	*/
	public static final String[] KEY_ORDER_NO	= { "订单号", "订单尾号"};
	/** 订单号	*/
	public static final String KEY_ORDER	= "订单号";
	/** 电话	*/
	public static final String KEY_TEL	= "电话";
	/** 电话	*/
	public static final String KEY_DIAL	= "电话";
	/** 酒店电话、预约电话、联系电话	*/
	public static final String[] KEY_PHONE = { "酒店电话", "预约电话", "联系电话"};
	/** 房费、总价格、总金额、总价、房费总价 */
	public static final String[] KEY_MONEY	= { "金额", "总房价", "总价格","总价", "总金额", "房价", "房费总价","订单价格","订单总价","价格" };
	/** 单价	*/
	public static final String KEY_PRICE	= "";
	/** 金额	*/
	public static final String KEY_AMOUNT	= "金额";
	/** 推荐 */
	public static final String KEY_RECOMMEND	= "推荐";
	/** 取消订单 */
	public static final String KEY_CANNEL_ORDER	= "取消订单";
	/** 提醒 */
	public static final String KEY_REMIND	= "提醒";
	/** 操作	*/
	public static final String KEY_OPERATION	= "操作";
	/** 内容	*/
	public static final String KEY_CONTENT	= "内容";
	/** 到店支付	*/
	public static final String[] KEY_HOTEL_PAY	= { "到店支付", "到店支付金额"};
	/** 保留时间、保留至、最晚保留时间、最晚预留、预留时间	*/
	public static final String[] KEY_RETAIN_TIME	= { "保留时间", "保留至", "最晚保留时间", "最晚预留", "预留时间"};
	/** 酒店名	*/
	public static final String KEY_HOTEL	= "酒店名";
	/** 状态 */
	public static final String KEY_STATUS 	= "状态";
	/** 券码 */
	public static final String KEY_VOUCHER	= "券码";
	/** 确认号 */
	public static final String KEY_CONFIRM_NUMBER	= "确认号";
	/** 担保金额 */
	public static final String KEY_HOTEL_ASSURE	= "担保金额";
	/** 前台现付 */
	public static final String KEY_HOTEL_CASH	= "前台现付";
	/** 退款金额 */
	public static final String KEY_HOTEL_REIMBURSE	= "退款金额";
	/** 返现 */
	public static final String KEY_RETURN_MOONEY	= "返现";
	/** 入住人姓名 */
	public static final String KEY_PERSONS	= "入住人";
	/** 楼号	*/
	public static final String KEY_BUILD_NO	= "楼号";
	/** 入住提醒	*/
	public static final String KEY_CHECK_IN_REMIND	= "入住提醒";
	/** 入住酒店 */
	public static final String KEY_CHECK_IN	= "入住酒店";
	/** 保留至 */
	public static final String KEY_KEEP	= "保留至";
	/** 保留时间 */
	public static final String KEY_KEEP_TIME	= "保留时间";
	/** 预留时间 */
	public static final String KEY_KEEP_TIME_1	= "预留时间";
	/** 酒店名称 */
	public static final String KEY_NAME	= "酒店名称";
	/** 地址	*/
	public static final String KEY_ADDRESS	= "地址";
	/** 类型电话 */
	public static final String KEY_TYPE_DIAL	= "类型电话";
	/** 离店时间 */
	public static final String KEY_OUT_TIME	= "离店时间";
	/** 酒店 */
	public static final String KEY_HOTEL_1	= "酒店";
	/** 联系电话 */
	public static final String KEY_DIAL_1 = "联系电话";
	/** 酒店电话 */
	public static final String KEY_HOTEL_DIAL = "酒店电话";
	/** 券号 */
	public static final String KEY_VOUCHER_1 = "券号";
	/** 酒店地址 */
	public static final String KEY_HOTEL_ADDRESS = "酒店地址";
	
	
	/**
	 * 获取酒店
	 */
	public DataEntry getHotelName() {
		// Matches both 酒店名 and 酒店名称, the strings of KEY_HOTEL and KEY_NAME.
		return find(KEY_HOTEL_NAME);
	}
	/**
	 * 获取电话
	 */
	public DataEntry getPhone() {
		// KEY_PHONE lists 酒店电话, 预约电话 and 联系电话 but not the bare 电话 of KEY_TEL and KEY_DIAL.
		return find(KEY_PHONE);
	}
	/**
	 * 获取地址
	 */
	public DataEntry getAddress() {
		// Uses KEY_SITE, which pairs 地址 with 酒店地址, the strings of KEY_ADDRESS and
		// KEY_HOTEL_ADDRESS.
		return find(KEY_SITE);
	}
	
	/**
	 * 获取到店支付
	 */
	public DataEntry getHotelPay() {
		return find(KEY_HOTEL_PAY);
	}
	/**
	 * 获取酒店金额
	 */
	public DataEntry getAmount(){
		// Searches the ten price wordings in KEY_MONEY, the first of which is the 金额 of
		// KEY_AMOUNT.
		return find(KEY_MONEY);
	}
	
	/**
	 * 获取入住时间
	 */
	public DataEntry getInTime(){
		// The two wordings match KEY_IN_TIME and KEY_IN_DATE.
		return find(KEY_IN_TIME_ARRAY);
	}
	/**
	 * 获取离店时间
	 */
	public DataEntry getOutTime(){
		// KEY_DEPARTURE_TIME is declared further down; as a static field it is already set when
		// this runs. It covers 离店时间 and 退房时间 but not the 离店日期 of KEY_OUT_DATE.
		return find(KEY_DEPARTURE_TIME);
	}
	/**
	 * 获取时间长短
	 */
	public DataEntry getTimeLength(){
		return find(KEY_TIME_LENGTH);
	}
	/**
	 * 获取房型
	 */
	public DataEntry getRoomStyle(){
		// KEY_ROOM_STYLE adds 类型, the same string as KEY_TYPE, to 房型.
		return find(KEY_ROOM_STYLE);
	}
	
	/**
	 * 获取房间数
	 */
	public DataEntry getRoomNum(){
		return find(KEY_ROOM_NUM);
	}
	
	/**
	 * 获取订单号
	 */
	public DataEntry getOrderNo(){
		// Matches 订单号 (KEY_ORDER) and 订单尾号.
		return find(KEY_ORDER_NO);
	}
	/**
	 * 获取入住人
	 */
	public DataEntry getPerson(){
		// 入住人 is also KEY_PERSONS; 预定人 and 预订人 are two spellings kept side by side.
		return find(KEY_PERSON);
	}
	
	
	/**--------------------------------------------
	 * 酒店-快捷词组
	 --------------------------------------------*/
	/** 离店时间 */
	public static final String[] KEY_DEPARTURE_TIME	= {"离店时间","退房时间" };
	

	/**
	 * This and the getters below pass single labels such as KEY_CONFIRM_NUMBER and
	 * KEY_CHECK_VOUCHER, except getDeadline and getRetainTime, which pass arrays.
	 */
	public CardBase.DataEntry getConfirmNumber() {
		return find(KEY_CONFIRM_NUMBER);
	}

	public CardBase.DataEntry getDeadline() {
		// Covers 到期时间, 到店时间 and 最晚到店时间.
		return find(KEY_DEADLINE);
	}

	public CardBase.DataEntry getCheckVoucher() {
		return find(KEY_CHECK_VOUCHER);
	}

	public CardBase.DataEntry getHotelCash() {
		return find(KEY_HOTEL_CASH);
	}

	public CardBase.DataEntry getHotelAssure() {
		return find(KEY_HOTEL_ASSURE);
	}

	public CardBase.DataEntry getRetainTime() {
		// The five wordings include 保留至, 保留时间 and 预留时间, the strings of KEY_KEEP, KEY_KEEP_TIME and
		// KEY_KEEP_TIME_1.
		return find(KEY_RETAIN_TIME);
	}

	public CardBase.DataEntry getHotelReimburse() {
		return find(KEY_HOTEL_REIMBURSE);
	}

	public CardBase.DataEntry getReturnMooney() {
		return find(KEY_RETURN_MOONEY);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Base card text first, then the class name and a DataEntry header.
		sb.append(super.toString()).append("CardHotel").append("\n").append("DataEntry:");

		sb.append("\t");

		// Each getter is called once for the null check and again for key and value, so find runs
		// up to three times per printed field.
		if(null != getInTime()){
			sb.append("  |  ").append(getInTime().getKey()).append(":")
							.append(getInTime().getValue());
		}
		if(null != getOutTime()){
			sb.append("  |  ").append(getOutTime().getKey()).append(":")
							.append(getOutTime().getValue());
		}
		if(null != getOrderNo()){
			sb.append("  |  ").append(getOrderNo().getKey()).append(":")
							.append(getOrderNo().getValue());
		}
		sb.append("\n");
		return sb.toString();
	}

	/** 离店时间的毫秒值，由解析引擎按卡片时间换算 */
	public long outTimeLong;

	/**
	 * Stores the value as given, with no range check; the field is public, so it can also be
	 * written directly.
	 */
	public void setOutTimeLong(long outTimeLong) {
		this.outTimeLong = outTimeLong;
	}
}
