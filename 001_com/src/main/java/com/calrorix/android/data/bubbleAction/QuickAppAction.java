/*
 * Bubble action with code 28 that opens a quick app by passing its url to the host's
 * AbsOnActionClick handler.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷应用类
 */
public class QuickAppAction extends CommonAction {

    public static final String TAG = "QuickAppAction";

    public QuickAppAction(BubbleEntity refBubbleEntity){
        super(refBubbleEntity);
        this.action = 28;
    }

    public QuickAppAction(BubbleEntity refBubbleEntity, String actionString) throws JSONException {
        super(refBubbleEntity,actionString);

        this.action = 28;
    }

    @Override
    public boolean doAction(Context context) {
        // There is no fallback, so success depends entirely on doLocalOverrideMethod.
        if(doLocalOverrideMethod(context)){
            return true;
        }

        return false;
    }

    @Override
    public boolean doLocalOverrideMethod(Context context) {
        // The handler is fetched from SmsParserEngine on every call and stored in the inherited
        // field, so a handler registered after construction is still used.
        mOnAcitonClick =  SmsParserEngine.getInstance(context).getBubbleActionClick();

        if(mOnAcitonClick == null){
            return false;
        }
        // The default AbsOnActionClick.openQuickApp returns false, so the action fails unless the
        // host overrides it.
        return mOnAcitonClick.openQuickApp(context,this.url);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON();
    }

    @Override
    public String toString() {
        return "buttonText: " + buttonText + "url:" + url + "position:" + position;
    }

    public static CommonAction fromJSON(BubbleEntity bubbleSmsEntity, String quickAppActionString) throws JSONException {
        return new QuickAppAction(bubbleSmsEntity, quickAppActionString);
    }
}
