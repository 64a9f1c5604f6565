/*
 * Models an express-delivery card: label constants name the fields a parsed message can carry, and
 * each getter fetches one entry by passing its label, or an array of alternative wordings, to find
 * from CardBase. Array constants let a single getter cover several phrasings of the same field.
 * Many labels recur across constants, such as 取件号 in KEY_TAKE_NO and KEY_TAKE_EXPRESS_CODE, so
 * changing one string leaves the others untouched. toString prints four of these entries after the
 * base card's text.
 */
package com.calrorix.android.smscard;

/**
 *    应用-快递
 */
public class CardExpress extends CardBase{
	
	public static final String KEY_TIME	= "时间";
	public static final String KEY_TAKE_NO	= "取件号";
	public static final String KEY_ORDER	= "单号";
	
	/** 签收人 */
	public static final String KEY_RECEIVER	= "签收人";
	/**
	 * 签收人 is also KEY_RECEIVER; this array is what getPecipient searches, so both wordings are
	 * covered there.
	 */
	public static final String[] KEY_RECIPIENT	= {"收件人","签收人"};
	/** 发件人 */
	public static final String[] KEY_EXPRESS_SEND	= {"发件人",
		"投递员", "揽投员", "派件员","派送员","配送员"};
	/** 提示 */
	public static final String[] KEY_TIPS	= {"提示","取件提示" };
	/** 快递单号 */
	public static final String[] KEY_EXPRESS_NUMBER	= {"快递单号","物流单号","订单号","运单号" };
	/** 快递状态 */
	public static final String[] KEY_EXPRESS_STATUS	= {"快递状态","寄件状态","签收状态","订单状态" };
	/** 签收时间 */
	public static final String KEY_RECEIPT_TIME	= "签收时间";
	/** 签收日期 */
	public static final String KEY_RECEIPT_DATE	= "签收日期";
	/**
	 * Built from the two constants above, so editing KEY_RECEIPT_DATE or KEY_RECEIPT_TIME also
	 * changes what getSignForExpressDate searches; the date label comes first.
	 */
	public static final String[] KEY_SIGN_FOR_EXPRESS_DATE	= { KEY_RECEIPT_DATE, KEY_RECEIPT_TIME };
	/** 取件码 */
	public static final String[] KEY_TAKE_EXPRESS_CODE	= {"取件凭证","取件号","取件密码","取件码","取件编号","取货号","取货密码","取货码","取货编号","密码","序号","开箱码","快递编号","快递编码","提取码","提货号","提货码","暗号","编号","领取编号","提货密码" };
	/**	快递名称 */
	public static final String[] KEY_EXPRESS_NAME	= {"快递公司","快递名称","快递类型","配送公司" };
	/**	 取件地址 */
	public static final String[] KEY_TAKE_EXPRESS_ADDRESS	= {"取件地址","取货地址","提货地址","提货地点" };
	/**	取件时间 */
	public static final String[] KEY_TAKE_EXPRESS_TIME	= { "取件时间","提货时间"};
	/**	 取件员*/
	public static final String KEY_TAKE_EXPRESS_PART	= "取件员";
	/**	提货码 */
	public static final String KEY_DELIVERY_CODE	= "提货码";
	/**	客服电话	*/
	public static final String KEY_SERVICE_NUMBER	= "客服电话";
	
	/** 联系电话 */
	public static final String[] KEY_PHONE_NUMBER	= {"联系电话","快递员电话","联系快递"};
	
	/** 寄件金额 */
	public static final String KEY_EXPRESS_MONEY	= "寄件金额";
	/** 提取码 */
	public static final String KEY_EXTRACTION_CODE	= "提取码";
	/** 派件时间  */
	public static final String KEY_COURIERS_EXPRESS_TIME	= "派件时间";
	/** 订单状态 */
	public static final String KEY_ORDER_STATUS	= "订单状态";
	/** 支付方式 */
	public static final String KEY_PAYMENT	= "支付方式";
	/** 快递状态 */
	public static final String KEY_STATUS	= "快递状态";
	/** 到付金额 */
	public static final String[] KEY_PAYMENT_MONEY	= { "到付金额", "到付款", "取件费"};
	/** 到付运费 */
	public static final String[] KEY_PAYMENT_SEND_MONEY	= { "到付运费", "运费"};
	/** 推荐 */
	public static final String KEY_RECOMMEND	= "推荐";
	/** 联系电话 */
	public static final String KEY_DIAL	= "联系电话";
	/** 包裹编号 */
	public static final String KEY_PACKAGE_ID	= "包裹编号";
	/** 客服 */
	public static final String KEY_CUSTOMER_SERVICE	= "客服";
	/** 代收金额 */
	public static final String KEY_COLLECT_MONEY	= "代收金额";
	/** 来源 */
	public static final String KEY_SOURCE	= "来源";
	/** 提醒 */
	public static final String KEY_REMIND	= "提醒";
	/** 日期 */
	public static final String KEY_DATE	= "日期";
	
