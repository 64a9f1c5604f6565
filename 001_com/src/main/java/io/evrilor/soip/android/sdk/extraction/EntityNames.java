package io.evrilor.soip.android.sdk.extraction;

/**
 * Deprecated entity names.
 */
@Deprecated
public interface EntityNames {
    /**
     * OTP related entity names
     */
    String OTP = "OTP";


    /**
     * getCoupon uses these same strings as literal result keys.
     */
    String COUPON_CODE = "CouponCode";

    String COUPON_PERCENT_OFF = "CouponPercentOff";


    String COUPON_AMOUNT_OFF = "CouponAmountOff";

    String COUPON_URL = "CouponURL";

}
