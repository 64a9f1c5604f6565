package com.calrorix;

import com.calrorix.android.contacts.netparser.model.NumItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Builds a NumItem from the number JSON of the server or of the shipped number data.
 */
public class NumItemParser {
    public static NumItem parse(String json) {
        try {
            // Malformed JSON, or a tag that cannot be read as a string, gives null rather than a
            // partial item.
            JSONObject o = new JSONObject(json);
            NumItem item = new NumItem();
            // A missing field stays null, not an empty string.
            item.setName(o.optString("name", null));
            item.setPhone(o.optString("phone", null));
            item.setLogo(o.optString("logo", null));
            item.setDesc(o.optString("desc", null));
            item.setUrl(o.optString("url", null));
            item.setAddr(o.optString("address", null));
            item.setCity(o.optString("city", null));
            item.setSource(o.optString("source", null));
            // A missing "expires" gives -1.
            item.setExpires(o.optLong("expires", -1));
            JSONArray tags = o.optJSONArray("tags");
            // Without a "tags" array the tag list is never set.
            if (tags != null) {
                LinkedList<String> list = new LinkedList<String>();
                for (int i = 0; i < tags.length(); i++) {
                    list.add(tags.getString(i));
                }
                item.setTagList(list);
            }
            JSONObject mark = o.optJSONObject("mark");
            if (mark != null) {
                // A missing mark field falls back to the optInt and optString defaults, 0 and "".
                item.setMarkerData(new NumItem.MarkerData(mark.optInt("type"),
                        mark.optString("text"), mark.optInt("count")));
            }
            return item;
        } catch (JSONException e) {
            return null;
        }
    }
}
