/*
 * Static lookup from an inferred-entity key to the label for each integer index. The static block
 * creates nine index-to-label maps, registers each under a key such as
 * "inferred_payment-dr_status", then fills them; filling after registering works because the outer
 * map holds references to the inner maps. getValue resolves one label from a key and an index.
 */
package io.evrilor.soip.android.sdk.impl;

import io.evrilor.soip.android.sdk.aidata.InferredIntentNames;

import java.util.HashMap;
import java.util.Map;

public class InferredMappings implements InferredIntentNames {
    /**
     * Public and mutable; its keys follow the "inferred_<card>_<entity>" form that CardMappings
     * also builds, except "inferred_promo-purpose".
     */
    public static Map<String, Map<Integer, String>> inferredIndexes = new HashMap<>();

    static {
        Map<Integer, String> tracking_order_status = new HashMap<>();
        Map<Integer, String> itinerary_mode = new HashMap<>();
        Map<Integer, String> payment_cr_satus = new HashMap<>();
        Map<Integer, String> payment_cr_product_type = new HashMap<>();
        Map<Integer, String> payment_dr_satus = new HashMap<>();
        Map<Integer, String> payment_dr_product_type = new HashMap<>();
        Map<Integer, String> payment_f_satus = new HashMap<>();
        Map<Integer, String> payment_f_product_type = new HashMap<>();
        Map<Integer, String> promo_purpose = new HashMap<>();

        inferredIndexes.put("inferred_courier-ecom_statusType", tracking_order_status);
        inferredIndexes.put("inferred_outstation-transport_mode", itinerary_mode);
        inferredIndexes.put("inferred_payment-cr_status", payment_cr_satus);
        inferredIndexes.put("inferred_payment-cr_productType", payment_cr_product_type);
        inferredIndexes.put("inferred_payment-dr_status", payment_dr_satus);
        inferredIndexes.put("inferred_payment-dr_productType", payment_dr_product_type);
        inferredIndexes.put("inferred_payment-f_status", payment_f_satus);
        inferredIndexes.put("inferred_payment-f_productType", payment_f_product_type);
        inferredIndexes.put("inferred_promo-purpose", promo_purpose);

        // Every group in this block uses contiguous indexes starting at 0, so an index at or above
        // a group's size gives null from getValue.
        tracking_order_status.put(0, "Delivered");
        tracking_order_status.put(1, "Arriving today");
        tracking_order_status.put(2, "Shipped");
        tracking_order_status.put(3, "Ordered");
        tracking_order_status.put(4, "Failed");

        itinerary_mode.put(0, "Flight");
        itinerary_mode.put(1, "Bus");
        itinerary_mode.put(2, "Train");

        payment_cr_satus.put(0, "refunded");
        payment_cr_satus.put(1, "credited");
        payment_cr_satus.put(2, "received");
        payment_cr_satus.put(3, "deposited");
        payment_cr_satus.put(4, "reloaded");
        payment_cr_satus.put(5, "added");
        payment_cr_satus.put(6, "reversed");

        payment_cr_product_type.put(0, "bank");
        payment_cr_product_type.put(1, "credit card");
        payment_cr_product_type.put(2, "wallet");

        payment_dr_satus.put(0, "withdrawn");
        payment_dr_satus.put(1, "debited");
        payment_dr_satus.put(2, "transferred");
        payment_dr_satus.put(3, "paid");

        payment_dr_product_type.put(0, "bank");
        payment_dr_product_type.put(1, "credit card");
        payment_dr_product_type.put(2, "wallet");

        payment_f_satus.put(0, "cancelled");
        payment_f_satus.put(1, "declined");
        payment_f_satus.put(2, "withheld");
        payment_f_satus.put(3, "failed");

        // Here 0 is credit card, 1 wallet and 2 bank, unlike payment-cr and payment-dr, where 0 is
        // bank.
        payment_f_product_type.put(2, "bank");
        payment_f_product_type.put(0, "credit card");
        payment_f_product_type.put(1, "wallet");

        promo_purpose.put(0, "Others");
        promo_purpose.put(1, "Shopping");
        promo_purpose.put(2, "Food");
        promo_purpose.put(3, "Travel");
    }

    /**
     * Two-step lookup: getValue("inferred_payment-dr_status", 1) returns "debited". An index
     * missing from the inner map gives null, while an unknown name throws NullPointerException
     * because the outer lookup returns null.
     */
    public static String getValue(String name, int option) {
        return inferredIndexes.get(name).get(option);
    }
}
