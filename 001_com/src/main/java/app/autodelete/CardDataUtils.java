/*
 * Reduces a card to a small map. It returns only the first refund key found in the main data but
 * absent from the subtitle. Failing that, it returns a copy of every subtitle entry. A null main
 * or subtitle map gives an empty map.
 */
package app.autodelete;

import androidx.annotation.NonNull;

import com.calrorix.android.smscard.CardBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardDataUtils {

    public static final List<String> REFUND_KEYS = Arrays.asList("退款金额", "退还金额");

    @NonNull
    public static Map<String, String> extractRefundData(@NonNull CardBase cardInfo) {
        Map<String, String> mainData = cardInfo.getMainData();
        Map<String, String> subData = cardInfo.getSubTitle();
        Map<String, String> result = new HashMap<>();
        if (mainData == null || subData == null) {
            return result;
        }
        // Order in REFUND_KEYS sets priority. A key that is also in the subtitle is skipped here,
        // and it comes back through the subtitle copy below unless a later key returns first.
        for (String key : REFUND_KEYS) {
            if (mainData.containsKey(key) && !subData.containsKey(key)) {
                result.put(key, mainData.get(key));
                return result;
            }
        }
        result.putAll(cardInfo.getSubTitle());
        return result;
    }
}
