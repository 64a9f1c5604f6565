/*
 * Holds a menu definition (description, expire and update times, and a list of MenuItem) that
 * travels as JSON. from parses a string into an entry, and toString and getJSONString serialize it
 * back through JsonUtils. Callers of from must handle a null result.
 */
package com.ixlalor.nms.servicenumber.model;

import android.text.TextUtils;

import app.autodelete.JsonUtils;

import java.util.List;

public class MenuEntry {
    public static final String TAG = "MenuEntry";
    /**
     * Purpose: Return menu entry by JSON String
     */
    public static MenuEntry from(String jsonString) {
        // Null or empty input returns null without attempting to parse.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        MenuEntry entry = null;
        try {

            entry = JsonUtils.fromJson(jsonString, MenuEntry.class);
        } catch (Exception e) {
            // unparsable input yields null
        }
        return entry;
    }

    public String desc;
    /**
     * The -1 initializers stay in place when the JSON omits the field, so -1 signals that no value
     * was given; the same applies to updateTime.
     */
    public long expireTime = -1;
    public List<MenuItem> menus;
    public long updateTime = -1;

    public String getDesc() {
        return desc;
    }

    /**
     * Purpose: Return expire time
     */
    public long getExpireTime() {
        return expireTime;
    }

    public String getJSONString() {
        // Uses toString, so both calls produce the same JSON.
        return toString();
    }

    public List<MenuItem> getMenuItemList() {
        return menus;
    }

    /**
     * Purpose: Return update time
     */
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

}
