package com.calrorix.android.smscard;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every parsed card: a title map, a subtitle map and a data map of label to value, with
 * the card's formatted type (eight hex digits, the first two giving the main type), the message
 * it came from and the bubbles it supplies.
 */
public class CardBase {

    /**
     * One label/value pair of a card.
     */
    public static class DataEntry {
        public String key;
        public String value;

        public DataEntry() {
        }

        public DataEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + ":" + value;
        }
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_SUB_TITLE = "subTitle";
    public static final String KEY_DATA = "data";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_FROM = "from";
    public static final String KEY_TIME = "time";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_CLASS = "class";

    public Map<String, String> title = new LinkedHashMap<String, String>();
    /**
     * Unlike title and data, this may be null, and null survives the JSON round trip.
     */
    public Map<String, String> subTitle;
    /**
     * Insertion order is the parse order, which sort and getAllData rely on.
     */
    public LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
    public String formattedType;
    public String template;
    public String from;
    public String message;
    public String sign;
    public long timeStamp;
    /**
     * The cached main type; setFormattedType and fromJSON update it, while getCardBaseType
     * recomputes it from formattedType.
     */
    public int mCardType;
    /**
     * Not written by toJSON, so a card read back from JSON has no bubbles.
     */
    public List<BubbleEntity> bubbleEntities = new ArrayList<BubbleEntity>();

