package com.calrorix;

import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The files of a download job as the text kept in the job's extras: {"jobId": [file, ...]}. */
public class JobPayloadCodec {

    /**
     * The payload has a single key, the job id as text, for example {"7":[...]}.
     */
    public String encode(int jobId, List<UpdateFileItem> items) {
        JSONArray array = new JSONArray();
        for (UpdateFileItem item : items) {
            array.put(item.toJSON());
        }
        try {
            return new JSONObject().put(String.valueOf(jobId), array).toString();
        } catch (JSONException e) {
            // The key is never null, so put does not throw here. The wrap only meets the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not such a payload. */
    public ConcurrentHashMap<Integer, List<UpdateFileItem>> decode(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            ConcurrentHashMap<Integer, List<UpdateFileItem>> map = new ConcurrentHashMap<Integer, List<UpdateFileItem>>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value must be an array of objects. Otherwise the whole payload is
                // rejected.
                JSONArray array = json.getJSONArray(key);
                List<UpdateFileItem> items = new ArrayList<UpdateFileItem>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    items.add(UpdateFileItem.fromJSON(item, item.optString("type")));
                }
                // A key that is not a number throws NumberFormatException. One such key makes the
                // whole result null.
                map.put(Integer.valueOf(key), items);
            }
            return map;
        } catch (JSONException | NumberFormatException e) {
            UpdateLogger.error("JobPayloadCodec", "bad job payload", e);
            return null;
        }
    }
}
