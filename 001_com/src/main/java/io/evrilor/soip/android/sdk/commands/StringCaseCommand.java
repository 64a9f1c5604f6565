package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON string field and writes it back in lower or upper case under another key, in place
 * on the same object.
 */
public class StringCaseCommand implements Command {

    public String input;
    public String output;
    public String action;
    /*
    * String Case command changes the case of the string to lower or Upper case.
    * Pre-Conditions for usage.
    *  - main input is transformed to output with Case Transformation.
    * Operation :
    *    input :- String param which needs to be case Transformed
    *    output :- String param result of the case transformation.
    *    action  :- either lower/upper.
    * */

    public StringCaseCommand(String l) {
        init(l);
    }

    /**
     * Tokens are split on single spaces; token 0 is skipped and tokens 1 to 3 are input key,
     * output key and action.
     */
    private void init(String l) {
        String str[] = l.split(" ");
        if (str.length < 4)
            return;
        input = str[1];
        output = str[2];
        action = str[3];
    }

    @Override
    public void execute(JSONObject jsonObject) {
        if (jsonObject.has(input)) {
            try {
                String str = jsonObject.getString(input);
                // An action other than "lower" or "upper" leaves the object unchanged.
                if (action.equals("lower")) {
                    jsonObject.put(output, str.toLowerCase());
                } else if (action.equals("upper")) {
                    jsonObject.put(output, str.toUpperCase());
                }
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
