/*
 * Classifies a token list by walking a tree of models from the SDK root and records the path taken
 * as a label. Each inner node's model classifies the same features. The predicted class picks the
 * child to visit next, until a leaf or a class with no child ends the walk.
 */
package io.evrilor.soip.android.sdk.commands;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.ontology.Model;
import io.evrilor.soip.android.sdk.ontology.TreeNode;
import io.evrilor.soip.android.sdk.processors.ClassificationModelProcessor;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictTreeCommand extends ClassificationCommand implements Command {

    public String input;
    /**
     * This field hides the inherited one, so init passes it on through setStepName for the
     * processor lookup.
     */
    public String stepName;
    public String modelName;
    public String output;

    public PredictTreeCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(Pattern.quote(" "));
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        stepName = terms[2];
        super.setStepName(stepName);
        if(terms.length > 3){
            modelName = terms[3];
        }if(terms.length > 4){
            output= terms[4];
        }
    }

    @Override
    public void execute(JSONObject object) {
        if(object.has(input)) {
            try {
                List<String> features = Global.mapper.readValue(object.get(input).toString(), new TypeReference<List<String>>() {});
                TreeNode currentNode = DefaultSDK.instance().getROOT();
                // Example: the root predicts "bank", whose node has children, and that node then
                // predicts "debit", a leaf. The label becomes "root->bank->debit". If the root has
                // no children, the label stays "root->".
                String labelString = "root->";
                // Walk down the tree, classifying at each node, until a leaf is reached
                while (currentNode != null) {
                    if (currentNode != null && currentNode.getNodes().size() == 0) {
                        break;
                    }
                    Model model = currentNode.getModel();

                    ClassificationModelProcessor modelProcessor = getClassificationModelProcessor(model, features);
                    String modelClass = modelProcessor.result();

                    // A class with no matching child node also ends the walk, and that class
                    // becomes the last part of the label.
                    currentNode = (TreeNode) currentNode.getNodes().get(modelClass);
                    if (currentNode == null || currentNode.getNodes().size() == 0) {
                        labelString += modelClass;
                        break;
                    } else {
                        labelString += modelClass + "->";
                    }
                }
                // Without a fifth term, the path goes under "path", the key AIProcessor.match reads.
                object.put(output != null ? output : "path", labelString);
            } catch (IOException | JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
