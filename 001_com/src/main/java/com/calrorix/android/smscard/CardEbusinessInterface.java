/*
 * Declares every field getter that an e-business card offers, each returning a CardBase.DataEntry,
 * plus getStatusCode, which returns an int. An implementation may return null for a field the card
 * does not carry, as the class above guards against in getStatusCode. Callers can work against
 * this type without knowing which implementation parsed the card or which label texts it uses.
 */
package com.calrorix.android.smscard;

/**
 * Adding a method here requires an implementation in each implementing class before the code
 * compiles.
 */
public interface CardEbusinessInterface {

    CardBase.DataEntry getAWB_No();

    CardBase.DataEntry getAddressManagingLink();

    CardBase.DataEntry getAgent();

    CardBase.DataEntry getAmount();

    CardBase.DataEntry getApproxAmount();

    CardBase.DataEntry getArrivalTime();

    CardBase.DataEntry getAs();

    CardBase.DataEntry getSentBy();

    CardBase.DataEntry getAuth();

    CardBase.DataEntry getBookingID();

    CardBase.DataEntry getCardECode();

    CardBase.DataEntry getCardNo();

    CardBase.DataEntry getClues();

    CardBase.DataEntry getContact();

    CardBase.DataEntry getCustID();

    CardBase.DataEntry getCustomerName();

    CardBase.DataEntry getDateAndTime();

    CardBase.DataEntry getDeliveryDateAndTime();

    CardBase.DataEntry getDeliveryStatus();

    CardBase.DataEntry getReason();

    CardBase.DataEntry getDocketNo();

    CardBase.DataEntry getDoubledAmount();

    CardBase.DataEntry getExpressCompany();

    CardBase.DataEntry getExpressServices();

    CardBase.DataEntry getFor();

    CardBase.DataEntry getGST();

    CardBase.DataEntry getInv();

    CardBase.DataEntry getMobileNo();

    CardBase.DataEntry getNewBalance();

    CardBase.DataEntry getNextDeliveryAttempt();

    CardBase.DataEntry getOrderDate();

    CardBase.DataEntry getOrderId();

    CardBase.DataEntry getOrderManagingLink();

    CardBase.DataEntry getOrderNo();

    CardBase.DataEntry getOrderStatus();

    CardBase.DataEntry getOrderTrackingLocation();

    CardBase.DataEntry getPF();

    CardBase.DataEntry getPIN();

    CardBase.DataEntry getPayment();

    CardBase.DataEntry getPaymentStatus();

    CardBase.DataEntry getPhoneNo();

    CardBase.DataEntry getPickUpDateAndTime();

    CardBase.DataEntry getProduct();

    CardBase.DataEntry getRRN();

    CardBase.DataEntry getRefNo();

    CardBase.DataEntry getReferenceID();

    CardBase.DataEntry getRefundAmount();

    CardBase.DataEntry getRefundAmountTransferDate();

    CardBase.DataEntry getRequestStatus();

    CardBase.DataEntry getScheduledDate();

    CardBase.DataEntry getServiceTax();

    CardBase.DataEntry getShipTime();

    CardBase.DataEntry getShoppingCompany();

    CardBase.DataEntry getStatus();

    /**
     * Returns a number from the shared status code space, not a DataEntry; the class above returns
     * -1 when no status text matches.
     */
    int getStatusCode();

    CardBase.DataEntry getTXN_ID();

    CardBase.DataEntry getTicketNo();

    CardBase.DataEntry getTo();

    CardBase.DataEntry getTotalClueBalance();

    CardBase.DataEntry getTrackingNo();

    CardBase.DataEntry getTxnNo();

    CardBase.DataEntry getValid();

    CardBase.DataEntry getVia();

    CardBase.DataEntry getVideNo();
}
