/*
 * Concatenates text onto a string from the working object and writes the result under another key,
 * for steps such as "str_append first full %20 last". Parsing matches the list variant: the terms
 * after the two keys are pieces to add, in order.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendStringCommand implements Command {

    public String input;
    public String output;
    public List<String> addition;

    public AppendStringCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(Pattern.quote(" "));
        if (terms.length < 4) {
            return;
        }
        input = terms[1];
        output = terms[2];
        List<String> features = new ArrayList<>();
        for (int i = 3; i < terms.length; i++) {
            String term = terms[i];
            features.add(term);
        }
        addition = features;
    }

    @Override
    public void execute(JSONObject object) {
        if (object.has(input)) {
            try {
                // Each piece adds the value of the key it names, or the literal piece when no such
                // key exists. "%20" becomes one space before that lookup. With first "Ann" and
                // last "Lee", the example step yields full "Ann Lee".
                String lists = object.getString(input);
                for(String addStr: addition) {
                    if (addStr.equals("%20")) {
                        addStr = " ";
                    }
                    if (object.has(addStr)) {
                        lists += object.getString(addStr);
                    } else {
                        lists+=addStr;
                    }
                }
                object.put(output, lists);
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
