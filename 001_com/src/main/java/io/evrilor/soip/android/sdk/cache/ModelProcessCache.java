/*
 * Loads per-card action lists from compute.json and serves them by card type; put lets callers add
 * or replace entries. getInstance creates the instance and runs init under a class lock with a
 * second null check, so the map is ready on first use. The file is a JSON object whose keys are
 * card types, and each key maps to an object holding an "action" array.
 */
package io.evrilor.soip.android.sdk.cache;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.util.FileUtil;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelProcessCache {

    public static ModelProcessCache modelProcessCache = null;
    public Map<String, JSONArray> actions;

    public static ModelProcessCache getInstance() {
        if (modelProcessCache == null) {
            synchronized (ModelProcessCache.class) {
                if (modelProcessCache == null) {
                    modelProcessCache = new ModelProcessCache();
                    modelProcessCache.init();
                }
            }
        }
        return modelProcessCache;
    }

    public JSONArray get(String cardType) {
        return actions.get(cardType);
    }

    public void init() {
        actions = new HashMap<String, JSONArray>();
        try {
            byte[] data = FileUtil.readFileData(Global.fileDir + "compute.json");
            if (data != null) {
                JSONObject jArray = new JSONObject(new String(data));
                Iterator<String> it = jArray.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Example: {"flight":{"action":[...]}} stores that array under "flight". An
                    // entry without an "action" array throws, which ends the loop; the entries
                    // read before it stay in the map and the error is logged.
                    JSONArray jsonArray = jArray.getJSONObject(key).getJSONArray("action");
                    actions.put(key, jsonArray);
                }
            }
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }
    }

    public void put(String cardType, JSONArray actionArray) {
        actions.put(cardType, actionArray);
    }
}
