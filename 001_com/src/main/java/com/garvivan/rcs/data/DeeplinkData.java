/*
 * Turns a deep link URI into a recipient plus optional body, service id and suggestion values. The
 * recipient is the text between the first ':' and the first '?'; each '&'-separated query pair
 * after that is handed to setParam, which stores known keys on the same instance. Any parse
 * failure is logged and the result becomes null. updateRecipients later lets a parsed service id
 * replace the caller's recipient list.
 */
package com.garvivan.rcs.data;

import app.log.Logger;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import app.messaging.common.text.TextBuilder;

import java.net.URLDecoder;

public class DeeplinkData {

    public String mRecipient;
    public String mBody;
    public String mServiceId;
    public String mSuggestions;

    public DeeplinkData() {
    }

    public static DeeplinkData getData(Uri deeplink) {
        if (deeplink == null) {
            return null;
        }
        String text = deeplink.toString();
        DeeplinkData deeplinkData = new DeeplinkData();
        try {
            int index = text.indexOf("?");
            if (index > -1) {
                // A '+' is escaped to %2B before URL decoding, because decoding would otherwise
                // turn it into a space; for example "sms:+123?body=hi" gives the recipient "+123".
                deeplinkData.mRecipient = text.substring(text.indexOf(":") + 1, index);
                if (deeplinkData.mRecipient.contains("+")) {
                    deeplinkData.mRecipient = deeplinkData.mRecipient.replaceAll("\\+", "%2B");
                }
                deeplinkData.mRecipient = URLDecoder.decode(deeplinkData.mRecipient, "UTF-8");
                text = text.substring(index + 1);
                if (text.length() > 0 && text.indexOf("&") > -1) {
                    for (String ss : text.split("&")) {
                        // When a pair fails, setParam returns null and that null replaces
                        // deeplinkData, so the method ends up returning null.
                        deeplinkData = deeplinkData.setParam(ss);
                    }
                } else {
                    deeplinkData = deeplinkData.setParam(text);
                }
            } else {
                // Without a query, all text after the first ':' is the recipient and no other
                // field is set.
                deeplinkData.mRecipient = text.substring(text.indexOf(":") + 1);
                if (deeplinkData.mRecipient.contains("+")) {
                    deeplinkData.mRecipient = deeplinkData.mRecipient.replaceAll("\\+", "%2B");
                }
                deeplinkData.mRecipient = URLDecoder.decode(deeplinkData.mRecipient, "UTF-8");
            }
            return deeplinkData;
        } catch (Exception e) {
            Logger.warn("RCS_TAG", "Failed to parse deeplink.", e);
        }
        return null;
    }

    /**
     * Splits on the first '='; a pair with no value gets an empty value. A failure is logged and
     * makes the method return null.
     */
    private DeeplinkData setParam(String str) {
        try {
            String[] strings = str.split("=", 2);
            String key = strings[0];
            String value = strings.length > 1 ? strings[1] : "";
            if ("service_id".equals(key)) {
                if (value.contains("+")) {
                    value = value.replaceAll("\\+", "%2B");
                }
                mServiceId = URLDecoder.decode(value, "UTF-8");

                // An address that contains '@' gets a "sip:" prefix unless it already has one, so
                // "a@b" becomes "sip:a@b".
                if (mServiceId.contains("@")) {
                    if (!mServiceId.startsWith("sip:")) {
                        mServiceId = "sip:" + mServiceId;
                    }
                }
            } else if ("body".equals(key)) {
                // Unlike the other values, '+' is not escaped here, so a '+' in the body decodes
                // to a space.
                mBody = URLDecoder.decode(value, "UTF-8");
            } else if ("suggestions".equals(key)) {
                // Suggestions are URL-safe Base64 without line wrapping, and the decoded bytes are
                // read as UTF-8 text.
                byte[] base64 = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP);
                mSuggestions = new String(base64, "UTF-8");
            }
            return this;
        } catch (Exception e) {
            Logger.warn("RCS_TAG", "Failed to parse deeplink.", e);
        }
        return null;
    }

    public String getBody() {
        return mBody;
    }

    public String getRecipient() {
        return mRecipient;
    }

    public String getSuggestions() {
        return mSuggestions;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setRecipient(String recipient) {
        mRecipient = recipient;
    }

    public void setSuggestions(String suggestions) {
        mSuggestions = suggestions;
    }

    public String[] updateRecipients(String[] currentRecipients) {
        if (!TextUtils.isEmpty(mServiceId)) {
            return new String[]{mServiceId};
        } else {
            if (currentRecipients != null && currentRecipients.length == 1){
                if(currentRecipients[0].contains("@botplatform")){
                    if (!currentRecipients[0].startsWith("sip:")) {
                        currentRecipients[0] = TextBuilder.create("sip:").append(currentRecipients[0]).toString();
                    }
                }
            }
            return currentRecipients;
        }
    }
}
