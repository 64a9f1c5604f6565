/*
 * Appends extra items to a JSON array held in the working object and stores the grown list under
 * another key. A step string such as "append words out %20 name" is split on single spaces into
 * the source key, the target key and the items to add. execute then reads the source array and
 * adds each item in order.
 */
package io.evrilor.soip.android.sdk.commands;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppendCommand implements Command {
    public String input;
    public String output;
    public List<String> addition;

    public AppendCommand(String command) {
        init(command);
    }

    private void init(String command){
        // With fewer than four terms every field stays null, so a step needs at least one item
        // after the two keys.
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
                List<String> lists = Global.mapper.readValue(object.get(input).toString(), new TypeReference<List<String>>(){});
                for(String addStr: addition) {
                    // The token "%20" stands for a space, since a real space would split the step.
                    // An item that names a key of the object adds that key's string value;
                    // otherwise the item itself is added. With {"words":["a"],"name":"Jo"}, the
                    // example step gives out ["a"," ","Jo"].
                    if (addStr.equals("%20")) {
                        addStr = " ";
                    }
                    if (object.has(addStr)) {
                        lists.add(object.getString(addStr));
                    } else {
                        lists.add(addStr);
                    }
                }
                object.put(output, new JSONArray(lists));
            } catch (IOException | JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }

}
