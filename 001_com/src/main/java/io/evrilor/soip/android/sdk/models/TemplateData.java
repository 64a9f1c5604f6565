/*
 * Holds a card template: an Integer id, a card type, a regex string, an mssid and a
 * string-to-string map of inferred values. The getters return the fields as stored, so an unset id
 * or map reads as null rather than zero or empty.
 */
package io.evrilor.soip.android.sdk.models;

import java.util.Map;

public class TemplateData {
    public Integer id;
    public String cardType;
    public String regex;
    public Map<String, String> inferred;
    public String mssid;

    public String getCardType() {
        return cardType;
    }

    public Integer getId() {
        return id;
    }

    public Map<String, String> getInferred() {
        return inferred;
    }

    public String getMssid() {
        return mssid;
    }

    public String getRegex() {
        return regex;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInferred(Map<String, String> inferred) {
        this.inferred = inferred;
    }

    public void setMssid(String mssid) {
        this.mssid = mssid;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
