package com.calrorix.android.data.bubbleAction;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies a verification code found in a message.
 */
public class VerificationCodeAction extends CommonAction {
    public static final String FIELD_VERIFICATION_CODE = "verificationCode";

    public String code;

    public VerificationCodeAction(BubbleEntity parent, String code, int countryCode) {
        super(parent);
        this.action = ACTION_VERIFICATION_CODE;
        this.code = code;
        // clip mirrors the code only here; the JSON constructor reads clip from its own stored
        // field.
        this.clip = code;
        this.countryCode = countryCode;
        this.buttonText = "复制验证码";
    }

    public VerificationCodeAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        this.action = ACTION_VERIFICATION_CODE;
        this.code = new JSONObject(json).optString(FIELD_VERIFICATION_CODE, null);
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean doAction(Context context) {
        AbsOnActionClick click = SmsParserEngine.getInstance(context).getBubbleActionClick();
        // The host's callback comes first; only when it is absent or declines is the code copied
        // here.
        if (click != null && click.onCodeCopyClick(context, code)) {
            return true;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard or no code, nothing is copied and the result is false.
        if (cm == null || code == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("code", code));
        return true;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put(FIELD_VERIFICATION_CODE, code);
    }
}
