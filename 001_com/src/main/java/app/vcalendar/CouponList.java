package app.vcalendar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The promo coupons found in the messages, for the coupon screen's tabs; travels in the "COUPONS"
 * extra and fragment argument.
 */
public class CouponList implements Serializable {
    /** Every coupon. */
    public ArrayList<ParsedSmsInfo> coupons;
    /**
     * Either list may be null. Serializing fails unless every element is Serializable.
     */
    public ArrayList<ParsedSmsInfo> shoppingList;
    public ArrayList<ParsedSmsInfo> travelList;
}
