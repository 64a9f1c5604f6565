/*
 * Reads Chinese movie-ticket fields by handing fixed Chinese labels to the inherited find,
 * overriding the subset of CardMovie getters that such messages carry; every other getter keeps
 * CardMovie's null. Fields with one label pass a single String, and fields with several possible
 * labels pass a String[]. toString prints whichever of four fields are found.
 */
package com.calrorix.android.smscard;

/* CHINA  */
public class CardMovie_CH extends CardMovie {
	/**
	 * KEY_MOVIE_THEATRE and KEY_CINEMA hold the same text; only KEY_CINEMA is read, by getCinema.
	 */
	public static final String KEY_MOVIE_THEATRE = "电影院";
	public static final String KEY_CINEMA = "电影院";
	public static final String KEY_MOVIE_NAME = "电影名";
	public static final String KEY_COUNT = "数量";
	public static final String KEY_TIME = "时间";
	public static final String KEY_HALL = "影厅";
	public static final String KEY_SEAT = "座次";
	public static final String KEY_SEAT_NUMBER = "座位号";
	public static final String KEY_DATE = "日期";
	public static final String KEY_VIEW_REMIND = "观影提示";
	public static final String KEY_REMIND = "提醒";
	public static final String KEY_TYPE = "类型";
	public static final String KEY_VOUCHER = "券号";
	public static final String KEY_TICKET_VOUCHER = "取票凭证";
	public static final String KEY_TICKET_ADDRESS = "取票地址";
	public static final String KEY_CINEMA_ADDRESS = "影院地址";
	public static final String KEY_SERVICE_NUMBER = "客服电话";

	/**
	 * Label variants for the coupon code, passed to find as one array in this order;
	 * KEY_TICKET_VOUCHER is the first element, so editing that constant also changes this lookup.
	 */
	public static final String[] KEY_COUPON_NUMBER = { KEY_TICKET_VOUCHER, "兑换码", "卷号","劵码","取票码","密码","序列号","序号","票号","票码","订单号","认证码","验票码","验证码","取票密码" };
	public static final String[] KEY_TAKE_TICKET_ADDRESS = { "取票处", KEY_TICKET_ADDRESS };
	/**
	 * KEY_COUNT is reused as the second label here, so getCount depends on it.
	 */
	public static final String[] KEY_NUMBER = { "票数", KEY_COUNT };
	public static final String[] KEY_TAKE_TICKET_TIME = { "取票时间", "取票截止时间" };
	public static final String[] KEY_HOUR = {"观影时间","开场时间"};

    public static final String[] KEY_DEADLINE = { "到期时间", "失效时间", "失效日期", "有效期", "截止日期" };

    public static final String[] KEY_CONTENT = { "团购内容", "购买内容", "预售劵名称" };

	@Override
	public DataEntry getCinema() {
		return find(KEY_CINEMA);
	}

	@Override
	public DataEntry getHall() {
		return find(KEY_HALL);
	}

	@Override
	public DataEntry getMovieName() {
		return find(KEY_MOVIE_NAME);
	}

	@Override
	public DataEntry getCouponNumber() {
		return find(KEY_COUPON_NUMBER);
	}

	@Override
	public DataEntry getCinemaAddrss() {
		return find(KEY_CINEMA_ADDRESS);
	}

	@Override
	public DataEntry getTakeTicketADDRESS() {
		return find(KEY_TAKE_TICKET_ADDRESS);
	}

	@Override
	public DataEntry getCount() {
		return find(KEY_NUMBER);
	}

	@Override
	public DataEntry getViewRemind() {
		return find(KEY_VIEW_REMIND);
	}

	@Override
	public DataEntry getSeatNumber() {
		return find(KEY_SEAT_NUMBER);
	}

	@Override
	public DataEntry getTakeTicket_Time() {
	    return find(KEY_TAKE_TICKET_TIME);
    }

    @Override
    public DataEntry getDeadLine() {
        return find(KEY_DEADLINE);
    }

    @Override
    public DataEntry getContent() {
	    return find(KEY_CONTENT);
    }

	/**
	 * Passes the KEY_HOUR labels; KEY_TIME is not passed by this getter.
	 */
	@Override
	public DataEntry getTime() {
		return find(KEY_HOUR);
	}

	/**
	 * Appends the CardBase text, then a header, then one key:value pair, each after a separator,
	 * for every one of four fields that is found. Each getter runs up to three times per field.
	 * Example: with only a movie name found, the tail is CardMovie, a newline, DataEntry:, a tab,
	 * the separator, the name's key:value and a newline.
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(super.toString());
		buff.append("CardMovie").append("\n");
		buff.append("DataEntry:");
		buff.append("\t");
		if(getMovieName() != null){
			buff.append("  |  ");
			buff.append(getMovieName().getKey()).append(":").append(getMovieName().getValue()).append("");
		}
		if(getTime() != null){
			buff.append("  |  ");
			buff.append(getTime().getKey()).append(":").append(getTime().getValue());
		}
		if(getCouponNumber() != null){
			buff.append("  |  ");
			buff.append(getCouponNumber().getKey()).append(":").append(getCouponNumber().getValue());
		}
		if(getCinemaAddrss() != null){
			buff.append("  |  ");
			buff.append(getCinemaAddrss().getKey()).append(":").append(getCinemaAddrss().getValue());
		}

		buff.append("\n");
		return buff.toString();
	}
}
