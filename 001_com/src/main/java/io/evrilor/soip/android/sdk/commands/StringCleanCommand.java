package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.util.SDKUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies a JSON string field through SDKUtils.cleanStr into an output key on the same object.
 */
public class StringCleanCommand implements Command {

    public String input;
    public String output;
    /*
    * String Clean command cleans a String with SDKUtils.cleanStr.
    * Pre-Conditions for usage.
    *  - main input is transformed to output after cleaning.
    * Operation :
    *    input :- String param which needs to be cleaned
    *    output :- String param result of the cleaning.
    * */

    public StringCleanCommand(String l) {
        init(l);
    }

    /**
     * Needs at least three space-separated tokens; with fewer, input and output stay null.
     */
    private void init(String l) {
        String str[] = l.split(Pattern.quote(" "));
        if (str.length < 3)
            return;
        input = str[1];
        output = str[2];
    }

    @Override
    public void execute(JSONObject jsonObject) {
        // If the input key is absent, nothing is written and any existing output value is kept.
        if (jsonObject.has(input)) {
            try {
                String str = SDKUtils.cleanStr(jsonObject.getString(input));
                jsonObject.put(output, str);
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
