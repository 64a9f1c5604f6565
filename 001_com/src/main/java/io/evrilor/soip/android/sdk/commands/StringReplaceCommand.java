package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a regex replaceAll to a JSON string field and stores the result under the output key.
 */
public class StringReplaceCommand implements Command {

    public String regex;
    public String input;
    public String output;
    public String value;
    /*
    * String REPLACE command replaces the parts of a String matching the given regex.
    * Pre-Conditions for usage.
    *  - main input is transformed to output with regex.
    * Operation :
    *    input :- String param in which the replacement is done.
    *    regex :- regex expression whose matches in the main input will be replaced.
    *    value :- replacement value, "%20" stands for a space; empty when not given.
    *    output :- String param result of the replacement.
    * */

    public StringReplaceCommand(String l) {
        init(l);
    }

    /**
     * Needs at least four tokens. A missing fifth token means matches are deleted.
     */
    private void init(String l) {
        String str[] = l.split(Pattern.quote(" "));
        if (str.length < 4)
            return;
        input = str[1];
        output = str[2];
        regex = str[3];
        if(str.length > 4)
            value = str[4];
        else
            value = "";
    }

    @Override
    public void execute(JSONObject jsonObject) {
        if (jsonObject.has(input)) {
            try {
                String str = jsonObject.getString(input);
                // This rewrites the field itself, so the "%20" decoding happens once and later
                // runs reuse the decoded value.
                if(value.contains("%20")){
                    value = value.replaceAll("%20", " ");
                }
                // Java replacement syntax applies, so "$1" in the value inserts group 1 of the
                // regex.
                String value = str.replaceAll(regex, this.value);
                jsonObject.put(output, value);
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
