/*
 * Replaces a list of tokens with the n-grams that ModelUtils.generateNGrams builds from it and
 * writes them under the output key. The step reads "split_ngram input output [n]", and n defaults
 * to 4.
 */
package io.evrilor.soip.android.sdk.commands;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.util.ModelUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NgramCommand implements Command {

    public String input;
    public String output;
    public String value;

    public NgramCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(Pattern.quote(" "));
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        output = terms[2];
        // n stays a string until execute. A non-numeric value makes parseInt throw
        // NumberFormatException, which the catch below does not list, so the exception leaves
        // execute.
        if (terms.length > 3) {
            value = terms[3];
        } else {
            value = "4";
        }
    }

    @Override
    public void execute(JSONObject object) {

        if (object.has(input)) {
            try {
                List<String> features = Global.mapper.readValue(object.get(input).toString(), new TypeReference<List<String>>(){});
                List<String> modifiedFeatures = ModelUtils.generateNGrams(features, Integer.parseInt(value));
                // The results are copied one by one into a JSONArray, keeping the order
                // generateNGrams returned.
                JSONArray array = new JSONArray();
                for(String str: modifiedFeatures) {
                    array.put(str);
                }
                object.put(output, array);
            } catch (IOException | JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
