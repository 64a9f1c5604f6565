/*
 * Drops a field from the JSON object when a value is not among the allowed values cached for a
 * card. execute reads the string under input and the card id under card, then gets that card's
 * list from ValidityCache. It deletes the key named by value only when the list is non-empty, the
 * string is missing from it and action is "remove".
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.ValidityCache;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCommand implements Command {

    public String input;
    public String card;
    public String action;
    public String value;

    public VerifyCommand(String l) {
        init(l);
    }

    /**
     * At least three space-separated tokens are needed. action and value are the optional fourth
     * and fifth tokens and stay null when absent.
     */
    private void init(String l) {
        String str[] = l.split(" ");
        if (str.length < 3)
            return;
        input = str[1];
        card = str[2];
        if (str.length > 3) {
            action = str[3];
        }
        if (str.length > 4) {
            value = str[4];
        }
    }

    @Override
    public void execute(JSONObject jsonObject) {
        if (jsonObject.has(input) && jsonObject.has(card)) {
            try {
                String string = jsonObject.getString(input);
                String cardId = jsonObject.getString(card);
                List<String> validSlot = ValidityCache.getInstance().getValidity(cardId);
                // A null or empty list means no restriction, so nothing is removed.
                if(validSlot != null && validSlot.size() > 0){
                    if(!validSlot.contains(string)) {
                        // Comparing from the literal side keeps a null action from throwing.
                        if ("remove".equals(action)) {
                            if(jsonObject.has(value)){
                                jsonObject.remove(value);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
