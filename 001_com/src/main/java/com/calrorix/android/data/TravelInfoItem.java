package com.calrorix.android.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One leg of a trip (a train or a flight) that a tickets action lists.
 */
public class TravelInfoItem {
    public String number;
    public String startPlace;
    public String endPlace;
    public long startTime;

    /**
     * The keys are start, end and time, not the field names; a null field leaves its key out.
     */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("number", number).put("start", startPlace)
                .put("end", endPlace).put("time", startTime);
    }

    /**
     * A null list writes an empty array, "[]".
     */
    public static String toJSONArrayString(List<TravelInfoItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (TravelInfoItem item : items) {
                array.put(item.toJSON());
            }
        }
        return array.toString();
    }
}
