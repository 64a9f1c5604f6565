package io.evrilor.soip.android.sdk.commands;

import android.text.TextUtils;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a JSON string field by a regex into a JSONArray of the non-empty pieces.
 */
public class StringSplitCommand implements Command {

    public String regex;
    public String input;
    public String output;
    /*
    * String Split command splits a String based on the given regex, whitespace by default.
    * Pre-Conditions for usage.
    *  - main input is transformed to output with regex.
    * Operation :
    *    input :- String param which needs to splitted to JSONArray
    *    regex :- regex expression on which the string split of the main input will be done.
    *    output :- JSONArray param result of the split, empty parts dropped.
    * */

    public StringSplitCommand(String l) {
        init(l);
    }

    private void init(String l) {
        String str[] = l.split(Pattern.quote(" "));
        if (str.length < 3)
            return;
        input = str[1];
        output = str[2];
        // Without a fourth token the split is on a single space. A token cannot itself hold a
        // space, because the line was split on spaces.
        if (str.length > 3)
            regex = str[3];
        else
            regex = " ";
    }

    @Override
    public void execute(JSONObject jsonObject) {
        if (jsonObject.has(input)) {
            try {
                String str[] = jsonObject.getString(input).split(regex);
                List<String> list = new ArrayList<>();
                // Empty pieces are dropped. For example, "a  b" split on " " gives ["a","b"], not
                // ["a","","b"].
                for (String s : str) {
                    if (!TextUtils.isEmpty(s))
                        list.add(s);
                }
                jsonObject.put(output, new JSONArray(list));
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
