/*
 * Maps a value read from the working object to a card type through CardMappingCache and writes
 * that type under the output key, for steps such as "identify_card sender card".
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.CardMappingCache;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyCardCommand implements Command {
    public String input;
    public String output;

    public IdentifyCardCommand(String command) {
        init(command);
    }

    private void init(String command) {
        String[] terms = command.split(" ");
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        output = terms[2];
    }

    @Override
    public void execute(JSONObject object) {
        if (object.has(input)) {
            try {
                String cardType = CardMappingCache.getInstance().get(object.getString(input));
                // In org.json, putting a null value removes the key, so an unmapped value leaves
                // no output key.
                object.put(output,cardType);
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
