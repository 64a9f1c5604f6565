/*
 * Fills a card's inferred fields according to its mssid. For each field of that mssid, a
 * definition class picks its top intent over a word list, and InferredMappings turns that intent
 * into the stored text. For each field the same key string selects the definition's input from
 * boolMap and names the mapping. Results are keyed by labels such as "Status" or "Product type",
 * and an mssid with no case gives an empty map.
 */
package io.evrilor.soip.android.sdk.processors;

import io.evrilor.soip.android.sdk.aidata.InferredCourierStatusTypeDef;
import io.evrilor.soip.android.sdk.aidata.InferredPaymentCrProductDef;
import io.evrilor.soip.android.sdk.aidata.InferredPaymentCrStatusDef;
import io.evrilor.soip.android.sdk.aidata.InferredPaymentDrProductDef;
import io.evrilor.soip.android.sdk.aidata.InferredPaymentDrStatusDef;
import io.evrilor.soip.android.sdk.aidata.InferredPaymentFProductDef;
import io.evrilor.soip.android.sdk.aidata.InferredPaymentFStatusDef;
import io.evrilor.soip.android.sdk.aidata.InferredPromoPurpose;
import io.evrilor.soip.android.sdk.aidata.InferredTravelModeDef;
import io.evrilor.soip.android.sdk.impl.InferredMappings;
import io.evrilor.soip.android.sdk.impl.MssIds;
import io.evrilor.soip.android.sdk.models.CardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InferredPredictor implements MssIds{

    /**
     * Each matching case writes one or two entries, and any other mssid writes none.
     */
    public static Map<String, String> predict(String sms, CardInfo cardInfo){
        Map<String, Integer[]> boolMap = new HashMap<String, Integer[]>();
        Map<String, String> entityValues = new HashMap<String, String>();
        ArrayList<String> words = new ArrayList<String>();

        // Switches on the mssid constants from MssIds; cases C003, C004 and C006 each fill both
        // Status and Product type, each field from its own definition class.
        switch(cardInfo.getMssid()){
            case C001:
                // The intent chosen by getMaxIntent is looked up under the same key in
                // InferredMappings, so a definition and its mapping table must share the key
                // string.
                entityValues.put("Status type", InferredMappings.getValue("inferred_courier-ecom_statusType",
                        InferredCourierStatusTypeDef
                                .getInstance(boolMap.get("inferred_courier-ecom_statusType"))
                                .getMaxIntent(words)));
                break;
            case C003:
                entityValues.put("Status", InferredMappings.getValue("inferred_payment-cr_status",
                        InferredPaymentCrStatusDef
                                .getInstance(boolMap.get("inferred_payment-cr_status"))
                                .getMaxIntent(words)));
                entityValues.put("Product type", InferredMappings.getValue("inferred_payment-cr_productType",
                        InferredPaymentCrProductDef
                                .getInstance(boolMap.get("inferred_payment-cr_productType"))
                                .getMaxIntent(words)));
                break;
            case C004:
                entityValues.put("Status", InferredMappings.getValue("inferred_payment-dr_status",
                        InferredPaymentDrStatusDef
                                .getInstance(boolMap.get("inferred_payment-dr_status"))
                                .getMaxIntent(words)));
                entityValues.put("Product type", InferredMappings.getValue("inferred_payment-dr_productType",
                        InferredPaymentDrProductDef
                                .getInstance(boolMap.get("inferred_payment-dr_productType"))
                                .getMaxIntent(words)));
                break;
            case C006:
                entityValues.put("Status", InferredMappings.getValue("inferred_payment-f_status",
                        InferredPaymentFStatusDef
                                .getInstance(boolMap.get("inferred_payment-f_status"))
                                .getMaxIntent(words)));
                entityValues.put("Product type", InferredMappings.getValue("inferred_payment-f_productType",
                        InferredPaymentFProductDef
                                .getInstance(boolMap.get("inferred_payment-f_productType"))
                                .getMaxIntent(words)));
                break;
            case C007:
                entityValues.put("Mode", InferredMappings.getValue("inferred_outstation-transport_mode",
                        InferredTravelModeDef
                                .getInstance(boolMap.get("inferred_outstation-transport_mode"))
                                .getMaxIntent(words)));
                break;
            case C010:
                entityValues.put("Purpose", InferredMappings.getValue("inferred_promo-purpose",
                        InferredPromoPurpose
                                .getInstance(boolMap.get("inferred_promo-purpose"))
                                .getMaxIntent(words)));
                break;
        }

        // A new HashMap is built per call, so callers may change the result without touching
        // shared state.
        return entityValues;
    }

}
