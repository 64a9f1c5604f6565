/*
 * Reads fields of a taxi or car-hire card by label. Each getter passes one label constant, or an
 * array of several labels, to the find method inherited from CardBase and returns the resulting
 * DataEntry. The label constants are the only data this class adds, and nothing is cached here, so
 * every getter call runs find again. toString appends the base card text and then up to five of
 * these entries, in a fixed order: start place, contact number, take-off time, tip and car number.
 */
package com.calrorix.android.smscard;

import app.messaging.common.text.TextBuilder;

public class CardTaxi extends CardBase  {

    /**
     * Single-label keys: each matching getter below hands exactly one of these strings to find.
     */
    public static final String KEY_COUPON_NUMBER            = "劵号";
    public static final String KEY_CONPON_AMOUNT            = "劵额";

    public static final String KEY_START_PLACE              = "出发地";
    public static final String KEY_END_PLACE                = "到达地";
    public static final String KEY_BOARDING_LOCATION        = "上车地点";
    public static final String KEY_RETURE_PLACED            = "还车地点";
    public static final String KEY_CANCEL_REASON            = "取消原因";

    public static final String KEY_TAKE_OFF_TIME            = "取车时间";
    public static final String KEY_RETURN_TIME              = "还车时间";
    public static final String KEY_FREE_WAITING_TIME        = "免费等待时间";

    /**
     * Array keys group several labels under one field. Getters such as getValidityTime pass the
     * whole array to the array overload of find rather than a single string.
     */
    public static final String[] KEY_VALIDITY_TIME = {"有效期","失效时间"};

    public static final String[] KEY_TIP = {"小费","服务费","峰值加价"};
    public static final String[] KEY_FARE = {"支付车费","支付金额","车费","收到车费"};
    public static final String[] KEY_STATUS = {"用车状态","状态","订单状态","预约状态"};


    public static final String[] KEY_CAR_TIME = {"用车时间","抵达时间","预约时间"};
    public static final String[] KEY_CAR_TYPE = {"车型","预约车型"};
    public static final String[] KEY_CAR_NUMBER = {"车牌号","车牌尾号"};

    public static final String[] KEY_PAYMENT = {"预付款","金额"};


    public static final String[] KEY_COUPON_NUM = {"劵数", "数量"};
    public static final String[] KEY_CONTACT_NUMBER = {"司机电话","联系电话"};
    public static final String[] KEY_DRIVER = {"司机", "预约司机"};



    public DataEntry getCouponNumber() {
        return find(KEY_COUPON_NUMBER);
    }

    public DataEntry getConponAmount() {
        return find(KEY_CONPON_AMOUNT);
    }

    public DataEntry getStartPlace() {
        return find(KEY_START_PLACE);
    }

    public DataEntry getEndPlace() {
        return find(KEY_END_PLACE);
    }

    public DataEntry getBoardingLocation() {
        return find(KEY_BOARDING_LOCATION);
    }

    public DataEntry getReturePlaced() {
        return find(KEY_RETURE_PLACED);
    }

    public DataEntry getCancelReason() {
        return find(KEY_CANCEL_REASON);
    }

    public DataEntry getTakeOffTime() {
        return find(KEY_TAKE_OFF_TIME);
    }

    public DataEntry getReturnTime() {
        return find(KEY_RETURN_TIME);
    }

    public DataEntry getFreeWaitingTime() {
        return find(KEY_FREE_WAITING_TIME);
    }


    public DataEntry getValidityTime() {
        return find(KEY_VALIDITY_TIME);
    }

    public DataEntry getTip() {
        return find(KEY_TIP);
    }

    public DataEntry getFare() {
        return find(KEY_FARE);
    }

    public DataEntry getStatus() {
        return find(KEY_STATUS);
    }



    public DataEntry getCarTime() {
        return find(KEY_CAR_TIME);
    }

    public DataEntry getCarType() {
        return find(KEY_CAR_TYPE);
    }

    public DataEntry getCarNumber() {
        return find(KEY_CAR_NUMBER);
    }

    public DataEntry getPayment() {
        return find(KEY_PAYMENT);
    }


    public DataEntry getCouponNum() {
        return find(KEY_COUPON_NUM);
    }

    public DataEntry getContactNumber() {
        return find(KEY_CONTACT_NUMBER);
    }

    public DataEntry getDriver() {
        return find(KEY_DRIVER);
    }



    /**
     * Builds a debug line from the base text, the tag CardTaxi, a newline, the heading DataEntry:
     * and a tab. Then, for each of the five fields whose getter returns non-null, it appends a
     * segment "  |  key:value". For example, with only a start place and a tip found, the text
     * after the tab is two such segments followed by a newline. Fields missing from the card add
     * nothing.
     */
    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        TextBuilder.appendAll(strBuffer, super.toString(), "CardTaxi", "\n", "DataEntry:");
        strBuffer.append("\t");
        // Each getter is called again for the key and for the value, so find runs up to three
        // times per printed field. The null check comes before the two later calls.
        if (getStartPlace() != null) {
            strBuffer.append("  |  ");
            strBuffer.append(getStartPlace().getKey());
            strBuffer.append(":");
            strBuffer.append(getStartPlace().getValue());
        }

        if (getContactNumber() != null) {
            strBuffer.append("  |  ");
            strBuffer.append(getContactNumber().getKey());
            strBuffer.append(":");
            strBuffer.append(getContactNumber().getValue());
        }

        if (getTakeOffTime() != null) {
            strBuffer.append("  |  ");
            strBuffer.append(getTakeOffTime().getKey());
            strBuffer.append(":");
            strBuffer.append(getTakeOffTime().getValue());
        }

        if (getTip() != null) {
            strBuffer.append("  |  ");
            strBuffer.append(getTip().getKey());
            strBuffer.append(":");
            strBuffer.append(getTip().getValue());
        }

        if (getCarNumber() != null) {
            strBuffer.append("  |  ");
            strBuffer.append(getCarNumber().getKey());
            strBuffer.append(":");
            strBuffer.append(getCarNumber().getValue());
        }



        // The trailing newline is added even when no field was appended, leaving only the tab
        // after the heading.
        strBuffer.append("\n");
        return strBuffer.toString();
    }
}