    public Map<String, String> getTitle() {
        return title;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    public Map<String, String> getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(Map<String, String> subTitle) {
        this.subTitle = subTitle;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Labels already present take the new value but keep their place.
     */
    public void addData(Map<String, String> map) {
        if (map != null) {
            data.putAll(map);
        }
    }

    public void addData(String key, String value) {
        data.put(key, value);
    }

    /**
     * Title, subtitle and data together, in that order.
     */
    public Map<String, String> getAllData() {
        LinkedHashMap<String, String> all = new LinkedHashMap<String, String>();
        // A label in more than one map keeps its first position and takes the later value: title
        // {a:1} and data {a:2} give {a:2}.
        if (title != null) {
            all.putAll(title);
        }
        if (subTitle != null) {
            all.putAll(subTitle);
        }
        all.putAll(data);
        return all;
    }

    /**
     * The card's main fields (its data, without title and subtitle).
     */
    public Map<String, String> getMainData() {
        // The live map is returned, so changes to it change the card.
        return data;
    }

    /**
     * Looks a label up in the subtitle and then in the data; null when absent or empty.
     */
    public DataEntry find(String key) {
        if (key == null) {
            return null;
        }
        String value = null;
        // An empty subtitle value does not hide the data: subtitle {k:""} with data {k:"v"} gives
        // v.
        if (subTitle != null && subTitle.containsKey(key)) {
            value = subTitle.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            value = data.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new DataEntry(key, value);
    }

    /**
     * The first of the label variants that the card holds.
     */
    public DataEntry find(String[] keys) {
        if (keys == null) {
            return null;
        }
        // Keys are tried in array order; a null element finds nothing and the next one is tried.
        for (String key : keys) {
            DataEntry entry = find(key);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public String getFormattedType() {
        return formattedType;
    }

    public void setFormattedType(String formattedType) {
        this.formattedType = formattedType;
        this.mCardType = CardBaseUtils.getMainLevelType(formattedType);
    }

    /**
     * The main type: the first two hex digits of the formatted type (15 bank, 10 express,
     * 7 plane, 6 train, 9 hotel); 0 when the card has none.
     */
    public int getCardBaseType() {
        return CardBaseUtils.getMainLevelType(formattedType);
    }

    /**
     * The sub type: the third and fourth hex digits; FF, meaning none, gives 0.
     */
    public int getSubCardBaseType() {
        return CardBaseUtils.getSubLevelType(formattedType);
    }

    /**
     * The detail type: the fifth and sixth hex digits (which transport a card is, for example);
     * FF gives 0.
     */
    public int getDetailType() {
        return CardBaseUtils.getDetailLevelType(formattedType);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<BubbleEntity> getAllBubbleEntity() {
        return bubbleEntities;
    }

    public void addBubbleEntity(BubbleEntity entity) {
        bubbleEntities.add(entity);
    }

    /**
     * Orders the data so that the labels that the card type names first come first; the base
     * card keeps the parse order.
     */
    public void sort(Context context) {
        String[] order = getSortOrder();
        if (order == null) {
            return;
        }
        LinkedHashMap<String, String> sorted = new LinkedHashMap<String, String>();
        // Labels in the order but missing from the data are skipped.
        for (String key : order) {
            if (data.containsKey(key)) {
                sorted.put(key, data.get(key));
            }
        }
        // Adds the remaining labels in their old order; putAll does not move the labels already
        // placed. Data {a,b,c} with order {c,x} becomes {c,a,b}.
        sorted.putAll(data);
        // Replaces the map, so a map taken earlier from getData is no longer the card's.
        data = sorted;
    }

    /**
     * Labels the card type shows first; null keeps the parse order.
     */
    public String[] getSortOrder() {
        return null;
    }

    /**
     * Cards of a sub type may leave fields empty that the message names elsewhere; the base card
     * has nothing to fill.
     */
    public void fillMissingFiledIfNeed() {
    }

    /**
     * The card as JSON text; null when it cannot be written.
     */
    public String toJSON() {
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        // fromJSON picks the class from the type, not from this name.
        obj.put(KEY_CLASS, getClass().getSimpleName());
        obj.put(KEY_TYPE, formattedType);
        obj.put(KEY_TEMPLATE, template);
        obj.put(KEY_FROM, from);
        obj.put(KEY_TIME, timeStamp);
        obj.put(KEY_SIGN, sign);
        obj.put(KEY_TITLE, toArray(title));
        // Left out when null, so fromJSON leaves subTitle null.
        if (subTitle != null) {
            obj.put(KEY_SUB_TITLE, toArray(subTitle));
        }
        obj.put(KEY_DATA, toArray(data));
        return obj;
    }

    /**
     * Rebuilds a card from toJSON's output, as the subclass the formatted type names.
     */
    public static CardBase fromJSON(JSONObject obj) throws JSONException {
        // The factory picks the subclass from the type text; null is passed when the key is
        // absent.
        CardBase card = CardbaseFactory.creator(obj.optString(KEY_TYPE, null));
        card.formattedType = obj.isNull(KEY_TYPE) ? null : obj.optString(KEY_TYPE);
        // Assigned directly, matching what setFormattedType would do.
        card.mCardType = CardBaseUtils.getMainLevelType(card.formattedType);
        card.template = obj.isNull(KEY_TEMPLATE) ? null : obj.optString(KEY_TEMPLATE);
        card.from = obj.isNull(KEY_FROM) ? null : obj.optString(KEY_FROM);
        card.sign = obj.isNull(KEY_SIGN) ? null : obj.optString(KEY_SIGN);
        card.timeStamp = obj.optLong(KEY_TIME);
        // Title and data always come back as maps, empty when their key is missing.
        card.title = fromArray(obj.optJSONArray(KEY_TITLE));
        if (obj.has(KEY_SUB_TITLE)) {
            card.subTitle = fromArray(obj.optJSONArray(KEY_SUB_TITLE));
        }
        card.data = fromArray(obj.optJSONArray(KEY_DATA));
        // Only these two card classes read more fields from the same object.
        if (card instanceof CardPlaneTicket_CH) {
            ((CardPlaneTicket_CH) card).buildPlaneInfoListFromJson(obj);
        } else if (card instanceof CardTrain_CH) {
            ((CardTrain_CH) card).buildTrainInfoListFromJson(obj);
        }
        return card;
    }

    private static JSONArray toArray(Map<String, String> map) throws JSONException {
        JSONArray array = new JSONArray();
        if (map != null) {
            // An array of k/v pairs keeps the label order, which a JSON object does not promise.
            for (Map.Entry<String, String> e : map.entrySet()) {
                // A null value leaves v out, and it reads back as an empty string.
                array.put(new JSONObject().put("k", e.getKey()).put("v", e.getValue()));
            }
        }
        return array;
    }

    private static LinkedHashMap<String, String> fromArray(JSONArray array) throws JSONException {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A pair without k throws; a later duplicate label overwrites the earlier value.
                map.put(o.getString("k"), o.optString("v"));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return "CardBase{type=" + formattedType + ", title=" + title + ", subTitle=" + subTitle
                + ", data=" + data + "}\n";
    }
}
