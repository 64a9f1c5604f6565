/*
 * Bubble action with action code 27 that adds a service code and a shop id to the fields
 * CommonAction keeps. The JSON constructor reads both keys when present, toJSON writes them back
 * only when non-empty, and doAction hands off to an optional ActionListener.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PushNewsAction extends CommonAction {

    public static final String TAG = "PushNewsAction";

    public ActionListener actionListener;

    public String serviceCode;

    public String shopId;

    public interface ActionListener{
        boolean doAction(Object... objects);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean doAction(Context context) {
        if(actionListener != null){
            // The listener is called with no arguments, so it receives an empty array and none of
            // this action's fields.
            return actionListener.doAction();
        }
        // With no listener the action still counts as successful, unlike CmccAction, which returns
        // false.
        return true;
    }

    public PushNewsAction(BubbleEntity bubbleSmsEntity) {
        super(bubbleSmsEntity);
        this.action = 27;
    }


    public PushNewsAction(BubbleEntity refBubbleEntity, String pushNewsActionString) throws JSONException {
        super(refBubbleEntity,pushNewsActionString);
        // Assigned after super, so 27 replaces any value the parent constructor set.
        this.action = 27;

        JSONObject jsonObject = new JSONObject(pushNewsActionString);
        // Keys are read only when present, so a missing key leaves the field null rather than
        // empty.
        if (jsonObject.has(FIELD_CODE)) {
            this.serviceCode = jsonObject.optString(FIELD_CODE);
        }
        if (jsonObject.has(FIELD_SHOP_ID)) {
            this.shopId = jsonObject.getString(FIELD_SHOP_ID);
        }
    }

    public String getRequestUrl(){
        return url;
    }

    public String getToast() {
        return toast;
    }

    public String getShopId() {
        return shopId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getButtonText() {
        return buttonText;
    }

    public static final String FIELD_CODE = "code";
    public static final String FIELD_SHOP_ID = "shopId";

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = super.toJSON();
        if (jsonObject != null) {
            // Empty values are left out, so {"code":""} parses to serviceCode "", is not written
            // back, and parses again as null.
            if (!TextUtils.isEmpty(this.serviceCode )) {
                jsonObject.put(FIELD_CODE, this.serviceCode);
            }
            if (!TextUtils.isEmpty(this.shopId)) {
                jsonObject.put(FIELD_SHOP_ID, this.shopId);
            }
            return jsonObject;
        }
        return null;
    }

    @Override
    public String toString() {
        // Yields for example PushNewsAction{action='27', buttonText='…', …}, with unset fields
        // printed as null.
        StringBuilder constructBuilder = new StringBuilder(TAG).append("{");
        constructBuilder.append("action='").append(this.action).append('\'');
        constructBuilder.append(", buttonText='").append(buttonText).append('\'');
        constructBuilder.append(", serviceCode='").append(serviceCode).append('\'');
        constructBuilder.append(", requestUrl='").append(url).append('\'');
        constructBuilder.append(", toast='").append(toast).append('\'');
        constructBuilder.append(", shopId='").append(shopId).append('\'');
        constructBuilder.append("}");
        return constructBuilder.toString();
    }

}