	/**
	 * 获取收件人
	 */
	public DataEntry getPecipient() {
		return find(KEY_RECIPIENT);
	}
	
	/**
	 * 获取-快递号码
	 */
	public DataEntry getExpressNumber() {
		return find(KEY_EXPRESS_NUMBER);
	}
	
	/**
	 * 获取联系电话
	 */
	public DataEntry getPhoneNUmber() {
		// The array's first label 联系电话 equals KEY_DIAL, so entries under that label are reachable
		// through this getter too.
		return find(KEY_PHONE_NUMBER);
	}
	
	/**
	 * 获取快递柜取件码
	 */
	public DataEntry getTakeExpressCode() {
		// The list mixes specific labels with generic ones like 密码, 序号 and 编号, and includes 取件号,
		// 提取码 and 提货码, which also exist as single constants.
		return find(KEY_TAKE_EXPRESS_CODE);
	}
	
	/**
	 * 获取-快递状态
	 */
	public DataEntry getExpressStatus() {
		// Covers 订单状态 and 快递状态, the same strings as KEY_ORDER_STATUS and KEY_STATUS.
		return find(KEY_EXPRESS_STATUS);
	}
	
	/**
	 * 获取签收日期(包含签收日期、签收时间)
	 */
	public DataEntry getSignForExpressDate() {
		return find(KEY_SIGN_FOR_EXPRESS_DATE);
	}
	
	/**
	 * 获取-取件地址
	 */
	public DataEntry getTakeExpressAddress() {
		return find(KEY_TAKE_EXPRESS_ADDRESS);
	}
	
	/**
	 * 获取-快递名称
	 */
	public DataEntry getExpressName() {
		return find(KEY_EXPRESS_NAME);
	}
	
	/**
	 * 获取-寄件人
	 */
	public DataEntry getExpressSend() {
		return find(KEY_EXPRESS_SEND);
	}
	
	/**
	 * 获取取件提示
	 */
	public DataEntry getTips() {
		return find(KEY_TIPS);
	}
	
	/**
	 * 获取取件时间
	 */
	public DataEntry getTakeExpressTime() {
		return find(KEY_TAKE_EXPRESS_TIME);
	}
	
	/**
	 * 获取取件员
	 */
	public DataEntry getTakeExpressPart(){
		// Unlike most getters here, this passes a single label rather than an array.
		return find(KEY_TAKE_EXPRESS_PART);
	}
	
	/**
	 * 获取寄件金额
	 */
	public DataEntry getExperssMoney(){
		return find(KEY_EXPRESS_MONEY);
	}
	
	/**
	 * 获取派件时间
	 */
	public DataEntry getCouriersExpressTime(){
		return find(KEY_COURIERS_EXPRESS_TIME);
	}
	
	/**
	 * 获取代收款
	 */
	public DataEntry getCollectMoney(){
		return find(KEY_COLLECT_MONEY);
	}
	
	/**
	 * 获取到付金额
	 */
	public DataEntry getPaymentMoney(){
		return find(KEY_PAYMENT_MONEY);
	}
	
	/**
	 * 获取到付运费
	 */
	public DataEntry getPaymentSendMoney(){
		return find(KEY_PAYMENT_SEND_MONEY);
	}
	
	/**
	 *  获取包裹编号
	 */
	public DataEntry getPackageId(){
		return find(KEY_PACKAGE_ID);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The base card's text comes first, then the class name and a DataEntry header.
		sb.append(super.toString()).append("CardExpress").append("\n").append("DataEntry:");
		sb.append("\t");
		// Each getter runs again for the key and the value, so find is called up to three times
		// per printed field; only these four fields are printed.
		if(null != getPecipient()){
			sb.append("  |  ").append(getPecipient().getKey()).append(":")
							.append(getPecipient().getValue());
		}
		if(null != getExpressNumber()){
			sb.append("  |  ").append(getExpressNumber().getKey()).append(":")
							.append(getExpressNumber().getValue());
		}
		if(null != getPhoneNUmber()){
			sb.append("  |  ").append(getPhoneNUmber().getKey()).append(":")
							.append(getPhoneNUmber().getValue());
		}
		if(null != getTakeExpressCode()){
			sb.append("  |  ").append(getTakeExpressCode().getKey()).append(":")
							.append(getTakeExpressCode().getValue());
		}
		// Terminates the entry line; a card with none of the four fields still yields the header
		// and this newline.
		sb.append("\n");
		return sb.toString();
	}
}
