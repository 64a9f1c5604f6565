/*
 * Deprecated holder for an expected card result: type, category, subcategory and message strings,
 * plus two string maps of core and optional values. It also computes a score ceiling from the
 * sizes of those two maps.
 */
package io.evrilor.soip.android.sdk.models;

import java.util.Map;

@Deprecated
public class ExpectedResult {

    public String cardType;
    public String category;
    public String subCategory;
    public String message;
    public Map<String, String> core;
    public Map<String, String> optional;

    public String getCardType() {
        return cardType;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getCore() {
        return this.core;
    }

    /**
     * Each core entry counts 10 and each optional entry counts 1, so 3 core and 2 optional entries
     * give 3*10+2 = 32. Both maps must be set, since a null map throws NullPointerException here.
     */
    public int getMaxScore() {
        return core.size()*10+optional.size();
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getOptional() {
        return optional;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCore(Map<String, String> core) {
        this.core = core;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOptional(Map<String, String> optional) {
        this.optional = optional;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
