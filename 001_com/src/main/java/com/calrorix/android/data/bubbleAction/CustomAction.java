/*
 * Represents a bubble action whose behaviour is supplied at runtime by a registered listener, and
 * which carries a custom type string and extra data alongside the base action fields. doAction
 * passes the action itself and the context to that listener. toJSON and the JSON constructor
 * round-trip the two extra fields, but the listener is not serialized, so an action rebuilt from
 * JSON does nothing until setOnClickListener is called again.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.sdk.bubble.BubbleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAction extends CommonAction {

    public static final String TAG = "CustomAction";

    public static final String FIELD_CUSTOM_TYPE = "custom_type";
    public static final String FIELD_CUSTOM_EXT = "custom_ext";
    public String customType;
    public String extData;
    public CustomActionClickListener mClickListener;

    public interface CustomActionClickListener {
        boolean onClick(CustomAction action, Context context);
    }

    public CustomAction(BubbleEntity parent) {
        super(parent);
    }

    @Override
    public boolean doAction(Context context) {
        // Without a listener the action logs an error and reports false, so callers see it as not
        // handled.
        if (mClickListener != null) {
            return mClickListener.onClick(this, context);
        } else {
            TedSDKLog.e(TAG, "Can't do action..");
            return false;
        }
    }

    public void setOnClickListener(CustomActionClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put(FIELD_CUSTOM_TYPE, customType).put(FIELD_CUSTOM_EXT, extData);
    }

    public CustomAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        JSONObject obj = new JSONObject(json);
        this.customType = BubbleUtils.getStringWithIgnore(obj, FIELD_CUSTOM_TYPE);
        this.extData = BubbleUtils.getStringWithIgnore(obj, FIELD_CUSTOM_EXT);
    }

}
