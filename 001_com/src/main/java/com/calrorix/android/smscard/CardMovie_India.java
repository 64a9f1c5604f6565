/*
 * Reads English-labelled movie-booking fields for India by handing fixed label strings to the
 * inherited find. It overrides the CardMovie getters these messages carry, including the booking,
 * payment and refund ones, while getCinema, getTakeTicketADDRESS, getDeadLine, getViewRemind,
 * getContent and getTakeTicket_Time keep CardMovie's null. toString prints the same four fields in
 * the same layout as CardMovie_CH.
 */
package com.calrorix.android.smscard;

public class CardMovie_India extends CardMovie {
	/**
	 * Each constant is a literal field label; getter names do not always echo them, for example
	 * getHall reads KEY_HALL, whose text names a screen, and getCount reads KEY_NUMBER, a seat
	 * count.
	 */
	public static final String KEY_CUSTOMER_NAME = "Customer Name";
	public static final String KEY_EXTRA_INFO = "Extra Info";
	public static final String KEY_PAYMENT_CONFIRMED = "Payment Confirmed";
	public static final String KEY_TRANSACTS_DATE_AND_TIME = "Transacts Date and Time";
	public static final String KEY_TRANSACTS_TIME = "Transacts Time";
	public static final String KEY_NUMBER = "No. of Seats";
	public static final String KEY_MOVIE_NAME = "Movie Name";
	public static final String KEY_HALL = "Screen No.";
	public static final String KEY_HOUR = "Movie Date and Time";
	public static final String KEY_CINEMA_ADDRESS = "Cinema Hall Location";
	public static final String KEY_COUPON_NUMBER = "Pick Up Code";
	public static final String KEY_SEAT_NO = "Seat No.";
	public static final String KEY_QR_CODE_LINK = "QR Code Link";
	public static final String KEY_STATUS = "Status";
	/**
	 * The only multi-label key in this class; it goes to find as a String[], so getOrderId uses
	 * the array form while every other getter passes a single String.
	 */
	public static final String[] KEY_ORDER_ID = { "Booking ID", "Order ID" };
	public static final String KEY_VENUE = "Venue";
	public static final String KEY_AMOUNT = "Amount";
	public static final String KEY_TRANSACTS_ID = "Transacts ID";
	public static final String KEY_REFUND_AMOUNT = "Refund Amount";
	public static final String KEY_REFUNDED_AMOUNT_TIME = "Refunded Amount Time";
	public static final String KEY_CLASS = "Class";

	@Override
	public DataEntry getCustomerName() {
		return find(KEY_CUSTOMER_NAME);
	}

	@Override
	public DataEntry getExtralInfo() {
		return find(KEY_EXTRA_INFO);
	}

	@Override
	public DataEntry getPaymentConfirmed() {
		return find(KEY_PAYMENT_CONFIRMED);
	}

	@Override
	public DataEntry getTransactsDateAndTime() {
		return find(KEY_TRANSACTS_DATE_AND_TIME);
	}

	@Override
	public DataEntry getTransactsTime() {
		return find(KEY_TRANSACTS_TIME);
	}

	@Override
	public DataEntry getMovieName() {
		return find(KEY_MOVIE_NAME);
	}

	/**
	 * Reads KEY_HOUR, the show's date-and-time label; toString prints this field second.
	 */
	@Override
	public DataEntry getTime() {
		return find(KEY_HOUR);
	}

	@Override
	public DataEntry getCinemaAddrss() {
		return find(KEY_CINEMA_ADDRESS);
	}
	
	@Override
	public DataEntry getHall() {
		return find(KEY_HALL);
	}

	@Override
	public DataEntry getCount() {
		return find(KEY_NUMBER);
	}

	/**
	 * The pick-up code label serves as the coupon number, and toString prints it third.
	 */
	@Override
	public DataEntry getCouponNumber() {
		return find(KEY_COUPON_NUMBER);
	}

	@Override
	public DataEntry getSeatNumber() {
		return find(KEY_SEAT_NO);
	}

	@Override
	public DataEntry getQRCodeLink() {
		return find(KEY_QR_CODE_LINK);
	}

	@Override
	public DataEntry getStatus() {
		return find(KEY_STATUS);
	}

	@Override
	public DataEntry getOrderId() {
		return find(KEY_ORDER_ID);
	}

	/**
	 * Venue has its own getter; getCinema is not overridden and stays null.
	 */
	@Override
	public DataEntry getVenue() {
		return find(KEY_VENUE);
	}

	@Override
	public DataEntry getAmout() {
		return find(KEY_AMOUNT);
	}

	@Override
	public DataEntry getMovieClass() {
		return find(KEY_CLASS);
	}

	@Override
	public DataEntry getTransactsId() {
		return find(KEY_TRANSACTS_ID);
	}

	@Override
	public DataEntry getRefundAmount() {
		return find(KEY_REFUND_AMOUNT);
	}

	@Override
	public DataEntry getRefundAmountTime() {
		return find(KEY_REFUNDED_AMOUNT_TIME);
	}

    /**
     * Same output as CardMovie_CH.toString: CardBase text, a header, then key:value for each
     * non-null of movie name, time, coupon number and cinema address. Example: if only time and
     * coupon are found, the tail is CardMovie, a newline, DataEntry: and a tab, then the separator
     * with the time pair, the separator with the coupon pair, and a newline.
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
