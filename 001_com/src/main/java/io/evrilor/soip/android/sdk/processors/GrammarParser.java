package io.evrilor.soip.android.sdk.processors;

import io.evrilor.soip.android.sdk.commands.CommandProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the message through the step list of process.json ({"action": [steps]}): the steps read
 * "message" and "source" from one JSON object and leave their results in it ("card", "entities"
 * or the tree "path"), which is returned.
 */
public class GrammarParser {

    public JSONObject process(String message, String source, JSONObject processModel) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("message", message);
        object.put("source", source);
        if (processModel != null && processModel.has("action")) {
            CommandProcessor.getInstance().process(object, processModel.getJSONArray("action"));
        }
        return object;
    }
}
