/*
 * Holds static lookup tables that map classifier output to cards and their score thresholds.
 * loadIntentTheshold fills them in this order: fixed card metadata, class numbers with intent and
 * entity thresholds from the stored intent.json (or built-in defaults when it is absent),
 * optional-entity sets, then path and vertical tables from two more stored JSON files. The static
 * getters only read these maps and return null for unknown keys, so the load must run before any
 * lookup. emptyIntentThreshold clears part of this state before a reload.
 */
package io.evrilor.soip.android.sdk.impl;

import com.google.gson.Gson;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.database.AIDependencyDAO;
import io.evrilor.soip.android.sdk.models.AIDependencyModel;
import io.evrilor.soip.android.sdk.models.CardInfo;
import io.evrilor.soip.android.sdk.models.IntentThresholdsModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardMappings implements MssIds {

    // Storage
    public static Map<Integer, String> intentCards = new HashMap<>();
    /**
     * Classifier class number to that class's minimum score; it shares its keys with intentCards,
     * so class 3 has its name in intentCards and its threshold here.
     */
    public static Map<Integer, Double> thresholdIntentForCategories = new HashMap<>();
    /**
     * Keyed "inferred_<card>_<entity>", e.g. "inferred_payment-dr_productType", holding that
     * inferred entity's threshold.
     */
    public static Map<String, Double> inferredScore = new HashMap<>();
    /**
     * Card name to CardInfo; the third constructor argument (e.g. "C001") is the same string that
     * keys optionalEntities and cardNumberNameMap.
     */
    public static Map<String, CardInfo> cardInfoMap = new HashMap<>();
    /**
     * Keyed by card number such as "C002", not by card name.
     */
    public static Map<String, Set<String>> optionalEntities = new HashMap<>();
    /**
     * Copied key for key from path_cards.json, both sides strings.
     */
    public static Map<String, String> pathCardMap = new HashMap<>();
    public static Map<String, String> cardNumberNameMap = new HashMap<>();
    /**
     * Key from card_vertical.json to the set of strings in its array; membership alone drives
     * isValidCardForVertical.
     */
    public static Map<String, Set<String>> cardVerticalMap = new HashMap<>();
    /**
     * Entity name to threshold, shared across all cards, so when two cards list an entity with the
     * same name the one loaded last wins.
     */
    public static Map<String, Double> entityThresholdMap = new HashMap<>();
    /**
     * Card name to intent threshold; filled only from intent.json, so it stays empty under the
     * built-in defaults.
     */
    public static Map<String, Double> cardsThresholdMap = new HashMap<>();

    /**
     * Clears six tables; pathCardMap, cardNumberNameMap, cardVerticalMap and cardsThresholdMap
     * keep their entries, so a later load overwrites matching keys and leaves the rest.
     */
    public static void emptyIntentThreshold() {
        cardInfoMap.clear();
        intentCards.clear();
        thresholdIntentForCategories.clear();
        inferredScore.clear();
        entityThresholdMap.clear();
        optionalEntities.clear();
    }

    /**
     * Maps a classifier class number to its card name, or null when that number was never loaded.
     */
    public static String getCardName(int index) {
        return intentCards.get(index);
    }

    /**
     * Cards with no optional set here (C000, C005, C007, C008, C010) give null.
     */
    public static Set<String> getOptionalEntites(String serverCard) {
        return optionalEntities.get(serverCard);
    }

    public static Double getInferredThresholdForSubCategories(String account_enquiry_productType) {
        return inferredScore.get(account_enquiry_productType);
    }

    /**
     * Returns a boxed value; an unknown index gives null, which throws NullPointerException if
     * unboxed to double.
     */
    public static Double getThresholdIntentForSubCategory(int index) {
        return thresholdIntentForCategories.get(index);
    }

    public static CardInfo getCardInfo(String serverCardName) {
        return cardInfoMap.get(serverCardName);
    }

    public static String getCardByPathMap(String path) {
        return pathCardMap.get(path);
    }

    /**
     * True whenever card_vertical.json listed the card, even with an empty array.
     */
    public static boolean isValidCardForVertical(String serverCard) {
        return cardVerticalMap.containsKey(serverCard);
    }

    public static Set<String> getVerticalByCard(String serverCard) {
        return cardVerticalMap.get(serverCard);
    }

    public static String getNameByCardNumber(String cardNumber) {
        return cardNumberNameMap.get(cardNumber);
    }

    /**
     * Prefers the entity's own threshold and falls back to the card's intent threshold. Example:
     * if intent.json gives card "payment-dr" threshold 0.4 and no entity "Amount" was loaded,
     * getEntityThreshold("payment-dr", "Amount") returns 0.4; under the built-in defaults
     * cardsThresholdMap is empty and the result is null.
     */
    public static Double getEntityThreshold(String cardName, String entityName) {
        Double score = entityThresholdMap.get(entityName);
        if (null == score)
            score = cardsThresholdMap.get(cardName);
        return score;
    }

    /**
     * No fallback to the card threshold here.
     */
    public static Double getEntityThreshold(String ename) {
        return entityThresholdMap.get(ename);
    }

    /**
     * Only adds entries, so calling it again without emptyIntentThreshold merges into the existing
     * tables. Failures in the path and vertical steps become InitializationException, while a Gson
     * parse failure of intent.json is not caught in this method.
     */
    public static void loadIntentTheshold() {
        // These card entries are put on every load, whether or not intent.json exists.
        cardInfoMap.put("courier-ecom", new CardInfo("trans", "courier", "C001"));
        cardInfoMap.put("bills-due", new CardInfo("trans", "bill", "C002"));
        cardInfoMap.put("payment-cr", new CardInfo("trans", "banking", "C003"));
        cardInfoMap.put("payment-dr", new CardInfo("trans", "banking", "C004"));
        cardInfoMap.put("payment-f", new CardInfo("trans", "banking", "C006"));

        cardInfoMap.put("otp", new CardInfo("trans", "otp", "C005"));
        cardInfoMap.put("outstation-transport", new CardInfo("trans", "travel", "C007"));
        cardInfoMap.put("entertainment", new CardInfo("trans", "entertainment", "C008"));
        cardInfoMap.put("recharge-due", new CardInfo("trans", "recharge", "C009"));
        cardInfoMap.put("promo", new CardInfo("promo", "promo", "C010"));

        cardInfoMap.put("trans-other", new CardInfo("trans", "other", "C000"));
        cardInfoMap.put("promo-other", new CardInfo("promo", "other", "C000"));
        // Whether intent.json is stored decides between the trained thresholds below and the
        // built-in defaults in the else branch.
        AIDependencyModel intent = AIDependencyDAO.getInstance().getAIDependencyByName("intent.json");
        if (null != intent) {
            IntentThresholdsModel resultTrained = new Gson().fromJson(intent.getFileJSONData(), IntentThresholdsModel.class);
            // A file that parses to null or to an empty list loads no intents and also skips the
            // defaults, leaving the intent tables empty.
            if (null != resultTrained && null != resultTrained.getIntentThresholds() && resultTrained.getIntentThresholds().size() > 0) {
                for (int i = 0; i < resultTrained.getIntentThresholds().size(); i++) {
                    IntentThresholdsModel.IntentThresholdsBean tempIntentThreshold = resultTrained.getIntentThresholds().get(i);
                    // Each bean feeds three tables keyed by its class number and name; a repeated
                    // class number overwrites the earlier entry.
                    intentCards.put(tempIntentThreshold.getClassNumber(), tempIntentThreshold.getName());
                    thresholdIntentForCategories.put(tempIntentThreshold.getClassNumber(), tempIntentThreshold.getThreshold());
                    cardsThresholdMap.put(tempIntentThreshold.getName(), tempIntentThreshold.getThreshold());
                    if (null != tempIntentThreshold.getEntities() && tempIntentThreshold.getEntities().size() > 0) {
                        for (int j = 0; j < tempIntentThreshold.getEntities().size(); j++) {
                            IntentThresholdsModel.IntentThresholdsBean.EntitiesBean entity = tempIntentThreshold.getEntities().get(j);
                            // The type match ignores case; regex entities keep thresholds only for
                            // discount, cashback and validity, and the rest are dropped.
                            if ("regex".equalsIgnoreCase(entity.getType())) {
                                entity.getRegexes();
                                String name = entity.getName();
                                if (name.equals("discount") || name.equals("cashback") || name.equals("validity")) {
                                    entityThresholdMap.put(entity.getName(), entity.getThreshold());
                                }
                            } else {
                                // The key uses the type exactly as written, so "inferred" gives
                                // "inferred_payment-dr_status" while "Inferred" would give a key
                                // starting "Inferred_".
                                if ("inferred".equalsIgnoreCase(entity.getType())) {
                                    //Inferred intent type
                                    inferredScore.put(entity.getType() + "_" + tempIntentThreshold.getName() + "_" + entity.getName(), entity.getThreshold());
                                } else {
                                    // Any other type, including null, stores the threshold by
                                    // entity name alone.
                                    entityThresholdMap.put(entity.getName(), entity.getThreshold());
                                }
                            }
                        }
                    }
                }
            }
        } else {

            // Used only without intent.json: nine classes numbered 0 to 8 with the thresholds
            // below and three inferred scores; entity and card thresholds stay empty.
            intentCards.put(0, "courier-ecom");
            intentCards.put(1, "otp");
            intentCards.put(2, "payment-dr");
            intentCards.put(3, "payment-cr");
            intentCards.put(4, "outstation-transport");
            intentCards.put(5, "recharge-due");
            intentCards.put(6, "payment-f");
            intentCards.put(7, "entertainment");
            intentCards.put(8, "bills-due");

            thresholdIntentForCategories.put(0, 0.50d);
            thresholdIntentForCategories.put(1, 0.80d);
            thresholdIntentForCategories.put(2, 0.40d);
            thresholdIntentForCategories.put(3, 0.40d);
            thresholdIntentForCategories.put(4, 0.50d);
            thresholdIntentForCategories.put(5, 0.60d);
            thresholdIntentForCategories.put(6, 0.60d);
            thresholdIntentForCategories.put(7, 0.60d);
            thresholdIntentForCategories.put(8, 0.60d);

            inferredScore.put("inferred_payment-dr_productType", 0.50d);
            inferredScore.put("inferred_payment-dr_status", 0.600d);
            inferredScore.put("inferred_courier-ecom_statusType", 0.999d);
        }

        // Optional entities per card number
        Set<String> thankyou = new HashSet<>();
        thankyou.add("Product name");
        thankyou.add("Suportno PIN");
        thankyou.add("Track order");
        Set<String> bill_due = new HashSet<>();
        bill_due.add("Bill type");
        bill_due.add("Due date");
        bill_due.add("Payment link");
        bill_due.add("Min due amount");
        bill_due.add("Billdate");
        bill_due.add("Account number");

        Set<String> recharge_due = new HashSet<>();
        recharge_due.add("Expiring Plan amount");

        Set<String> payment_cr = new HashSet<>();
        payment_cr.add("Receiver a/c no");
        payment_cr.add("Receiver card no");
        payment_cr.add("Balance/Cr limit amount");
        Set<String> payment_dr = new HashSet<>();
        payment_dr.add("Sender a/c no");
        payment_dr.add("Sender card no.");
        payment_dr.add("Receiver name");
        payment_dr.add("Balance/Cr limit amount");

        Set<String> payment_f = new HashSet<>();
        payment_f.add("Reason");
        payment_f.add("Amount");
        payment_f.add("Sender a/c no");
        payment_f.add("Sender card no.");
        // Keys are card numbers matching cardInfoMap's third argument, e.g. C001 is courier-ecom.
        optionalEntities.put("C001", thankyou);
        optionalEntities.put("C002", bill_due);
        optionalEntities.put("C009", recharge_due);
        optionalEntities.put("C003", payment_cr);
        optionalEntities.put("C004", payment_dr);
        optionalEntities.put("C006", payment_f);

        try {
            // Each top-level key of path_cards.json is copied with its string value; a missing
            // file leaves the map untouched.
            AIDependencyModel pathCardModel = AIDependencyDAO.getInstance().getAIDependencyByName("path_cards.json");
            if (null != pathCardModel) {
                JSONObject resultTrained = new JSONObject(pathCardModel.getFileJSONData());
                Iterator<String> keys = resultTrained.keys();
                String currentKey;
                while (keys.hasNext()) {
                    currentKey = keys.next();
                    pathCardMap.put(currentKey, resultTrained.getString(currentKey));
                }
            }
        } catch (Exception e) {
            // The trace is printed and only the message is kept; entries copied before the failure
            // stay in the map and every later step is skipped.
            e.printStackTrace();
            throw new InitializationException(e.getMessage());
        }

        try {
            // Each key must hold a JSON array; its items become a set, so repeated verticals
            // collapse into one.
            AIDependencyModel cardVerticalModel = AIDependencyDAO.getInstance().getAIDependencyByName("card_vertical.json");
            if (null != cardVerticalModel) {
                JSONObject resultTrained = new JSONObject(cardVerticalModel.getFileJSONData());
                Iterator<String> keys = resultTrained.keys();
                String currentKey;
                while (keys.hasNext()) {
                    currentKey = keys.next();
                    JSONArray verticalArray = resultTrained.getJSONArray(currentKey);
                    Set<String> verticalSet = new HashSet<>();
                    for (int i = 0; i < verticalArray.length(); i++) {
                        verticalSet.add(verticalArray.getString(i));
                    }
                    cardVerticalMap.put(currentKey, verticalSet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new InitializationException(e.getMessage());
        }

        //Set card number name map
        cardNumberNameMap.put("C001", "courier-ecom");
        // Reverse of the card numbers in cardInfoMap for C001 to C010; C000, shared by two cards,
        // has no entry. It is filled last, so it stays empty if either JSON step above throws.
        cardNumberNameMap.put("C002", "bills-due");
        cardNumberNameMap.put("C003", "payment-cr");
        cardNumberNameMap.put("C004", "payment-dr");
        cardNumberNameMap.put("C005", "otp");
        cardNumberNameMap.put("C006", "payment-f");
        cardNumberNameMap.put("C007", "outstation-transport");
        cardNumberNameMap.put("C008", "entertainment");
        cardNumberNameMap.put("C009", "recharge-due");
        cardNumberNameMap.put("C010", "promo");
    }
}
