package com.calrorix;

import org.json.JSONException;
import org.json.JSONObject;

/** The condition (exp) under which an update file applies, with the key it is known by. */
public class ExpInfo {
    public String key;
    public String expression;

    public ExpInfo(String key, String expression) {
        this.key = key;
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    /**
     * The copy holds the same two strings, so changing its fields leaves this one as it was.
     */
    public ExpInfo copy() {
        return new ExpInfo(key, expression);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("expression", expression);
        return json;
    }

    public static ExpInfo fromJSON(JSONObject json) {
        // A missing key or expression reads back as null, not as an empty string.
        return new ExpInfo(json.optString("key", null), json.optString("expression", null));
    }
}
