/*
 * Exposes the labelled fields of an order, shipping, payment or refund card as named getters, and
 * turns the card's status wording into one number. Each getter passes one label constant, or one
 * array of alias labels, to the inherited find and returns the DataEntry it gets back unchanged.
 * getStatusCode reads up to four status entries in a fixed order and compares each value with the
 * texts of one enum. It returns the first positive code it matches, or -1. The RESULT_CODE
 * constants and the four enums share one number space, so equal codes from different enums stand
 * for the same outcome.
 */
package com.calrorix.android.smscard;

import android.text.TextUtils;

/**
 * Holds no state of its own; every getter reads through find, so the results depend only on the
 * entries the parent class holds.
 */
public class CardEBusiness_India extends CardEBusiness {

    /**
     * Label texts handed to find; each string must match the field label exactly as stored, so
     * changing a value's spelling or punctuation changes which entry a getter finds.
     */
    public static final String KEY_DATE_AND_TIME = "Date and Time";
    public static final String KEY_REF_NO = "Ref No.";
    public static final String KEY_ORDER_ID = "Order ID";
    public static final String KEY_INV = "Inv";
    public static final String KEY_AMOUNT = "Amount";
    public static final String KEY_APPROX_AMOUNT = "Approx Amount";
    public static final String KEY_SHIP_TIME = "Ship time";
    public static final String KEY_DOUBLED_AMOUNT = "Doubled Amount";
    public static final String KEY_SHOPPING_COMPANY = "Shopping Company";
    public static final String KEY_EXPRESS_COMPANY = "Express Company";
    public static final String KEY_ARRIVAL_TIME = "Arrival Time";
    public static final String KEY_DELIVERY_DATE_AND_TIME = "Delivery Date and Time";
    public static final String KEY_PICK_UP_DATE_AND_TIME = "Pick Up Date and Time";
    public static final String KEY_ORDER_STATUS = "Order Status";
    public static final String KEY_ORDER_TRACKING_LOCATION = "Order Tracking Location";
    public static final String KEY_DELIVERY_STATUS = "Delivery Status";
    public static final String KEY_ORDER_NO = "Order No.";
    public static final String KEY_ORDER_DATE = "Order Date";

    /**
     * More labels in the same role; getCardECode uses KEY_CODE and getCardNo uses KEY_CRAD_NO, so
     * the getter names and the constant names do not always line up.
     */
    public static final String KEY_FOR="For";
    public static final String KEY_SENT_BY = "Sent By";
    public static final String KEY_AS = "As";
    public static final String KEY_TXN_NO = "Txn No.";
    public static final String KEY_AUTH = "Auth";
    public static final String KEY_RRN = "RRN";
    public static final String KEY_VIA = "Via";
    public static final String KEY_PF = "P.F";
    public static final String KEY_EXPRESS_SERVICES ="Express Services";
    public static final String KEY_PRODUCT = "Product";
    public static final String KEY_SCHEDULED_DATE = "Scheduled Date";
    public static final String KEY_CODE = "Code";
    public static final String KEY_CONTACT = "Contact";
    public static final String KEY_PIN = "PIN";
    public static final String KEY_VIDE_NO = "Vide No.";
    public static final String KEY_VALID = "Valid";
    public static final String KEY_AWB_NO = "AWB No.";
    public static final String KEY_CLUES = "Clues";
    public static final String KEY_PAYMENT = "Payment";
    public static final String KEY_CRAD_NO = "Card No.";
    public static final String KEY_NEW_BALANCE = "New Balance";
    public static final String KEY_TOTAL_CLUE_BALANCE = "Total Clue Balance";
    public static final String KEY_GST = "GST";
    public static final String KEY_SERVICE_TAX = "Service Tax";
    public static final String KEY_NEXT_DELIVERY_ATTEMPT ="Next Delivery Attempt";
    public static final String KEY_AGENT = "Agent";
    public static final String KEY_MOBILE_NO = "Mobile No.";
    public static final String KEY_BOOKING_ID = "Booking ID";
    public static final String KEY_PAYMENT_STATUS = "Payment Status";
    public static final String KEY_CUST_ID = "Cust ID";
    public static final String KEY_CUSTOMER_NAME = "Customer Name";
    public static final String KEY_PHONE_NO = "Phone No.";
    public static final String KEY_TICKET_NO = "Ticket No.";
    public static final String KEY_ORDER_MANAGING_LINK = "Order Managing Link";
    public static final String KEY_ADDRSS_MANAGING_LINK = "Address Managing Link";
    public static final String KEY_TXN_ID = "Txn ID";
    public static final String KEY_REFERENCE_ID = "Reference ID";
    public static final String KEY_DOCKET_NO = "Docket No.";
    public static final String KEY_TO = "To";
    public static final String KEY_REFUND_AMOUNT = "Refund Amount";
    public static final String KEY_REQUEST_STATUS = "Request Status";
    public static final String KEY_REFUND_AMOUNT_TRANSFER_DATE = "Refund Amount Transfer Date";
    public static final String KEY_STATUS = "Status";

