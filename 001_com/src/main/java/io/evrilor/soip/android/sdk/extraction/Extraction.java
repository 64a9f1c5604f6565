/*
 * Pulls structured fields out of message text for bills, coupons, one-time codes and train
 * bookings, and returns each as a small string map. getBill and getCoupon start from the masks
 * found by MaskedMessages. getCoupon and getOtp also score neighbour-word vectors from
 * getNeighbours with a prediction tree from TreeClassProvider, which must be initialised first.
 * getTrain uses only the patterns in Patterns, and the dictionaries behind the vectors come from
 * the shared cache dm.
 */
package io.evrilor.soip.android.sdk.extraction;

import io.evrilor.soip.android.sdk.cache.DictionaryCache;
import io.evrilor.soip.android.sdk.extraction.trees.PredictTree;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * <h1>Extraction</h1> This class handles extraction for few applications
 * <p>
 * This class contains the methods for finding required pattern from a string
 * <p>
 */
public class Extraction {
    public static DictionaryCache dm = DictionaryCache.getInstance();


    public static Map<String, String> getBill(String msg) {
        Object[] results;
        Map<String, List<String>> extracted;

        // Index 0 of the result is the map from mask label to matched tokens; the masked text at
        // index 1 goes unused here.
        results = MaskedMessages.getMaskedMessage(msg);
        extracted = (Map<String, List<String>>) results[0];

        Map<String, String> ret = new LinkedHashMap<>();
        // Only the first token of a mask is kept, and only amount and url masks give entries; Pay
        // Rs. 450 now yields Amount = Rs. 450, because the trimmed match keeps its prefix.
        for (String entity : extracted.keySet()) {
            String val = extracted.get(entity).get(0);
            if (entity.contains("amount")) {
                ret.put("Amount", val);
            } else if (entity.contains("url")) {
                ret.put("URL", val);
            }
        }

        return ret;
    }



    /**
     * Maps tree labels to entries: label 1 records CouponCode with a null value, and labels 2, 3
     * and 4 record the paired mask token as percent off, amount off or URL. Masks left over then
     * fill entries by name.
     */
    public static Map<String, String> getCoupon(String msg) {
        Object[] results;
        String word;
        Map<String, List<String>> extracted;
        PredictTree p = TreeClassProvider.getInstance().getPredictTree("CouponCode");

        Map<String, List<WordVector>> wv;
        results = MaskedMessages.getMaskedMessage(msg);
        extracted = (Map<String, List<String>>) results[0];
        wv = getNeighbours(dm.getEntityDictionary("CouponCode"), "");
        int val, i = 0;
        Map<String, String> map = new LinkedHashMap<>();

        for (String key : wv.keySet()) {
            for (i = 0; i < wv.get(key).size(); i++) {
                WordVector v = wv.get(key).get(i);
                word = extracted.containsKey(key) ? extracted.get(key).get(i) : "";

                val = p.predict(v.vec);

                if (val == 1) {
                    map.put("CouponCode", null);
                } else if (extracted.containsKey(key) && val != 0) {
                    // Removing the key stops the fallback loop below from mapping that mask again.
                    extracted.remove(key);
                    if (val == 2) {
                        map.put("CouponPercentOff", word);
                    } else if (val == 3) {
                        map.put("CouponAmountOff", word);
                    } else if (val == 4) {
                        map.put("CouponURL", word);
                    }
                }
            }
        }

        // For get 25% off, the leftover perc mask gives CouponPercentOff = 25%; these writes
        // replace tree-set values for the same entry.
        for (String entity : extracted.keySet()) {
            String val1 = extracted.get(entity).get(0);
            if (entity.contains("amount")) {
                map.put("CouponAmountOff", val1);
            } else if (entity.contains("url")) {
                map.put("CouponURL", val1);
            } else if (entity.contains("perc")) {
                map.put("CouponPercentOff", val1);
            }
        }
        return map;
    }

