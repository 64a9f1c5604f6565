/*
 * Runs every model listed in the working object and gathers their outputs into one map under the
 * output key. For each model id, it finds the step list registered for the model's name, or
 * failing that for its type. It then feeds the same object back through CommandProcessor, so the
 * nested steps share and change this object. Entity models report through an "entities" map, and
 * other models report one value under their class name.
 */
package io.evrilor.soip.android.sdk.commands;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.ModelCache;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.ModelInfo;
import io.evrilor.soip.android.sdk.util.SDKUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtractModelCommand implements Command {

    public String input;
    public String output;

    public ExtractModelCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(Pattern.quote(" "));
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        output = terms[2];
    }

    @Override
    public void execute(JSONObject object) {
        if (object.has(input)) {
            try {
                List<String> modelIds = Global.mapper.readValue(object.get(input).toString(), new TypeReference<List<String>>(){});
                Map<String,String> entities = new HashMap<>();
                for (String id: modelIds) {
                    ModelInfo modelInfo = ModelCache.getInstance().getModel(id);
                    // A model with no steps under either its name or its type is skipped and adds
                    // nothing.
                    JSONArray modelSteps = (JSONArray) DefaultSDK.instance().getModelActions().get(modelInfo.getName());
                    if (modelSteps == null) {
                        modelSteps = (JSONArray) DefaultSDK.instance().getModelActions().get(modelInfo.getType());
                    }
                    if (modelSteps == null) {
                        continue;
                    }
                    if (modelInfo.getType().equals("entity")) {
                        // Nested entity steps read the model id from "entity_model". A later
                        // entity model can overwrite keys merged from an earlier one, because
                        // putAll keeps the last value.
                        object.put("entity_model", id);
                        CommandProcessor.getInstance().process(object, modelSteps);
                        if (object.has("entities")) {
                            entities.putAll(Global.mapper.readValue(object.get("entities").toString(), new TypeReference<Map<String, String>>() {
                            }));
                        }
                    } else {
                        // "classify_model" exists only during the nested run. The class-name key
                        // is then moved into the map, so the next model starts from a clean slot.
                        // Example: for ids ["a","b"], where a yields entities {"amount":"10"} and
                        // b writes "type":"debit", the output is {"amount":"10","type":"debit"}.
                        object.put("classify_model", id);
                        LogUtility.d("model_name", modelInfo.getName());
                        CommandProcessor.getInstance().process(object, modelSteps);
                        object.remove("classify_model");
                        if (object.has(modelInfo.getClassName())) {
                            entities.put(modelInfo.getClassName(), object.getString(modelInfo.getClassName()));
                            object.remove(modelInfo.getClassName());
                        }
                    }
                }
                // These lines run only after every model has finished without an exception. A
                // failure leaves the input list in place and writes no output.
                object.remove(input);
                object.remove("word_index");
                object.put(output, SDKUtils.mapToJSON(entities));
            } catch (IOException | JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