    /**
     * reason,Due To 代表同一个东西 */
    public static final String[] KEY_REASON = new String[]{"Due To","Reason"};
    /**
     * trackingNo:Tracking No./Tracking ID 代表同一个东西
     */
    public static final String[] KEY_TRACKING_NO = new String[]{"Tracking No.", "Tracking ID"};

    /**
     * Status numbers that the enum constants below carry and that getStatusCode returns; every one
     * is positive, which keeps them apart from the -1 that means no match.
     */
    public static final int RESULT_CODE_DELAYED= 1;
    public static final int RESULT_CODE_ON_THE_WAY=2;
    public static final int RESULT_CODE_CANCED = 3;
    public static final int RESULT_CODE_SUCCESS=4;
    public static final int RESULT_CODE_SCHEDULED = 5;
    public static final int RESULT_CODE_PLACED = 6;
    public static final int RESULT_CODE_UNDER_PROCESS = 7;
    public static final int RESULT_CODE_PACKED = 8;
    public static final int RESULT_CODE_SHIPPED = 9;
    public static final int RESULT_CODE_SELLER_CANCED = 10;
    public static final int RESULT_CODE_NOT_SUCCESS = 11;
    public static final int RESULT_CODE_WILL_BE_DELIVERED=12;
    public static final int RESULT_CODE_CONFIRMED = 13;
    public static final int RESULT_CODE_READY_FOR_DISPATCH= 14;
    public static final int RESULT_CODE_READY_TO_SHIP= 15;
    public static final int RESULT_CODE_REACHED_CENTRE =  16;
    public static final int RESULT_CODE_RECEIVED = 17;
    public static final int RESULT_CODE_COMPLETED  = 18;
    public static final int RESULT_CODE_RESCHEDULED =19;
    public static final int RESULT_CODE_COULD_NOT_BE_COMPLETED  = 20;
    public static final int RESULT_CODE_ACCEPTED  = 21;
    public static final int RESULT_CODE_CLOSED  = 22;
    public static final int RESULT_CODE_SENT  = 23;
    public static final int RESULT_CODE_DELIVRED   = 24;
    public static final int RESULT_CODE_PREPARED  = 25;
    public static final int RESULT_CODE_INITIATED  = 26;
    public static final int RESULT_CODE_BEING_PRECESSED  = 27;
    public static final int RESULT_CODE_COULD_NOT_BE_DELIVERED  = 28;

