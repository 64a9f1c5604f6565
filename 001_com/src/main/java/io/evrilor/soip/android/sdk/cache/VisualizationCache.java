/*
 * Holds, for each MSS ID, its style sheet objects, keyword map and parent FrameLayout, plus a map
 * of StyleModels built from style names. init registers every ID from MSSCache with null values,
 * so the three MSS maps list each known ID before any data is set. Each setter fills one map.
 * resetDataForMssID puts nulls back for one ID. resetVisualizationCache empties the maps and drops
 * the singleton, so the next getInstance registers the IDs again.
 */
package io.evrilor.soip.android.sdk.cache;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import io.evrilor.soip.android.sdk.models.StyleModel;
import io.evrilor.soip.android.sdk.visualization.LogUtility;
import io.evrilor.soip.android.sdk.visualization.MessageStyleSheet;
import io.evrilor.soip.android.sdk.visualization.VisualizationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VisualizationCache {

    public static VisualizationCache instance = null;

    /**
     * Map to hold MSS objects based on MSS ID.
     */
    public Map<String, List<MessageStyleSheet>> mssMap;

    /**
     * Map to hold MSS Keywords by position based on MSS ID
     */
    public Map<String, Map<Integer, String>> mssMapKeywords;

    /**
     * Maps an MSS ID to the FrameLayout most recently set as its parent view; the value is null
     * when reset or never set.
     */
    public Map<String, FrameLayout> mssParentViewMap;

    /**
     * Maps a style name to its StyleModel; null until buildStyleCache runs, and replaced by each
     * call.
     */
    public Map<String, StyleModel> styleCache;

    public static VisualizationCache getInstance() {
        if (instance == null) {
            instance = new VisualizationCache();
            instance.init();
        }
        return instance;
    }

    private void init() {
        mssMap = new HashMap<>();
        mssMapKeywords = new HashMap<>();
        mssParentViewMap = new HashMap<>();
        List<String> ids = MSSCache.getInstance().getAllMssId();
        for (String id : ids) {
            // Because keys are stored with null values, containsKey is true for known IDs while
            // get still returns null.
            mssMap.put(id, null);
            mssMapKeywords.put(id, null);
            mssParentViewMap.put(id, null);
        }
    }

    /**
     * Builds StyleModels through VisualizationUtils from the style names found in data. A null
     * object leaves any earlier cache untouched, and an error stops the loop with the entries
     * built so far kept.
     */
    public void buildStyleCache(Context context, JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            styleCache = new HashMap<String, StyleModel>();
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    // Only keys containing "_STYLE" are used, and each style is stored under the
                    // key's value, not the key. Example: {"HEADER_STYLE":"title_bold","COUNT":"3"}
                    // builds one StyleModel and stores it as "title_bold".
                    if (key.contains("_STYLE")) {
                        StyleModel styleModel = VisualizationUtils
                                .getStyleModelFromStyleName(context,
                                        data.getString(key));
                        styleCache.put(data.getString(key), styleModel);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public Map<Integer, String> getMSSKeywordsByMssId(String mssId) {
        return mssMapKeywords.get(mssId);
    }

    /**
     * Returns the MSS objects cached for the given MSS ID.
     */
    public List<MessageStyleSheet> getMssObjectByMssId(String mssId) {
        return mssMap.get(mssId);
    }

    public FrameLayout getMssParentView(String mssId) {
        return mssParentViewMap.get(mssId);
    }

    /**
     * Returns null before buildStyleCache has run or for an unknown name.
     */
    public StyleModel getStyleFromName(String styleName) {
        if (styleCache != null) {
            return styleCache.get(styleName);
        }
        return null;
    }

    /**
     * Keeps the ID as a key while clearing its three values, which matches the state init gives
     * each ID.
     */
    public void resetDataForMssID(String mssId) {
        if (this.mssMap != null) {
            this.mssMap.put(mssId, null);
        }

        if (this.mssMapKeywords != null) {
            this.mssMapKeywords.put(mssId, null);
        }

        if (this.mssParentViewMap != null) {
            this.mssParentViewMap.put(mssId, null);
        }
    }

    /**
     * After this, getInstance builds a new object and runs init again, which registers the IDs
     * from MSSCache anew.
     */
    public void resetVisualizationCache() {
        if (mssMap != null) {
            instance.mssMap.clear();
        }
        if (mssMapKeywords != null) {
            instance.mssMapKeywords.clear();
        }
        if (mssParentViewMap != null) {
            instance.mssParentViewMap.clear();
        }
        instance = null;
    }

    /**
     * Returns true once the list is stored, and false only if put throws.
     */
    public boolean setMSSObjectForMssId(String mssId, List<MessageStyleSheet>
            data) {
        try {
            mssMap.put(mssId, data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces any keyword map already stored for the ID.
     */
    public void setMssMapKeywords(String mssId, Map<Integer, String> map) {
        mssMapKeywords.put(mssId, map);
    }

    /**
     * Logs the layout's child count before storing it, so layout must not be null.
     */
    public void setMssParentView(String mssId, FrameLayout layout) {
        LogUtility.d("cache", " for mssId: " + mssId + " count: "
                + layout.getChildCount());
        mssParentViewMap.put(mssId, layout);
    }

}
