/*
 * Models an Indian train-ticket card whose fields carry English labels, with almost every getter
 * returning the entry that find locates for one label constant. The order number accepts either a
 * booking-ID or an order-ID label. getSeatNumber is the exception: it builds a new entry by
 * combining the coach class and seat number entries. toString prints a short debug summary from
 * three of these getters.
 */
package com.calrorix.android.smscard;

import android.text.TextUtils;

import app.messaging.common.text.TextBuilder;

/**
 * 印度-车票信息
 *
 */
public class CardTrain_India extends CardTrain {

    /**
     * The label constants are the exact keys handed to find, so editing a string changes which
     * entry each getter returns.
     */
    public static final String KEY_PNR = "PNR";
    public static final String KEY_PRR = "PRR";
    public static final String KEY_DUE_TO = "Due To";
    public static final String KEY_PLATEFORM_NO = "Platform No.";
    public static final String KEY_DEPARTURE_TIME = "Departure Time";
    public static final String KEY_TRIP_CODE = "Tripcode";
    public static final String KEY_DELAYED_ROUTE = "Delayed Route";
    public static final String KEY_EXPRESS = "Express";
    public static final String KEY_BOARDING_TIME = "Boarding Time";
    /**
     * Either label identifies the order, and getOrderNumber passes both to find.
     */
    public static final String[] KEY_ORDER_ID = new String[]{"Booking ID","Order ID"};
    public static final String KEY_TICKET_STATUS = "Ticket Status";
    public static final String KEY_REFERENCE_NO = "Reference No.";
    public static final String KEY_PAYMENT_ORDER_ID = "Payment Order ID";
    public static final String KEY_TRAIN_NAME = "Train Name";
    public static final String KEY_IRCTC_SC = "IRCTC SC";
    public static final String KEY_PAYTM_SC = "PAYTM SC";
    public static final String KEY_SEAT_COACH_CLASS = "Coach Class";
    public static final String KEY_SEAT_NO = "Seat No.";
    public static final String KEY_ARRIVE_TIME = "Arrival Time";
    public static final String KEY_FARE = "Fare";
    public static final String KEY_PG_CHARGES = "PG Charges";
    public static final String KEY_AMOUNT = "Amount";
    public static final String KEY_TRAIN_NO = "Train No.";
    public static final String KEY_RIDER = "Passenger";
    public static final String KEY_START_PLACE = "Departure";
    public static final String KEY_END_PLACE = "Arrival";
    public static final String KEY_PASSENGER_EMAIL_ID = "Passenger Email ID";
    public static final String KEY_GATEPASS_NO = "Gatepass No.";
    public static final String KEY_DELIVERED_ADDRESS = "Delivered Address";
    public static final String KEY_TOTAL = "Grand Total";

    public final DataEntry getPNR() {
        return find(KEY_PNR);
    }


    @Override
    public final DataEntry getPlateFormNo() {
        return find(KEY_PLATEFORM_NO);
    }

    @Override
    public final DataEntry getDepartureTime() {
        return find(KEY_DEPARTURE_TIME);
    }

    @Override
    public final DataEntry getDelayedRoute() {
        return find(KEY_DELAYED_ROUTE);
    }

    @Override
    public final DataEntry getDueTo() {
        return find(KEY_DUE_TO);
    }

    @Override
    public final DataEntry getTripCode() {
        return find(KEY_TRIP_CODE);
    }


    public final DataEntry getBoardingTime() {
        return find(KEY_BOARDING_TIME);
    }

    @Override
    public final DataEntry getOrderNumber() {
        return find(KEY_ORDER_ID);
    }


    @Override
    public final DataEntry getReferenceNo() {
        return find(KEY_REFERENCE_NO);
    }
    
    @Override
    public final DataEntry getIRCTC_SC() {
        return find(KEY_IRCTC_SC);
    }

    @Override
    public final DataEntry getPaytm_SC() {
        return find(KEY_PAYTM_SC);
    }        

    @Override
    public final DataEntry getArriveTime() {
        return find(KEY_ARRIVE_TIME);


    }

    @Override
    public final DataEntry getPaymentOrderId() {
        return find(KEY_PAYMENT_ORDER_ID);


    }

    @Override
    public final DataEntry getFare() {
        return find(KEY_FARE);


    }

    @Override
    public final DataEntry getPG_Charges() {
        return find(KEY_PG_CHARGES);


    }