    /**
     * These continue the same number space; a new status needs an unused positive number here and
     * a constant carrying it in one of the enums.
     */
    public static final int RESULT_CODE_DISPACHED   = 29;
    public static final int RESULT_CODE_LINE_UP_FOR_SHIPPING   = 30;
    public static final int RESULT_CODE_APPROVED  = 31;
    public static final int RESULT_CODE_ATTEMPTED_FOR_DELIVERY   = 32;
    public static final int RESULT_CODE_READY_TO_BE_SHIPPED  = 33;
    public static final int RESULT_CODE_REJECTED   = 34;
    public static final int RESULT_CODE_SUCCESS_REGISTERED  = 35;
    public static final int RESULT_CODE_COULD_NOT_DELIVER  = 36;
    public static final int RESULT_CODE_IN_ORDER  = 37;
    public static final int RESULT_CODE_READY_TO_DISPATCH  = 38;
    public static final int RESULT_CODE_CREDITED  = 39;

    /**
     * Maps Order Status wording to a code; several texts may share one code, for example "on the
     * way" and "on its way" both give 2.
     */
    public enum OrderStatus {

        DELAYED(1, "delayed"),
        ON_THE_WAY(2, "on the way"),
        ON_ITS_WAY(2, "on its way"),
        CANCELLED(3, "cancelled"),
        SUCCESS(4, "successfully"),
        SCHEDULED (5, "scheduled"),
        PLACED(6, "Placed"),
        UNDER_PROCESS(7, "under process"),
        PACKED(8, "packed"),
        SHIPPED(9, "shipped"),
        SELLER_HAS_CANCELLED(10, "seller has cancelled"),
        FAILED(11, "not successful"),
        WILL_BE_DELIVERD(12, "will be delivered"),
        CONFIRMED(13, "confirmed"),
        READY_FOR_DISPATCH(14, "ready for dispatch"),
        READY_TO_SHIP(15, "ready to ship"),
        REACHED_CENTRE(16, "reached our fulfilment centre"),
        RECEIVED(17, "received"),
        RESHEDULED(19, "rescheduled"),
        INITIATED(26, "Initiated"),
        COULD_NOT_DELIVER(36, "could not deliver your order"),
        LINE_UP_FOR_SHIPPING(30, "lined up for shipping"),
        READY_TO_BE_SHIPPED (33, "ready to be shipped"),
        REJECTED(34, "Rejected"),
        /**
         * Shares code 6 with PLACED. Matching compares the whole value, so "successfully placed"
         * reaches only this constant, while "Placed" or "placed" reach PLACED.
         */
        SUCCESS_PLACED(6, "successfully placed"),
        DELIVERED(24, "delivered"),
        DISPATCHED(29, "Dispatched"),
        IN_ORDER(37, "in order"),
        /**
         * Declaration order sets the match order in getStatusCode; with whole-string comparison
         * two constants with the same text would let only the earlier one win.
         */
        RREADY_TO_DISPATCH(38, "ready to dispatch"),;



        /**
         * These fields are public and mutable on enum singletons, so a change through them or the
         * setters affects every later getStatusCode call in the process.
         */
        public int code;
        public String status;