    /**
     * Three words on each side, so every vector has six entries.
     */
    public static Map<String, List<WordVector>> getNeighbours(Map<String, Integer> dictionary, String messgae) {
        int numOfNeighbours = 3;
        Map<String, List<WordVector>> wv;

        wv = Neighbours.generateNeighDataTest(dictionary, messgae, numOfNeighbours);
        return wv;
    }


    /**
     * Collects candidate codes word by word and returns one directly when it is the only
     * candidate. Otherwise it returns a word whose first neighbour vector the OTP tree labels 1,
     * restricted to candidates when any exist, or null if no word qualifies.
     */
    public static Map<String, String> getOtp(String messgae) {
        PredictTree p = TreeClassProvider.getInstance().getPredictTree("OTP");
        Matcher m0, m1, m2;

        List<String> extracted = new LinkedList<String>();
        String subSentences[] = messgae.split("\\.");
        Map<String, String> map = new HashMap<String, String>();

        for (String msg : subSentences) {
            String words[] = msg.split("[\\n\\s]");
            for (String word : words) {
                // Words under four characters are ignored. An alphanumeric word with a digit, such
                // as 1234, is kept whole up to eight characters; 12-34 becomes 1234, and G-123456
                // yields 123456.
                if (word.trim().length() >= 4) {
                    m0 = Patterns.otpPattern.matcher(word);
                    m1 = Patterns.otpPattern1.matcher(word);
                    m2 = Patterns.otpPattern2.matcher(word);
                    if (m0.find() && word.trim().length() <= 8) {
                        extracted.add(word);
                    } else if (m1.find()) {
                        extracted.add(word.replace("-", ""));
                    } else if (m2.find()) {
                        msg.replace(word, word.replace("-", " "));
                        extracted.add(word.substring(word.indexOf("-") + 1));
                    }
                }

            }
        }
        if (extracted.size() == 1) {
            map.put("OTP", extracted.get(0));
            return map;
        } else {

            for (String msg : subSentences) {
                Map<String, List<WordVector>> wv = getNeighbours(dm.getEntityDictionary("OTP"), msg);

                for (String key : wv.keySet()) {
                    if ((extracted.isEmpty() || extracted.contains(key)) && key.trim().length() >= 4) {
                        if (p.predict(wv.get(key).get(0).vec) == 1) {
                            map.put("OTP", key);
                            return map;
                        }
                    }
                }
            }

        }
        return null;

    }

    /**
     * Takes a PNR from anywhere in the text, then tries the TRN layout on the text with newlines
     * removed and, only if that fails, the TRAIN layout on the raw text. The two layouts fill
     * differently named keys, and an empty map means nothing matched.
     */
    public static Map<String, String> getTrain(String messgae) {

        Map<String, String> extracted = new HashMap<String, String>();
        Matcher m0, m1, m2;

        m0 = Patterns.pnrPattern.matcher(messgae);

        if (m0.find()) {
            extracted.put("PNR", m0.group(1));
        }
        m1 = Patterns.trainPattern1.matcher(messgae.replace("\n", ""));
        if (m1.find()) {
            extracted.put("TRN", m1.group(1));
            extracted.put("DOJ", m1.group(2));
            extracted.put("Class", m1.group(3));
            extracted.put("From", m1.group(4));
            extracted.put("To", m1.group(5));
            extracted.put("Departure", m1.group(6));
            extracted.put("Passenger", m1.group(7));
            extracted.put("Fare", m1.group(8));

        } else {
            m2 = Patterns.trainPattern3.matcher(messgae);
            if (m2.find()) {
                extracted.put("Train", m2.group(1));
                extracted.put("On", m2.group(2));
                extracted.put("Time", m2.group(3));
                extracted.put("Class", m2.group(4));
                extracted.put("From", m2.group(5));
                extracted.put("To", m2.group(6));
                extracted.put("Passenger", m2.group(7));
                extracted.put("Booking Details", m2.group(8));
                extracted.put("Fare", m2.group(9));

            }

        }

        return extracted;

    }

}
