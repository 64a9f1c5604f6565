package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up where a phone number in a message belongs (carrier and place).
 */
public class CarrierAction extends CommonAction {
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_PLACE = "place";

    public String phoneNumber;
    public String placeName;

    public CarrierAction(BubbleEntity parent, String phoneNumber, String placeName) {
        super(parent);
        this.action = ACTION_CARRIER;
        this.phoneNumber = phoneNumber;
        this.placeName = placeName;
        // Only this constructor sets the button text; the JSON one takes it from the stored
        // fields.
        this.buttonText = "查询归属地";
    }

    public CarrierAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        // Set after super, so the code is fixed whatever the stored action field holds.
        this.action = ACTION_CARRIER;
        JSONObject obj = new JSONObject(json);
        phoneNumber = obj.optString(FIELD_PHONE, null);
        placeName = obj.optString(FIELD_PLACE, null);
    }

    @Override
    public boolean doAction(Context context) {
        // Nothing is done locally: without a callback, or when it declines, the result is false.
        AbsOnActionClick click = SmsParserEngine.getInstance(context).getBubbleActionClick();
        return click != null && click.onCarrierSearchClick(context, phoneNumber, placeName);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put(FIELD_PHONE, phoneNumber).put(FIELD_PLACE, placeName);
    }
}
