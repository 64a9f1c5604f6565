package com.calrorix.android.data.bubbleAction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action with the fields the concrete actions share: a link, a toast text, text to copy, an app
 * to open and its place in the bubble's list. By default it hands the click to the host's
 * callback, and failing that opens its link.
 */
public class CommonAction extends ActionBase {
    public static final String FIELD_URL = "url";
    public static final String FIELD_TOAST = "toast";
    public static final String FIELD_CLIP = "clip";
    public static final String FIELD_PACKAGE_NAME = "packageName";
    public static final String FIELD_APP_NAME = "appName";
    public static final String FIELD_POSITION = "position";

    public String url;
    public String toast;
    public String clip;
    public String packageName;
    public String appName;
    public int position;
    public AbsOnActionClick mOnAcitonClick;

    public CommonAction(BubbleEntity parent) {
        super(parent);
    }

    public CommonAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        JSONObject obj = new JSONObject(json);
        url = obj.optString(FIELD_URL, null);
        toast = obj.optString(FIELD_TOAST, null);
        clip = obj.optString(FIELD_CLIP, null);
        packageName = obj.optString(FIELD_PACKAGE_NAME, null);
        appName = obj.optString(FIELD_APP_NAME, null);
        position = obj.optInt(FIELD_POSITION);
    }

    /**
     * Lets the host's click callback handle the action; true when it did.
     */
    public boolean doLocalOverrideMethod(Context context) {
        mOnAcitonClick = SmsParserEngine.getInstance(context).getBubbleActionClick();
        if (mOnAcitonClick == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return mOnAcitonClick.openUrlByBrowser(context, url);
    }

    @Override
    public boolean doAction(Context context) {
        if (doLocalOverrideMethod(context)) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = super.toJSON();
        obj.put(FIELD_URL, url);
        obj.put(FIELD_TOAST, toast);
        obj.put(FIELD_CLIP, clip);
        obj.put(FIELD_PACKAGE_NAME, packageName);
        obj.put(FIELD_APP_NAME, appName);
        obj.put(FIELD_POSITION, position);
        return obj;
    }

    @Override
    public String toString() {
        return "buttonText: " + buttonText + " Action:" + action + " url:" + url;
    }
}
