package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.util.SDKUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies a JSON string field through SDKUtils.removeUnicode into an output key on the same object.
 */
public class StringRemoveUnicode implements Command {

    public String input;
    public String output;
    /*
    * String Remove Unicode command removes unicode characters from a String.
    * Pre-Conditions for usage.
    *  - main input is transformed to output .
    * Operation :
    *    input :- String param from which unicode characters are removed
    *    output :- String param result of the removal.
    * */

    public StringRemoveUnicode(String l) {
        init(l);
    }

    private void init(String l) {
        // Token 0 is skipped; tokens 1 and 2 are the input and output keys.
        String str[] = l.split(Pattern.quote(" "));
        if (str.length < 3)
            return;
        input = str[1];
        output = str[2];
    }

    @Override
    public void execute(JSONObject jsonObject) {
        // An absent input key leaves the object untouched.
        if (jsonObject.has(input)) {
            try {
                String str = SDKUtils.removeUnicode(jsonObject.getString(input));
                jsonObject.put(output, str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
