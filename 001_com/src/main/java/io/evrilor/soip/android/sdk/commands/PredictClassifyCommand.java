/*
 * Classifies a split sentence with one classification model and stores the predicted class. Steps
 * read "predict_classify input step [model [output]]", and the step name picks the cached
 * preprocessing list. A missing model comes from the object's "classify_model" key, and a missing
 * output comes from the model's class name. Each model is built from its "init_config" once and
 * kept in ClassificationModelCache, so later runs reuse it.
 */
package io.evrilor.soip.android.sdk.commands;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.ClassificationModelCache;
import io.evrilor.soip.android.sdk.cache.ModelCache;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.ModelInfo;
import io.evrilor.soip.android.sdk.ontology.Model;
import io.evrilor.soip.android.sdk.processors.ClassificationModelProcessor;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictClassifyCommand extends ClassificationCommand implements Command {
    public String input;
    /**
     * This field hides the inherited field of the same name, which is why init also passes the
     * value to setStepName.
     */
    public String stepName;
    public String modelName;
    public String output;

    public PredictClassifyCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(Pattern.quote(" "));
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        stepName = terms[2];
        if (terms.length > 3) {
            modelName = terms[3];
        }
        if (terms.length > 4) {
            output = terms[4];
        }
        super.setStepName(stepName);
    }

    /**
     * Runs the configured classification steps on the split input sentence and stores the
     * resulting class under the output key, loading and caching the model when needed.
     *
     * @param object the working JSON object
     */
    @Override
    public void execute(JSONObject object) {
        if (object.has(input)) {
            try {
                List<String> sentenceParts = Global.mapper.readValue(object.get(input).toString(), new TypeReference<List<String>>() {
                });
                // The fallbacks are written into the fields, so a reused instance keeps the first
                // model and output it resolved. Falling back to the class name matches the key
                // ExtractModelCommand reads after its nested run.
                if (modelName == null) {
                    modelName = object.getString("classify_model");
                }
                if (output == null) {
                    ModelInfo model = ModelCache.getInstance().getModel(modelName);
                    output = model.getClassName();
                }
                Model classifyModel = ClassificationModelCache.getInstance().get(modelName);
                if (classifyModel == null) {
                    classifyModel = new Model(modelName);
                    JSONObject modelConfig = (JSONObject) DefaultSDK.instance().getModelConfig().get(modelName);
                    classifyModel.init(modelConfig.getJSONObject("init_config"));
                    ClassificationModelCache.getInstance().put(modelName, classifyModel);
                }

                ClassificationModelProcessor modelProcessor = getClassificationModelProcessor(classifyModel, sentenceParts);
                String modelClass = modelProcessor.result();
                // Because the input is removed, a second classify step on the same key finds
                // nothing and does nothing.
                object.remove(input);
                object.put(output, modelClass);
            } catch (IOException | JSONException e) {
                LogUtility.printStackTrace(e);
            }

        }
    }

}
