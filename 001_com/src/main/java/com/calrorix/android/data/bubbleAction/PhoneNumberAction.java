/*
 * Represents a bubble action that exposes the parent bubble's matched text as its number instead
 * of storing one, so getNumber returns null when there is no parent.
 */
package com.calrorix.android.data.bubbleAction;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;

public class PhoneNumberAction extends CommonAction {

    public PhoneNumberAction(BubbleEntity parent) {
        super(parent);
        showType = 2;
        action = 22;
        buttonText = "拨打电话";
    }

    public static CommonAction fromJSON(BubbleEntity parent, String json) throws JSONException {
        return new PhoneNumberAction(parent, json);
    }

    public String getNumber() {
        if (parent != null) {
            return parent.getMatchedWords();
        }
        return null;
    }

    /**
     * Unlike the parent-only constructor, this one sets only showType and leaves the action code
     * and button text as the base JSON constructor set them.
     */
    public PhoneNumberAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        showType = 2;
    }

}