        private OrderStatus(int code, String status) {
            this.code = code;
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        /**
         * A code set to 0 or below makes getStatusCode skip this constant and keep searching,
         * rather than return that code.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }




    /**
     * Maps the generic Status wording to a code; it is checked only after the Order Status entry
     * fails to give a match.
     */
    public enum Status{
        CONFIRMED(13,"Confirmed"),
        COMPLETED(18, "completed"),
        RESCHEDULED(19, "rescheduled"),
        CANCELLED(3, "cancelled"),
        COULD_NOT_BE_COMPLETED (20, "could not be completed"),
        /**
         * Both spellings give 4, so "successful" and "successfully" count as the same result.
         */
        SUCCESSFULL(4, "successful"),
        SUCCESSFULLY(4, "successfully"),
        SCHEDULED(5,"scheduled"),
        /**
         * COMPLETE and COMPLETED both give 18; PROPOSED below shares 5 with SCHEDULED.
         */
        COMPLETE(18,"complete"),
        ACCEPTED(21,"accepted"),
        PROPOSED(5, "proposed"),
        UNDER_PROCESS(7, "under process"),
        CLOSED(22,"closed"),
        RECEIVED(17,"received"),
        DELEAYED(1,"delayed"),
        BEING_PRECESSED(27, "is being processed"),
        COULD_NOT_BE_DELIVERED (28, "could not be delivered"),
        DISPACHED(29,"dispatched"),
        APPROVED (31, "approved"),
        ATTEMPTED_FOR_DELIVERY (32, "attempted for delivery"),
        PLACED(6,"placed"),
        INITIATED(26,"Initiated"),
        DELIVERED(24,"delivered"),
        CREDITED(39,"credited"),
        PREPARED(25,"prepared"),
        /**
         * The text here is "refused" although the constant is REJECTED, so a Status value of
         * "refused" returns 34 while "rejected" matches nothing in this enum.
         */
        REJECTED(34,"refused");




        public int code;
        public String status;

        private Status(int code, String status) {
            this.code = code;
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Wording of the Request Status entry, the third entry getStatusCode tries; "successfully"
     * gives 4 as it does in Status.
     */
    public enum RequestStatus{
        SENT(23,"sent"),
        SUCCESSFULLY(4,"successfully"),
        REGISTERED(35,"registered")
        ;

        public int code;
        public String status;

        private RequestStatus(int code, String status) {
            this.code = code;
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * Wording of the Delivery Status entry, the last entry tried; only "delivered" (24) and "on
     * the way" (2) are known.
     */
    public enum DeliveryStatus{
        DELIVERED(24,"delivered"),
        ON_THE_WAY(2,"on the way");

        public int code;
        public String status;

        private DeliveryStatus(int code, String status) {
            this.code = code;
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }



    /**
     * Each getter below hands its label to the inherited find and returns the result as it is;
     * getStatusCode treats a null result as an absent field.
     */
    @Override
    public DataEntry getDateAndTime() {
        return find(KEY_DATE_AND_TIME);
    }

    @Override
    public DataEntry getRefNo() {
        return find(KEY_REF_NO);
    }

    @Override
    public DataEntry getOrderId() {
        return find(KEY_ORDER_ID);
    }

    @Override
    public DataEntry getInv() {
        return find(KEY_INV);
    }

    @Override
    public DataEntry getAmount() {
        return find(KEY_AMOUNT);
    }
    @Override
    public DataEntry getApproxAmount() {
        return find(KEY_APPROX_AMOUNT);
    }

    @Override
    public DataEntry getShipTime() {
        return find(KEY_SHIP_TIME);
    }

    @Override
    public DataEntry getDoubledAmount() {
        return find(KEY_DOUBLED_AMOUNT);
    }

    @Override
    public DataEntry getShoppingCompany() {
        return find(KEY_SHOPPING_COMPANY);
    }

    @Override
    public DataEntry getExpressCompany() {
        return find(KEY_EXPRESS_COMPANY);
    }

    @Override
    public DataEntry getArrivalTime() {
        return find(KEY_ARRIVAL_TIME);
    }

    @Override
    public DataEntry getDeliveryDateAndTime() {
        return find(KEY_DELIVERY_DATE_AND_TIME);
    }

    @Override
    public DataEntry getPickUpDateAndTime() {
        return find(KEY_PICK_UP_DATE_AND_TIME);
    }

    @Override
    public DataEntry getOrderStatus() {
        return find(KEY_ORDER_STATUS);
    }

    @Override
    public DataEntry getOrderTrackingLocation() {
        return find(KEY_ORDER_TRACKING_LOCATION);
    }

    @Override
    public DataEntry getDeliveryStatus() {
        return find(KEY_DELIVERY_STATUS);
    }

    @Override
    public DataEntry getOrderNo() {
        return find(KEY_ORDER_NO);
    }

    @Override
    public DataEntry getOrderDate() {
        return find(KEY_ORDER_DATE);
    }

    @Override
    public DataEntry getCustomerName() {

        return find(KEY_CUSTOMER_NAME);
    }

    @Override
    public DataEntry getProduct() {
        return find(KEY_PRODUCT);
    }

    @Override
    public DataEntry getScheduledDate() {
        return find(KEY_SCHEDULED_DATE);
    }

    /**
     * Reads the "Code" label, not a label named after the method.
     */
    @Override
    public DataEntry getCardECode() {
        return find(KEY_CODE);
    }

    @Override
    public DataEntry getContact() {
        return find(KEY_CONTACT);
    }

    @Override
    public DataEntry getPIN() {
        return find(KEY_PIN);
    }

    @Override
    public DataEntry getVideNo() {
        return find(KEY_VIDE_NO);
    }

    @Override
    public DataEntry getValid() {
        return find(KEY_VALID);
    }

    @Override
    public DataEntry getAWB_No() {
        return find(KEY_AWB_NO);
    }
    @Override
    public DataEntry getFor() {
        return find(KEY_FOR);
    }
    @Override
    public DataEntry getSentBy() {
        return find(KEY_SENT_BY);
    }

    @Override
    public DataEntry getAs() {
        return find(KEY_AS);
    }

    @Override
    public DataEntry getTxnNo() {
        return find(KEY_TXN_NO);
    }

    @Override
    public DataEntry getAuth() {
        return find(KEY_AUTH);
    }

    @Override
    public DataEntry getRRN() {
        return find(KEY_RRN);
    }

    @Override
    public DataEntry getVia() {
        return find(KEY_VIA);
    }

    @Override
    public DataEntry getPF() {
        return find(KEY_PF);
    }

    @Override
    public DataEntry getExpressServices() {
        return find(KEY_EXPRESS_SERVICES);
    }

    @Override
    public DataEntry getClues() {
        return find(KEY_CLUES);
    }

    @Override
    public DataEntry getPayment() {
        return find(KEY_PAYMENT);
    }

    /**
     * Looks up the "Card No." label through the KEY_CRAD_NO constant.
     */
    @Override
    public DataEntry getCardNo() {
        return find(KEY_CRAD_NO);
    }

    @Override
    public DataEntry getNewBalance() {
        return find(KEY_NEW_BALANCE);
    }

    @Override
    public DataEntry getTotalClueBalance() {
        return find(KEY_TOTAL_CLUE_BALANCE);
    }

    @Override
    public DataEntry getGST() {
        return find(KEY_GST);
    }



    @Override
    public DataEntry getServiceTax() {
        return find(KEY_SERVICE_TAX);
    }

    @Override
    public DataEntry getNextDeliveryAttempt() {
        return find(KEY_NEXT_DELIVERY_ATTEMPT);
    }

    @Override
    public DataEntry getAgent() {
        return find(KEY_AGENT);
    }

    @Override
    public DataEntry getMobileNo() {
        return find(KEY_MOBILE_NO);
    }

    @Override
    public DataEntry getBookingID() {
        return find(KEY_BOOKING_ID);
    }

    @Override
    public DataEntry getPaymentStatus() {
        return find(KEY_PAYMENT_STATUS);
    }

    @Override
    public DataEntry getCustID() {
        return find(KEY_CUST_ID);
    }

    @Override
    public DataEntry getPhoneNo() {
        return find(KEY_PHONE_NO);
    }

    @Override
    public DataEntry getTicketNo() {
        return find(KEY_TICKET_NO);
    }

    @Override
    public DataEntry getOrderManagingLink() {
        return find(KEY_ORDER_MANAGING_LINK);
    }

    @Override
    public DataEntry getAddressManagingLink() {
        return find(KEY_ADDRSS_MANAGING_LINK);
    }

    @Override
    public DataEntry getTXN_ID() {
        return find(KEY_TXN_ID);
    }

    @Override
    public DataEntry getReferenceID() {
        return find(KEY_REFERENCE_ID);
    }

    @Override
    public DataEntry getDocketNo() {
        return find(KEY_DOCKET_NO);
    }

    @Override
    public DataEntry getTo() {
        return find(KEY_TO);
    }

    /**
     * Passes both alias labels, "Due To" and "Reason", to the array overload of find instead of a
     * single key.
     */
    @Override
    public DataEntry getReason() {
        return find(KEY_REASON);
    }

    @Override
    public DataEntry getRefundAmount() {
        return find(KEY_REFUND_AMOUNT);
    }

    @Override
    public DataEntry getRequestStatus() {
        return find(KEY_REQUEST_STATUS);
    }

    @Override
    public DataEntry getRefundAmountTransferDate() {
        return find(KEY_REFUND_AMOUNT_TRANSFER_DATE);
    }

    /**
     * Passes both alias labels, "Tracking No." and "Tracking ID", to the array overload of find.
     */
    @Override
    public DataEntry getTrackingNo() {
        return find(KEY_TRACKING_NO);
    }

    @Override
    public DataEntry getStatus() {
        return find(KEY_STATUS);
    }



    /**
     * Tries the Order Status, Status, Request Status and Delivery Status entries in that order and
     * returns the first positive code matched. A missing entry, an empty value or a value matching
     * no text sends the search on to the next entry. So when Order Status is "shipped" and Status
     * is "completed", the result is 9, not 18.
     */
    @Override
    public int getStatusCode() {

        // Order Status comes first, so its match takes priority over every later entry.
        DataEntry orderStatusEntry = getOrderStatus();
        if (null != orderStatusEntry) {
            String status = orderStatusEntry.getValue();
            if (!TextUtils.isEmpty(status)) {
                for (OrderStatus ord : OrderStatus.values()) {
                    // The comparison ignores case but needs the whole value to equal the text:
                    // "SHIPPED" matches SHIPPED and gives 9, but "order shipped" matches nothing
                    // here and falls through.
                    if (ord != null && status.equalsIgnoreCase(ord.getStatus())) {
                        int code = ord.getCode();
                        // A non-positive code does not end the loop; the remaining constants are
                        // still tried.
                        if (code > 0) {
                            return code;
                        }
                    }

                }
            }

        }

        // Reached only when the Order Status entry gave no code; for example, a Status value of
        // "Proposed" gives 5 through PROPOSED.
        DataEntry statusEntry = getStatus();
        if (null != statusEntry) {
            String status = statusEntry.getValue();
            if (!TextUtils.isEmpty(status)) {
                for (Status ord : Status.values()) {
                    if (ord != null && status.equalsIgnoreCase(ord.getStatus())) {
                        int code = ord.getCode();
                        if (code > 0) {
                            return code;
                        }
                    }

                }
            }

        }

        // Third source; a Request Status value of "registered" gives 35.
        DataEntry requestStatusEntry = getRequestStatus();
        if (null != requestStatusEntry) {
            String status = requestStatusEntry.getValue();
            if (!TextUtils.isEmpty(status)) {
                for (RequestStatus ord : RequestStatus.values()) {
                    if (ord != null && status.equalsIgnoreCase(ord.getStatus())) {
                        int code = ord.getCode();
                        if (code > 0) {
                            return code;
                        }
                    }

                }
            }
        }

        // Last source; a Delivery Status value of "Delivered" gives 24.
        DataEntry deliveryEntry = getDeliveryStatus();
        if (null
                != deliveryEntry) {
            String status = deliveryEntry.getValue();
            if (!TextUtils.isEmpty(status)) {
                for (DeliveryStatus ord : DeliveryStatus.values()) {
                    if (ord != null && status.equalsIgnoreCase(ord.getStatus())) {
                        int code = ord.getCode();
                        if (code > 0) {
                            return code;
                        }
                    }

                }
            }
        }
        // -1 means that no entry's value matched any enum text with a positive code; callers can
        // tell it apart because every defined code is positive.
        return -1;
    }




}
