package com.calrorix.android.smscard;

/**
 * Each getter returns a key/value entry taken from the message, or null when the field is absent,
 * so callers must check for null before reading it.
 */
public interface CardMovieInterface {
	/* Cinema name */
	public CardBase.DataEntry getCinema();

	/* Cinema hall */
	public CardBase.DataEntry getHall();

	/* Movie name */
	public CardBase.DataEntry getMovieName();

	/* Movie playback time */
	public CardBase.DataEntry getTime();

	/* Coupon number */
	public CardBase.DataEntry getCouponNumber();

	/* Cinema address  */
	public CardBase.DataEntry getCinemaAddrss();

	/* The address to take the ticket  */
	public CardBase.DataEntry getTakeTicketADDRESS();

	/* Deadline  */
	public CardBase.DataEntry getDeadLine();

	/* The number of tickets */
	public CardBase.DataEntry getCount();

	/* Seat number */
	public CardBase.DataEntry getSeatNumber();

	/* Watching tips */
	public CardBase.DataEntry getViewRemind();

	/* Customer name */
	public CardBase.DataEntry getCustomerName();

	/* Extral Info */
	public CardBase.DataEntry getExtralInfo();

	/* Payment Confirmed */
	public CardBase.DataEntry getPaymentConfirmed();

	/* Transacts DateAndTime */
	public CardBase.DataEntry getTransactsDateAndTime();

	/* Transacts Time */
	public CardBase.DataEntry getTransactsTime();

    /* 团购内容 */
    public CardBase.DataEntry getContent();

    /* 取票时间 */
    public CardBase.DataEntry getTakeTicket_Time();

	/**
	 * The getters below are filled in only by the India card; the China card leaves them null.
	 */
	public CardBase.DataEntry getQRCodeLink();

	public CardBase.DataEntry getStatus();

	public CardBase.DataEntry getOrderId();

	public CardBase.DataEntry getVenue();

	public CardBase.DataEntry getAmout();

	public CardBase.DataEntry getMovieClass();

	public CardBase.DataEntry getTransactsId();

	public CardBase.DataEntry getRefundAmount();

	public CardBase.DataEntry getRefundAmountTime();
}
