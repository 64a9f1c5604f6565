package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action a bubble offers (call, copy code, open link...): its type code, button text, how it
 * shows and the bubble it belongs to.
 */
public abstract class ActionBase {
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_BUTTON_TEXT = "buttonText";
    public static final String FIELD_SHOW_TYPE = "showType";
    public static final String FIELD_COUNTRY_CODE = "countryCode";

    public static final int ACTION_VERIFICATION_CODE = 1;
    public static final int ACTION_CARRIER = 2;
    public static final int ACTION_DATE_REMINDER = 3;
    public static final int ACTION_URL = 4;
    public static final int ACTION_EMAIL = 5;
    public static final int ACTION_APP = 6;
    public static final int ACTION_PHONE = 22;
    public static final int ACTION_TICKETS = 24;
    public static final int ACTION_INTENT = 25;
    public static final int ACTION_PUSH_NEWS = 27;
    public static final int ACTION_QUICK_APP = 28;

    public int action;
    public String buttonText;
    public int showType;
    /**
     * 0 for a domestic message, 1 for an overseas one.
     */
    public int countryCode;
    public BubbleEntity parent;

    public ActionBase(BubbleEntity parent) {
        this.parent = parent;
    }

    public ActionBase(BubbleEntity parent, String json) throws JSONException {
        this.parent = parent;
        JSONObject obj = new JSONObject(json);
        // Absent numbers read as 0; subclasses then overwrite action with their own code.
        action = obj.optInt(FIELD_ACTION);
        // Absent button text stays null, which quick reply counting treats as not a reply.
        buttonText = obj.optString(FIELD_BUTTON_TEXT, null);
        showType = obj.optInt(FIELD_SHOW_TYPE);
        countryCode = obj.optInt(FIELD_COUNTRY_CODE);
    }

    public abstract boolean doAction(Context context);

    /** A tap on the action's button does the action. */
    public android.view.View.OnClickListener getDefaultOnClickListener(final Context context) {
        // The listener ignores whether the action was handled.
        return v -> doAction(context);
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setParent(BubbleEntity parent) {
        this.parent = parent;
    }

    /**
     * Subclasses add their own fields to this object; a null button text leaves its key out.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(FIELD_ACTION, action);
        obj.put(FIELD_BUTTON_TEXT, buttonText);
        obj.put(FIELD_SHOW_TYPE, showType);
        obj.put(FIELD_COUNTRY_CODE, countryCode);
        return obj;
    }

    /**
     * Rebuilds an action from toJSON's output, as the class its type code names.
     */
    public static ActionBase fromJSON(BubbleEntity parent, String json) throws JSONException {
        // The JSON is parsed here only for the type, and again by the chosen constructor.
        int type = new JSONObject(json).optInt(FIELD_ACTION);
        switch (type) {
            case ACTION_VERIFICATION_CODE:
                return new VerificationCodeAction(parent, json);
            case ACTION_CARRIER:
                return new CarrierAction(parent, json);
            case ACTION_DATE_REMINDER:
                return new DateReminderAction(parent, json);
            case ACTION_APP:
                return AppAction.fromJSON(parent, json);
            case ACTION_PHONE:
                return PhoneNumberAction.fromJSON(parent, json);
            case ACTION_INTENT:
                return IntentAction.fromJSON(parent, json);
            case ACTION_PUSH_NEWS:
                return new PushNewsAction(parent, json);
            case ACTION_QUICK_APP:
                return QuickAppAction.fromJSON(parent, json);
            // Every other code, URL, email and tickets included, comes back as a CommonAction,
            // which keeps the stored code and the shared fields.
            default:
                return new CommonAction(parent, json);
        }
    }
}
