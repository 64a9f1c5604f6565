/*
 * Names of the inferred sub-models. Each contains "inferred", which routes getMaxIntent to
 * inferred thresholds, and each is the key init uses to fetch the dictionary and matrices.
 */
package io.evrilor.soip.android.sdk.aidata;

public interface InferredIntentNames {
     String  COURIER_STATUS_TYPE = "inferred_courier-ecom_statusType";
     String  PAYMENT_F_PRODUCT = "inferred_payment-f_productType";
     String  PAYMENT_F_STATUS = "inferred_payment-f_status";
     String  PAYMENT_DR_PRODUCT = "inferred_payment-dr_productType";
     String  PAYMENT_DR_STATUS = "inferred_payment-dr_status";
     String  PAYMENT_CR_PRODUCT = "inferred_payment-cr_productType";
     String  PAYMENT_CR_STATUS = "inferred_payment-cr_status";
     String  OUTSTATION_TRANSPORT_MODE = "inferred_outstation-transport_mode";
     String  PROMO_PURPOSE = "inferred_promo-purpose";
}
