/*
 * Turns a message and its source into a structured message with category, subcategory, card type,
 * mssid and entities. match runs the grammar parser and copies the card or path it reports.
 * matchAny descends the classification tree from the root and maps the resulting path to a card.
 * It then checks the card's vertical with a separate classifier, extracts entities with the tagger
 * and the inferred predictor, filters them, and keeps them only when the card's core entities
 * hold. OTP cards take their own route, which restores the OTP to its original form.
 */
package io.evrilor.soip.android.sdk.processors;

import android.text.TextUtils;

import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.extraction.Extraction;
import io.evrilor.soip.android.sdk.impl.CardMappings;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;
import io.evrilor.soip.android.sdk.models.CardBaseData;
import io.evrilor.soip.android.sdk.models.CardInfo;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.ontology.TreeNode;
import io.evrilor.soip.android.sdk.tagging.TaggedEntities;
import io.evrilor.soip.android.sdk.util.FilterUtils;
import io.evrilor.soip.android.sdk.util.SDKUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AIProcessor {

    /**
     * Shared instance created by the first getInstance call; getInstance is synchronized, so
     * concurrent first calls still create only one.
     */
    public static AIProcessor instance;
    /**
     * Three digits, an optional space or hyphen, then three digits; the replacement $1$2 later
     * joins the two groups.
     */
    public final String PATTERN_WITH_HYPHEN = "([\\d]{3})[\\s-]?([\\d]{3})";
    public final Pattern patternOtpWithHyphen = Pattern.compile(PATTERN_WITH_HYPHEN);
    /**
     * One or two capital letters, exactly one hyphen, then four to six digits; group 2 is the
     * digit run.
     */
    public final Pattern patternHypenBeforeOtp = Pattern.compile("([A-Z]{1,2})[-]{1}([\\d]{4,6})");

    public AIProcessor() {
    }

    public static synchronized AIProcessor getInstance() {
        if (instance == null) {
            instance = new AIProcessor();
        }
        return instance;
    }

    private boolean hasValue(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Applies one of two rules, chosen by card name. For names containing recharge or promo, one
     * non-blank core entity is enough; otherwise every core entity must be non-blank. With core
     * entities A and B and only A filled, a promo card passes at A and any other card fails at B.
     * With no core entities at all, promo and recharge cards fail and others pass.
     */
    private boolean haveCoreEntities(final Map<String, String> entities, String cardName) {
        boolean isPromoOrRecharge = cardName.contains("recharge") || cardName.contains("promo");
        for (EntityData entityData : TemplateEntityCache.getInstance().getEntityInfos(cardName)) {
            if (isPromoOrRecharge) {
                if (entityData.isCore() && hasValue(entities.get(entityData.getName()))) {
                    return true;
                }
            } else {
                if (entityData.isCore() && !hasValue(entities.get(entityData.getName()))) {
                    return false;
                }
            }
        }
        return !isPromoOrRecharge;
    }

    /***
     *
     * @param cardName
     * @return 0 i.e invalid vertical, 1 i.e valid vertical, 2 ie Other
     */
    private int isValidVertical(String cardName, String message) {
        // Returns 2 when the card has no vertical check, and callers test for > 0, so both 1 and 2
        // let the card through. Otherwise the vertical node's classifier labels the message, and
        // that label must be among the card's verticals.
        if (CardMappings.isValidCardForVertical(cardName)) {
            TreeNode verticalNode = DefaultSDK.instance().getVERTICAL();
            int vertical_id = verticalNode.getModel().getMaxIntent(message);
            String vertical = verticalNode.getClasses().get(vertical_id);
            if (CardMappings.getVerticalByCard(cardName).contains(vertical))
                return 1;
            else
                return 0;
        } else {
            return 2;
        }
    }

    private Map<String, String> predictOtpEntity(DefaultStructuredMessage structuredMessage, String message, Map<String, String> defaultPredictedEntities) {
        // The OTP category, subcategory and card type are set before extraction, so they stay even
        // when no OTP is found.
        structuredMessage.setCategory("trans");
        structuredMessage.setSubcategory("otp");
        structuredMessage.setCardType("otp");
        Map<String, String> predictedEntities = null;
        Map<String, String> alphaNumericOtpsMap = new HashMap<>();
        Matcher matcher = patternHypenBeforeOtp.matcher(message);
        // CHECK IF AlphaNumeric OTPs AVAILABLE (SUCH `A-369920`, `PJ-246210`)
        if (matcher.find()) {
            String substring = matcher.group();
            // Maps the bare digits to the full match, so AB-12345 stores 12345 -> AB-12345 and a
            // digit-only prediction can later be restored to the prefixed form.
            alphaNumericOtpsMap.put(matcher.group(2), substring);
        } else {
            Matcher matcherOtpWithHyphen = patternOtpWithHyphen.matcher(message);
            // CHECK IF OTPs IN FORMAT OF 409-803
            if (matcherOtpWithHyphen.find()) {
                String substr = matcherOtpWithHyphen.group();
                // Every such match in the message loses its separator, so 409 803 becomes 409803
                // and extractors see one run. The map keeps 409803 -> 409 803, for the first match
                // only.
                message = message.replaceAll(PATTERN_WITH_HYPHEN, "$1$2");
                matcherOtpWithHyphen = patternOtpWithHyphen.matcher(message);
                if (matcherOtpWithHyphen.find()) {
                    alphaNumericOtpsMap.put(matcherOtpWithHyphen.group(), substr);
                }
            }
        }
        predictedEntities = Extraction.getOtp(message);
        // The tagger runs only when getOtp finds nothing, and a tagged OTP equal to www in any
        // case is dropped.
        if (predictedEntities == null || predictedEntities.isEmpty()) {
            predictedEntities = TaggedEntities.predictEntities(message, "otp");
            if (predictedEntities.get("OTP") != null && predictedEntities.get("OTP").equalsIgnoreCase("www")) {
                predictedEntities.remove("OTP");
            }
        }
        if (haveCoreEntities(predictedEntities, CardMappings.getCardName(1))) {
            String otpString = predictedEntities.get("OTP");
            // A key found in the prefix map restores the original form captured above.
            if (alphaNumericOtpsMap.containsKey(otpString)) {
                predictedEntities.put("OTP", alphaNumericOtpsMap.get(otpString));
            } else {
                // Non-empty and made of digits only
                boolean isNumeric = !TextUtils.isEmpty(otpString);
                for (int i = 0; isNumeric && i < otpString.length(); i++) {
                    isNumeric = Character.isDigit(otpString.charAt(i));
                }
                if (!isNumeric) {
                    // Non-empty and made of letters only
                    boolean isAlpha = !TextUtils.isEmpty(otpString);
                    for (int i = 0; isAlpha && i < otpString.length(); i++) {
                        isAlpha = Character.isLetter(otpString.charAt(i));
                    }
                    // An all-letter OTP is removed; an all-digit one is kept as it is.
                    if (isAlpha) {
                        predictedEntities.remove("OTP");
                    } else {
                        // Mixed values are located in a lowered copy, and the same span is cut
                        // from the message to restore the original case. For example, ab12 found
                        // at offset 5 becomes message.substring(5, 9). This needs the lowered copy
                        // to keep the message's length.
                        String originalMessageLowerCase = IndexedRegexProcessor.lowerSameLength(message);
                        if (originalMessageLowerCase.contains(otpString)) {
                            int indexOfOtp = originalMessageLowerCase.indexOf(otpString);
                            otpString = message.substring(indexOfOtp, otpString.length() + indexOfOtp);
                            predictedEntities.put("OTP", otpString);
                        }
                    }
                }
            }
            // The OTP mssid is set only when an OTP survives the checks above.
            if (predictedEntities.get("OTP") != null) {
                structuredMessage.setMssid("C005");
            }
        }
        return predictedEntities;
    }

    /**
     * Capitalises the first letter of Status, so success becomes Success; the map is changed in
     * place and returned.
     */
    private Map<String, String> processEntitiesForVisualization(Map<String, String> entities) {
        if (entities.containsKey("Status")) {
            String transactionStatus = String.valueOf(entities.get("Status"));
            transactionStatus = String.valueOf(transactionStatus.charAt(0)).toUpperCase() + transactionStatus.substring(1);
            entities.put("Status", transactionStatus);
        }
        return entities;
    }


    public StructuredMessage match(String source, String message) {
        try {
            // The grammar result decides the outcome. A card key gives the card's category,
            // subcategory and type, with entities and mssid only when entities are present. A path
            // key gives promo/other or trans/other. Neither key, or a JSONException, returns null.
            JSONObject prModel = DefaultSDK.instance().getProcess();
            long time = System.currentTimeMillis();
            JSONObject gmFormat = new GrammarParser().process(message, source, prModel);
            DefaultStructuredMessage structuredMessage = new DefaultStructuredMessage();

            if (gmFormat.has("card")) {
                String card = gmFormat.getString("card");
                CardBaseData cardInfo = TemplateEntityCache.getInstance().getCardBaseById(card);
                structuredMessage.setCategory(cardInfo.getCategory());
                structuredMessage.setSubcategory(cardInfo.getSubcategory());
                structuredMessage.setCardType(cardInfo.getType());
                if (gmFormat.has("entities")) {
                    Map<String, String> entities = SDKUtils.jsonToMap(gmFormat.getJSONObject("entities"));
                    structuredMessage.setMssid(cardInfo.getMssId());
                    structuredMessage.setEntities(entities);
                } else {
                    structuredMessage.setSubcategory("other");
                }
                LogUtility.d("time", String.valueOf(System.currentTimeMillis() - time));
                return structuredMessage;
            } else if (gmFormat.has("path")) {
                if (gmFormat.getString("path").contains("promo")) {
                    structuredMessage.setCategory("promo");
                    structuredMessage.setSubcategory("other");
                } else {
                    structuredMessage.setCategory("trans");
                    structuredMessage.setSubcategory("other");
                }
                return structuredMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public StructuredMessage matchAny(String source, String message){

        DefaultStructuredMessage structuredMessage = new DefaultStructuredMessage();

        TreeNode current_parent = DefaultSDK.instance().getROOT();

        // Newlines, carriage returns and tabs become spaces before tree classification; the OTP
        // and trans branches below work on this cleaned text.
        String cleanMessage = message.replaceAll("\n"," ");
        cleanMessage = cleanMessage.replaceAll("\r"," ");
        cleanMessage = cleanMessage.replaceAll("\r\n"," ");
        cleanMessage = cleanMessage.replaceAll("\t"," ");

        String path = "root->";
        // Descends while the node has children: the node's model picks a class index, the matching
        // label selects the child, and the label is appended to the path. A label with no child
        // ends the loop with current_parent null, yet the label is still appended, without a
        // trailing arrow, as in root->trans->bank.
        while (current_parent!=null && current_parent.getNodes().size()!=0){
            String category;
            int intent_id = current_parent.getModel().getMaxIntent(cleanMessage);
            category = current_parent.getClasses().get(intent_id);
            current_parent = current_parent.getNodes().get(category);
            if(current_parent!=null && current_parent.getNodes().size()!=0)
                path = path + category + "->";
            else
                path = path + category;
        }
        LogUtility.d("classification", "Path resolved is :" + path);
        Map<String, String> entities = null;
        // Below code added to detect Promo cards
        if (path.toLowerCase().contains("root->promo")) {
            // Promo paths keep the last path segment as the subcategory, so root->promo->food
            // gives food. If the card or its info is missing, or the vertical check fails, the
            // result stays promo with that subcategory and carries no card type or entities.
            String cardNo = CardMappings.getCardByPathMap(path);
            structuredMessage.setCategory("promo");
            String subCategory = path.substring(path.lastIndexOf("->") + 2);
            structuredMessage.setSubcategory(subCategory);
            // This branch passes the raw message to the vertical check and the tagger, but the
            // cleaned one to the inferred predictor.
            if (cardNo != null && CardMappings.getCardInfo(CardMappings.getNameByCardNumber(cardNo)) != null && isValidVertical(cardNo, message) > 0) {
                String cardName = CardMappings.getNameByCardNumber(cardNo);
                structuredMessage.setCardType(cardName);
                Map<String, String> defaultPredictedEntities = TaggedEntities.predictEntities(message, cardName);
                CardInfo cardInfo = CardMappings.getCardInfo(cardName);
                Map<String, String> inferredEntities = InferredPredictor.predict(cleanMessage, cardInfo);
                // Inferred entities override tagged ones that share a key.
                defaultPredictedEntities.putAll(inferredEntities);
                Map<String, String> filteredEntities = FilterUtils.filterInvalid(defaultPredictedEntities, cardName, cardInfo.getMssid(), false);
                boolean haveCoreEntities = haveCoreEntities(filteredEntities, cardName);
                if (haveCoreEntities) {
                    entities = filteredEntities;
                    structuredMessage.setMssid(cardInfo.getMssid());
                } else {
                    structuredMessage.setCategory("promo");
                    structuredMessage.setSubcategory("other");
                }
            }
        } else {

            String cardNo = CardMappings.getCardByPathMap(path);
            LogUtility.d("classification", "Card by path map is " + cardNo);
            if (cardNo != null && isValidVertical(cardNo, cleanMessage) > 0) {
                // Card C005 goes to OTP extraction, which sets its own category and mssid.
                if ("C005".equalsIgnoreCase(cardNo)) {
                    entities = predictOtpEntity(structuredMessage, cleanMessage, null);
                    LogUtility.d("classification", "OTP card entities extracted.. ");
                } else {
                    String cardName = CardMappings.getNameByCardNumber(cardNo);
                    LogUtility.d("classification", "Card name by Card no. " + cardName);
                    CardInfo cardInfo = CardMappings.getCardInfo(cardName);
                    if (cardInfo != null) {
                        LogUtility.d("classification", "Card info is " + cardInfo.getSubCategory());
                    } else {
                        LogUtility.d("classification", "Card info is null");
                        structuredMessage.setCategory("trans");
                        structuredMessage.setSubcategory("other");
                        return structuredMessage;
                    }
                    structuredMessage.setCategory("trans");
                    structuredMessage.setSubcategory(cardInfo.getSubCategory());
                    structuredMessage.setCardType(cardName);
                    Map<String, String> defaultPredictedEntities = TaggedEntities.predictEntities(cleanMessage, cardName);
                    Map<String, String> inferredEntities = InferredPredictor.predict(cleanMessage, cardInfo);
                    defaultPredictedEntities.putAll(inferredEntities);
                    Map<String, String> filteredEntities = FilterUtils.filterInvalid(defaultPredictedEntities, cardName, cardInfo.getMssid(), false);
                    boolean haveCoreEntities = haveCoreEntities(filteredEntities, cardName);
                    // Cards with mssid C008 or C007 end as trans/other, like cards missing core
                    // entities, and their entities are not attached.
                    if ("C008".equalsIgnoreCase(cardInfo.getMssid()) || "C007".equalsIgnoreCase(cardInfo.getMssid()) || !haveCoreEntities) {
                        structuredMessage.setCategory("trans");
                        structuredMessage.setSubcategory("other");
                    } else {
                        entities = filteredEntities;
                        structuredMessage.setMssid(cardInfo.getMssid());
                    }
                    if(structuredMessage.subCategory().equalsIgnoreCase("banking")){
                        entities = processEntitiesForVisualization(entities);
                    }
                }
            } else {
                LogUtility.d("classification", "Invalid Vertical...In else move to Others");
                structuredMessage.setCategory("trans");
                structuredMessage.setSubcategory("other");
            }
        }
        // A null or empty entity map is not attached to the result.
        if (entities != null && !entities.isEmpty()) {
            structuredMessage.setEntities(entities);
        }
        return structuredMessage;
    }

}
