/*
 * Names handed to BaseModelDef as lookup keys; only GENERIC selects the generic threshold path.
 */
package io.evrilor.soip.android.sdk.aidata;

public interface IntentNames {
    String GENERIC = "generic";
    String OTP = "otp";
    String COUPON = "coupon";
    String BILL = "bill";
    String TRAVEL = "travel";
    String BANKING = "banking";
    String PROMO_OTHER = "promoOther";
    String TravelEntertainment ="travelEntertainment";

}
