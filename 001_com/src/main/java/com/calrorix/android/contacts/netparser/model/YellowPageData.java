/*
 * Holds one yellow-page entry for a number: its country type, kind, subtype, level and type codes,
 * display text, tags, ordering, refresh timing and a raw JSON string. getJsonArray turns that
 * string into either null or a JSONArray, wrapping text that is not a canonical array as a single
 * element. getNumUrl, getMenuUrl and getFormattedNumber choose endpoints and number formatting
 * from DataBus.sIsIndian and countryType.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.PhoneUtil;
import com.calrorix.android.contacts.netparser.NetEnv;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 黄页数据
 */
public class YellowPageData implements Parcelable {
    public String number;

    public int countryType;
    public int kind;
    public int subtype;

    /**
     * Starts as an empty string, so getJsonArray returns null until setJson supplies text.
     */
    public String json = "";
    public String title;
    public String subTitle;

    public List<String> tags;
    public int priority;
    /**
     * Starts at -1 unless setSortOrder is called, unlike priority, which starts at 0.
     */
    public int sortOrder = -1;

    public boolean enabled;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public YellowPageData() {
    }

    /**
     * Sets the codes, number and level; title, json and the remaining fields keep their defaults.
     */
    public YellowPageData(int countryType, int kind, int subtype, String number, int level) {
        this.countryType = countryType;
        this.kind = kind;
        this.subtype = subtype;
        this.number = number;
        this.level = level;
    }

    public int getCountryType() {
        return countryType;
    }

    public int getKind() {
        return kind;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getNumber() {
        return number;
    }

    public int interval;

    public long updateTime;

    public int getLevel() {
        return level;
    }

    public int level;

    public JSONArray getJsonArray() {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
            // A parse is kept only if re-serialising gives back exactly the stored text; for
            // example ["a","b"] is returned as parsed, while [ "a" ] with spaces serialises to
            // ["a"], differs, and falls through to wrapping.
            if (!TextUtils.equals(jsonArray.toString(), json)) {
                jsonArray = null;
            }
        } catch (JSONException e) {
            jsonArray = null;
        }

        // Text that is not a JSON array, or not in canonical form, becomes a one-element array
        // holding the whole string; for example abc yields ["abc"].
        if (jsonArray == null) {
            jsonArray = new JSONArray();
            try {
                jsonArray.put(0, json);
            } catch (JSONException e) {
                jsonArray = null;
            }
        }
        return jsonArray;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getInterval() {
        return interval;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getType() {
        return type;
    }

    public int type;

    public String getNumUrl() {
        // Three cases: with DataBus.sIsIndian set and countryType 1, NetEnv.URL_SMS_NUM_GLOBAL;
        // with it set and any other countryType, NetEnv.URL_INDIAN_NUM followed by "phone";
        // otherwise NetEnv.URL_NUM.
        if (DataBus.sIsIndian) {
            if (countryType == 1) {
                return NetEnv.URL_SMS_NUM_GLOBAL;
            }
            return NetEnv.URL_INDIAN_NUM + "phone";
        } else {
            return NetEnv.URL_NUM;
        }
    }

    public String getMenuUrl() {
        // Depends only on DataBus.sIsIndian, not on countryType.
        if (DataBus.sIsIndian) {
            return NetEnv.URL_SMS_MENU_GLOBAL;
        } else {
            return NetEnv.URL_MENU;
        }
    }

    public String getFormattedNumber() {
        if (DataBus.sIsIndian) {
            // With DataBus.sIsIndian set, a countryType 1 number that
            // PhoneUtil.isIndianSubscription rejects is returned unchanged; every other number
            // goes through PhoneUtil.getFormattedNumber, with the extra true argument only in the
            // sIsIndian branch.
            if (countryType == 1 &&!PhoneUtil.isIndianSubscription(number)) {
                return number;
            }
            return PhoneUtil.getFormattedNumber(number, true);
        } else {
            return PhoneUtil.getFormattedNumber(number);
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }



    public String messageSign;
    public int slotIndex = -1;

    public void setMessageSign(String messageSign) {
        this.messageSign = messageSign;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }
}
