package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.util.ModelUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a JSON string field into words with their positions and stores them as an array of {word,
 * start, end} objects.
 */
public class StringSplitIndexCommand implements Command {

    public String regex;
    public String input;
    public String output;
    /*
    * String Split command splits a String based on regex expressions.
    * Pre-Conditions for usage.
    *  - main input is transformed to output with regex.
    * Operation :
    *    input :- String param which needs to splitted to JSONArray
    *    regex :- regex expression on which the string split of the main input will be done.
    *    output :- JSONArray param of the words with their start and end indexes.
    * */

    public StringSplitIndexCommand(String l) {
        init(l);
    }

    /**
     * Tokens 1 and 2 are the keys. Token 3 is an optional regex, and a single space is used when
     * it is absent.
     */
    private void init(String l) {
        String str[] = l.split(" ");
        if (str.length < 3)
            return;
        input = str[1];
        output = str[2];
        if (str.length > 3)
            regex = str[3];
        else
            regex = " ";
    }

    @Override
    public void execute(JSONObject jsonObject) {
        if (jsonObject.has(input)) {
            try {
                String in = jsonObject.getString(input);
                // The start and end values come from ModelUtils.splitWithIndex as given and are
                // written unchanged.
                List<WordIndexes> list = ModelUtils.splitWithIndex(regex, in);
                JSONArray array = new JSONArray();
                for (WordIndexes indexes : list) {
                    JSONObject obj = new JSONObject();
                    obj.put("word", indexes.getWord());
                    obj.put("start", indexes.getStart());
                    obj.put("end", indexes.getEnd());
                    array.put(obj);
                }
                jsonObject.put(output, array);
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
