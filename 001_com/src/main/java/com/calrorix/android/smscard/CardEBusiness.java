/*
 * Gives a base implementation of CardEbusinessInterface on top of CardBase in which every
 * DataEntry accessor returns null and the one int accessor, getStatusCode, returns 0. The class
 * declares no fields of its own, so its getters share no state and can be called in any order.
 * Callers must check each DataEntry for null before using it. Subclasses supply real values only
 * by overriding individual getters.
 */
package com.calrorix.android.smscard;

/**
 * The class is concrete rather than abstract, so it can be created directly. Such an instance
 * answers null for every field it exposes.
 */
public class CardEBusiness extends CardBase implements CardEbusinessInterface {

	@Override
	public DataEntry getAddressManagingLink() {
		return null;
	}

	@Override
	public DataEntry getAgent() {
		return null;
	}

	@Override
	public DataEntry getAmount() {
		return null;
	}

	@Override
	public DataEntry getApproxAmount() {
		return null;
	}

	@Override
	public DataEntry getArrivalTime() {
		return null;
	}

	@Override
	public DataEntry getAWB_No() {
		return null;
	}

	@Override
	public DataEntry getBookingID() {
		return null;
	}

	@Override
	public DataEntry getCardECode() {
		return null;
	}

	@Override
	public DataEntry getCardNo() {
		return null;
	}

	@Override
	public DataEntry getClues() {
		return null;
	}

	@Override
	public DataEntry getContact() {
		return null;
	}

	@Override
	public DataEntry getCustomerName() {
		return null;
	}

	@Override
	public DataEntry getCustID() {
		return null;
	}

	@Override
	public DataEntry getDateAndTime() {
		return null;
	}

	@Override
	public DataEntry getDeliveryDateAndTime() {
		return null;
	}

	@Override
	public DataEntry getDeliveryStatus() {
		return null;
	}

	@Override
	public DataEntry getDocketNo() {
		return null;
	}

	@Override
	public DataEntry getDoubledAmount() {
		return null;
	}

	@Override
	public DataEntry getExpressCompany() {
		return null;
	}

	@Override
	public DataEntry getExpressServices() {
		return null;
	}

	@Override
	public DataEntry getGST() {
		return null;
	}

	@Override
	public DataEntry getInv() {
		return null;
	}

	@Override
	public DataEntry getMobileNo() {
		return null;
	}

	@Override
	public DataEntry getNewBalance() {
		return null;
	}

	@Override
	public DataEntry getNextDeliveryAttempt() {
		return null;
	}

	@Override
	public DataEntry getOrderDate() {
		return null;
	}

	/**
	 * Several order-related getters sit side by side here (getOrderDate, getOrderId,
	 * getOrderManagingLink, getOrderNo, getOrderStatus). All of them give null at this level, so
	 * none can stand in for another as a fallback.
	 */
	@Override
	public DataEntry getOrderId() {
		return null;
	}

	@Override
	public DataEntry getOrderManagingLink() {
		return null;
	}

	@Override
	public DataEntry getOrderNo() {
		return null;
	}

	@Override
	public DataEntry getOrderStatus() {
		return null;
	}

	@Override
	public DataEntry getOrderTrackingLocation() {
		return null;
	}

	@Override
	public DataEntry getPF() {
		return null;
	}

	@Override
	public DataEntry getPIN() {
		return null;
	}

	@Override
	public DataEntry getPaymentStatus() {
		return null;
	}

	@Override
	public DataEntry getPhoneNo() {
		return null;
	}

	@Override
	public DataEntry getPickUpDateAndTime() {
		return null;
	}

	@Override
	public DataEntry getProduct() {
		return null;
	}

	@Override
	public DataEntry getReason() {
		return null;
	}

	@Override
	public DataEntry getReferenceID() {
		return null;
	}

	@Override
	public DataEntry getRefundAmount() {
		return null;
	}

	@Override
	public DataEntry getRefundAmountTransferDate() {
		return null;
	}

	@Override
	public DataEntry getRequestStatus() {
		return null;
	}

	@Override
	public DataEntry getScheduledDate() {
		return null;
	}

	@Override
	public DataEntry getSentBy() {
		return null;
	}

	@Override
	public DataEntry getShipTime() {
		return null;
	}

	@Override
	public DataEntry getServiceTax() {
		return null;
	}

	@Override
	public DataEntry getShoppingCompany() {
		return null;
	}

	@Override
	public DataEntry getStatus() {
		return null;
	}

	/**
	 * This is the only accessor with a primitive return type. It cannot signal absence with null,
	 * so callers receive 0 here where the other getters give null.
	 */
	@Override
	public int getStatusCode() {
		return 0;
	}

	@Override
	public DataEntry getTicketNo() {
		return null;
	}

	@Override
	public DataEntry getTotalClueBalance() {
		return null;
	}

	@Override
	public DataEntry getTrackingNo() {
		return null;
	}

	@Override
	public DataEntry getTXN_ID() {
		return null;
	}

	@Override
	public DataEntry getValid() {
		return null;
	}

	@Override
	public DataEntry getVideNo() {
		return null;
	}

	@Override
	public DataEntry getRefNo() {
		return null;
	}

	@Override
	public DataEntry getTxnNo() {
		return null;
	}

	@Override
	public DataEntry getRRN() {
		return null;
	}

	@Override
	public DataEntry getAuth() {
		return null;
	}

	@Override
	public DataEntry getVia() {
		return null;
	}

	@Override
	public DataEntry getAs() {
		return null;
	}

	@Override
	public DataEntry getTo() {
		return null;
	}

	@Override
	public DataEntry getFor() {
		return null;
	}

	/**
	 * Subclasses inherit these null results for every getter they do not override.
	 * CardEBusiness_CH overrides none of them, so it also returns null from getPayment and the
	 * rest, and 0 from getStatusCode.
	 */
	@Override
	public DataEntry getPayment() {
		return null;
	}
	

}
