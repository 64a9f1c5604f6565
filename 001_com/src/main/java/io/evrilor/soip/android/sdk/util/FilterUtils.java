/*
 * Validates extracted entity values before use. filterInvalid first drops optional entities that a
 * card type does not allow. It then checks each value against numeric, discount and date patterns,
 * chosen by keywords in its lowercased key. Keys that match no keyword pass unchecked.
 */
package io.evrilor.soip.android.sdk.util;

import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.impl.CardMappings;
import io.evrilor.soip.android.sdk.models.EntityData;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtils {
    /**
     * Anchored at both ends, so the whole value must be 1 to 9 digits with an optional fraction of
     * 1 to 4 digits: "250.75" passes, while "1,250" and "Rs 250" fail.
     */
    public static final Pattern PATTERN = Pattern.compile("^\\d{1,9}(\\.\\d{1,4})?$");
    /**
     * Accepts a number followed by % or " percent", or a number with a rupee or MRP marker before
     * or after it, such as "Rs. 1,299".
     */
    public static final Pattern DISCOUNT_PATTERN = Pattern.compile("\\d+[\\.]*\\d*\\s*(\\%|\\s\\bpercent\\b)|(((?:(?:rs|Rs|inr|RS|INR|MRP|mrp)\\.? *)(\\d+(:?\\,\\d*)*(\\,\\d+)*(\\.\\d{1,})*))|((\\d+(:?\\,\\d*)*(\\,\\d+)*(\\.\\d{1,})*)(?:\\.? *(?:rs|Rs|inr|RS|INR|MRP|mrp))))");
    /**
     * Case-insensitive; covers day-month text dates, numeric dates, relative words such as today,
     * clock times and hour counts.
     */
    public static final Pattern DATE_PATTERN = Pattern.compile("((\\d{1,4}(th|nd|rd)?)[ \\/.-]((jan|feb|march|mar|apr|may|june|jun|july|jul|august|aug|sept|sep|oct|nov|dec))([ \\/.-](\\d{1,4}))*|(\\d{1,4}(th|nd|rd)?)[ \\/.-](\\d{1,2})([ \\/.-](\\d{2,4}))+)|((\\d{1,4})?(th|nd|rd)?(jan|feb|march|mar|april|apr|may|june|jun|july|jul|august|aug|sept|sep|oct|nov|dec|JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)(([ \\/.-](\\d{1,4}))*))|(today|tonight|tomorrow|midnight|yesterday)|(((1[0-2]|0?[1-9])[:-]([0-5][0-9]\\s?)?([AaPp][Mm]))|((0[0-9]|1[0-9]|2[0-3]|[0-9]):([0-5][0-9])?(:[0-5][0-9]))|((0[0-9]|1[0-9]|2[0-3]|[0-9]):([0-5][0-9]))|((1[0-2]|0?[1-9])([AaPp][Mm])))|(\\d{1,2}(\\s?)(hours|hour))", Pattern.CASE_INSENSITIVE);

    /**
     * Returns null for card C000. With skipPostFilter the map is returned after only the
     * optional-entity step, so for card types outside the listed six it is the caller's own map.
     */
    public static Map<String, String> filterInvalid(Map<String, String> entityData, String senderId, String cardType, boolean skipPostFilter) {
        Map<String, String> results = new HashMap<>();

        if (cardType.equals("C000"))
            return null;
        if (cardType.equals("C001") || cardType.equals("C002") || cardType.equals("C009") || cardType.equals("C003") || cardType.equals("C004") || cardType.equals("C006")) {
            entityData = filterOutOptionalEntities(entityData, senderId, cardType);
        }
        if (skipPostFilter)
            return entityData;
        for (String key : entityData.keySet()) {
            String k = key.toLowerCase();
            String value = entityData.get(key);
            // Branch order matters: keys containing "amount cs" are kept unchecked, and "Total Due
            // Date" is checked as an amount, not a date, because that branch comes first.
            if(k.contains("amount cs")){
                results.put(key, value);
            }else if (k.contains("amount") || k.contains("total due")) {
                if (isValidAmount(value)) {
                    results.put(key, value);
                }
            } else if (k.contains("date") || k.contains("time")) {
                if (isValidDateTime(value)) {
                    results.put(key, value);
                }
            } else if (k.contains("url")) {
                if (isValidUrl(value)) {
                    results.put(key, value);
                }
            } else if (k.contains("discount")) {
                if (isValidValue(value, DISCOUNT_PATTERN)) {
                    results.put(key, value);
                }
            } else if (k.contains("validity")) {
                if (isValidValue(value, DATE_PATTERN)) {
                    results.put(key, value);
                }
            } else {
                results.put(key, value);
            }
        }
        return results;
    }

    /**
     * Blacklists the sender's entities that are not core, not of type inferred and not in the
     * card's optional whitelist; keys with no entity record for that sender are kept.
     */
    public static Map<String, String> filterOutOptionalEntities(Map<String, String> entityData, String senderId, String cardType) {
        Collection<EntityData> entityInfo = TemplateEntityCache.getInstance().getEntityInfos(senderId);
        Set<String> whiteList = CardMappings.getOptionalEntites(cardType);
        Set<String> blackList = new HashSet<>();

        for (EntityData e : entityInfo) {
            if (!e.isCore() && !e.getType().equalsIgnoreCase("inferred") && !whiteList.contains(e.getName()))
                blackList.add(e.getName());
        }
        Map<String, String> result = new HashMap<>();

        for (Map.Entry<String, String> entry : entityData.entrySet()) {
            if (!blackList.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * The blank check trims but the match does not, so " 12" fails the anchored pattern.
     */
    public static boolean isValidAmount(String value) {
        if (value == null || value.trim().isEmpty())
            return false;
        Matcher m = PATTERN.matcher(value);
        return m.find();
    }

    public static boolean isValidUrl(String value) {
        return  true;
    }

    public static boolean isValidDateTime(String value) {
        return value != null && !value.trim().isEmpty();
    }
    /**
     * Uses find, so a match anywhere counts: "Flat 20% off" passes the discount pattern.
     */
    public static boolean isValidValue(String value, Pattern pattern) {
        if (value == null || value.trim().isEmpty())
            return false;
        Matcher m = pattern.matcher(value);
        return m.find();
    }
}
