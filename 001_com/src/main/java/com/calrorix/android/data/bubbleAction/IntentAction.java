/*
 * Represents a bubble action that opens a URI kept as a string. fromJSON builds the action from
 * stored data through the JSON constructor and fills the URI fields, doAction turns the string
 * into an Intent and starts it, and toJSON writes the string back under the uri key only when it
 * is non-empty.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentAction extends CommonAction {

    public static final String KEY_URI = "uri";

    public Uri mUri;
    public String mUriStr;

    public IntentAction(BubbleEntity parent) {
        super(parent);
        action = 25;
    }

    public static CommonAction fromJSON(BubbleEntity parent, String json) throws JSONException {
        IntentAction result = new IntentAction(parent, json);
        JSONObject obj = new JSONObject(json);
        // A payload without a uri key yields null rather than an action with no target.
        if (obj.has(KEY_URI)) {
            result.mUriStr = obj.getString(KEY_URI);
            result.mUri = Uri.parse(result.mUriStr);
            return result;
        }
        return null;
    }

    @Override
    public boolean doAction(Context context) {
        if (TextUtils.isEmpty(mUriStr)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(mUriStr, 32);
            // Clearing the component and selector and adding the browsable category leave Android
            // to resolve the target from the intent's remaining contents rather than from an
            // explicit class.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
        }
        return true;
    }

    public String getUriStr() {
        return mUriStr;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = super.toJSON();
        if (!TextUtils.isEmpty(mUriStr)) {
            obj.put(KEY_URI, mUriStr);
        }
        return obj;
    }

    public IntentAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        action = 25;
    }

}
