/*
 * Builds a classification processor for a model and a split input, configured by the list of
 * preprocessing operations cached under stepName. Subclasses call setStepName while parsing their
 * step and then getClassificationModelProcessor during execute. The caller reads the answer from
 * the returned processor with result().
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.cache.ModelProcessCache;
import io.evrilor.soip.android.sdk.ontology.Model;
import io.evrilor.soip.android.sdk.processors.ClassificationModelProcessor;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassificationCommand {
    public String stepName;

    public ClassificationModelProcessor getClassificationModelProcessor(Model model, List<String> input) {
        JSONArray preprocessors = ModelProcessCache.getInstance().get(stepName);
        ClassificationModelProcessor modelProcessor = new ClassificationModelProcessor().model(model).splitString(input);
        // Operations apply in list order, and only the first word of each entry matters. A name
        // not listed in the switch is skipped and leaves the processor unchanged.
        for (int i = 0; i < preprocessors.length(); i++) {
            String operation = null;
            try {
                operation = preprocessors.getString(i);
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
            String operationName = operation.split(" ")[0];
            switch (operationName) {
                case "featureset": {
                    modelProcessor = modelProcessor.featureSet();
                    break;
                }
                case "matrix_operation": {
                    modelProcessor = modelProcessor.matrixOperation();
                    break;
                }
                case "soft_max": {
                    modelProcessor = modelProcessor.softMax();
                    break;
                }
                case "getMaxIndex": {
                    modelProcessor = modelProcessor.getMaxIndex();
                    break;
                }
            }
        }
        return modelProcessor;
    }

    /**
     * Subclasses that declare their own stepName field hide this one, and this setter is the only
     * way they fill the field read above.
     */
    public void setStepName(String stepName) {
        this.stepName = stepName;
    }
}