    @Override
    public final DataEntry getAmount() {
        return find(KEY_AMOUNT);


    }

    @Override
    public final DataEntry getTrainName() {
        return find(KEY_TRAIN_NAME);


    }

    @Override
    public final DataEntry getTrainNumber() {
        return find(KEY_TRAIN_NO);


    }

    @Override
    public DataEntry getRider() {
        return find(KEY_RIDER);


    }

    @Override
    public final DataEntry getStartPlace() {
        return find(KEY_START_PLACE);


    }

    /**
     * Builds a fresh entry rather than returning a stored one, so changing the result does not
     * alter the card. Key and value grow in step: a coach class part adds its label plus a space
     * to the key and its value plus a hyphen to the value, and a seat part adds its label and
     * value. For example, Coach Class S4 and Seat No. 32 give key "Coach Class Seat No." and value
     * "S4-32".
     */
    @Override
    public final DataEntry getSeatNumber() {
        DataEntry coachClass = getCoachClass();
        DataEntry seatNo = getSeatNO();
        StringBuffer key = new StringBuffer();
        StringBuffer value = new StringBuffer(); 
        if (coachClass != null){
        	String coachClassKey = coachClass.getKey();
        	String coachClassValue = coachClass.getValue();
        	// A part counts only when both its key and its value are non-empty. With only a coach
        	// class, the result keeps the trailing separators, giving key "Coach Class " and value
        	// "S4-". With only a seat number, it is key "Seat No." and value "32".
        	if (!TextUtils.isEmpty(coachClassKey) && !TextUtils.isEmpty(coachClassValue)){
        		key.append(coachClassKey).append(" ");
        		value.append(coachClassValue).append("-");
        	}
        }
        if (seatNo != null){
        	String stringSeatNoKey = seatNo.getKey();
        	String stringSeatNoValue = seatNo.getValue();
        	if (!TextUtils.isEmpty(stringSeatNoKey) && !TextUtils.isEmpty(stringSeatNoValue)){
        		key.append(stringSeatNoKey);
        		value.append(stringSeatNoValue);
        	}
        }
        // If neither part is usable, both buffers stay empty and the method returns null.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
	        DataEntry dataEntry = new DataEntry(); 
	        dataEntry.setKey(key.toString());
	        dataEntry.setValue(value.toString());
	        return dataEntry;        
        }
        return null;
    }
    
    @Override
    public final DataEntry getCoachClass(){
    	return find(KEY_SEAT_COACH_CLASS);
    }
    
    @Override
    public final DataEntry getSeatNO(){
    	return find(KEY_SEAT_NO);
    }

    @Override
    public final DataEntry getTicketStatus() {
        return find(KEY_TICKET_STATUS);


    }

    @Override
    public final DataEntry getGatePassNo() {
    	return find(KEY_GATEPASS_NO);
    }

    @Override
    public    final DataEntry getPassengerEmailId() {
    		return find(KEY_PASSENGER_EMAIL_ID);
    }

    @Override
    public    final DataEntry getDeliveredAddress() {
    		return find(KEY_DELIVERED_ADDRESS);
    }

    @Override
    public final DataEntry getPRR() {
        return find(KEY_PRR);
    }

    @Override
    public final DataEntry getExpress() {
        return find(KEY_EXPRESS);
    }

    @Override
    public CardBase.DataEntry getEndPlace() {
        return find(KEY_END_PLACE);
    }

    /**
     * The total reads the Grand Total label, while getAmount covers the plain Amount label.
     */
    @Override
    public CardBase.DataEntry getTotal() {
        return find(KEY_TOTAL);
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        // The debug text has a header from the base string, then key:value pairs for train number,
        // start place and order number. The order number shown is whichever entry find picks for
        // the two ID labels.
        TextBuilder.appendAll(str,super.toString(),"CardTrain","\n","DataEntry:");
            str.append("\t");
        if(getTrainNumber()!=null){
            str.append("  |  ").append(getTrainNumber().getKey()).append(":").append(getTrainNumber().getValue());
        }
        if(getStartPlace()!=null){
            str.append("  |  ").append(getStartPlace().getKey()).append(":").append(getStartPlace().getValue());
        }
        if(getOrderNumber()!=null){
            str.append("  |  ").append(getOrderNumber().getKey()).append(":").append(getOrderNumber().getValue());
        }

        str.append("\n");

        return str.toString();
    }
}
