/*
 * Predicts named entities for a message with an entity model and stores them as a map. Steps read
 * "predict_entities input step message [model [output]]". Here input holds word indexes, message
 * names the key of the text, and the card id always comes from the "card" key. When no model is
 * named, the id comes from "entity_model", which ExtractModelCommand sets before running these
 * steps. The model is loaded from its config and cached on first use.
 */
package io.evrilor.soip.android.sdk.commands;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.EntityModelCache;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.ontology.EntityModel;
import io.evrilor.soip.android.sdk.processors.EntityModelProcessor;
import io.evrilor.soip.android.sdk.util.SDKUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictEntitiesCommand implements Command {
    public String input;
    public String stepName;
    public String modelName;
    /**
     * This names a key in the object, not the message text itself.
     */
    public String message;
    public String output;

    public PredictEntitiesCommand(String command) {
        init(command);
    }

    private void init(String command) {
        String[] terms = command.split(" ");
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        stepName = terms[2];
        if (terms.length > 3) {
            message = terms[3];
        }
        if (terms.length > 4) {
            modelName = terms[4];
        }
        if (terms.length > 5) {
            output = terms[5];
        }
    }

    /**
     * Builds and caches an entity model only when its config exists, has "init_config" and has
     * type "entity". In every other case the cache is left unchanged, and a JSON error is logged
     * rather than thrown. Callers must therefore check the cache afterwards, as execute does.
     */
    public static void loadEntityModel(String modelName) {
        JSONObject modelConfig = (JSONObject) DefaultSDK.instance().getModelConfig().get(modelName);
        if (modelConfig != null) {
            try {
                if (modelConfig.has("init_config")) {
                    JSONObject initConfig = modelConfig.getJSONObject("init_config");
                    if (initConfig != null && modelConfig.getString("type").equals("entity")) {
                        EntityModel entityModel = new EntityModel(modelName);
                        entityModel.init(initConfig);
                        EntityModelCache.getInstance().put(modelName, entityModel);
                    }
                }
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }

    /**
     * Predicts entities from the word indexes of the message with the entity model and stores
     * them under the output key, or under "entities" when no output key is given.
     *
     * @param object the working JSON object
     */
    @Override
    public void execute(JSONObject object) {
        if (object.has(input)) {
            try {
                // If neither the step nor "entity_model" in the object gives a model name, the
                // step returns silently. A name read from the object is kept in the field for
                // later runs of this instance.
                if (modelName == null) {
                    if (object.has("entity_model"))
                        modelName = object.getString("entity_model");
                    else return;
                }
                EntityModel entityModel = EntityModelCache.getInstance().get(modelName);
                if (entityModel == null) {
                    loadEntityModel(modelName);
                    // If loading failed, entityModel stays null and the step does nothing.
                    entityModel = EntityModelCache.getInstance().get(modelName);
                    if (entityModel == null) {
                        return;
                    }
                }
                List<WordIndexes> wordIndexes = Global.mapper.readValue(object.get(input).toString(), new TypeReference<List<WordIndexes>>() {
                });

                EntityModelProcessor entityModelProcessor = new EntityModelProcessor();
                // The calls run in a fixed order. Message, model, card and word indexes are set
                // first. Then carSequence and tagScore run, followed by softmax with the model's
                // isSoft_max flag. Finally, result returns the entity map.
                Map<String, String> entities = entityModelProcessor
                        .message(object.getString(message))
                        .model(entityModel)
                        .card(object.getString("card"))
                        .wordIndex(wordIndexes)
                        .carSequence()
                        .tagScore()
                        .softmax(entityModel.isSoft_max())
                        .result();
                // The default "entities" key is the key ExtractModelCommand merges from when it
                // drives these steps.
                if (output != null) {
                    object.put(output, SDKUtils.mapToJSON(entities));
                } else {
                    object.put("entities", SDKUtils.mapToJSON(entities));
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
