/*
 * Holds one named sequence tagger loaded from resource files under the entities folder: character
 * and word embedding tables, character and word index maps, a tag index map, and a final
 * hidden-to-tag weight matrix and bias. It also holds component models for characters, forward
 * words and, for a bidirectional model, reverse words. init must run before any getter, because
 * the dimension getters and isUni read model_params, which init fills. Each component field stays
 * null unless the model description names it.
 */
package io.evrilor.soip.android.sdk.ontology;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.tagging.ComponentModels;
import io.evrilor.soip.android.sdk.util.ModelUtils;
import io.evrilor.soip.android.sdk.util.SDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityModel {

    public double[][] car_embeddings;
    public double[][] word_embeddings;
    /**
     * Integer settings read from JSON; the code here reads car_embedding_dim, hidden_dim and
     * bidir.
     */
    public Map<String, Integer> model_params;
    public Map<String, Integer> car_to_ix;
    public Map<String, Integer> word_to_ix;
    /**
     * Reverse map from tag index to tag label, loaded with loadPklR rather than loadPkl.
     */
    public Map<Integer, String> ix_to_tag;
    public double[][] hidden2tagw;
    public double[] hidden2tagb;
    public String name;
    public ComponentModels charModel;
    public List<ComponentModels> wordModelList;
    public List<ComponentModels> revModelList;
    /**
     * Defaults to false and changes only when the model description carries soft_max.
     */
    public boolean soft_max;

    public EntityModel(String name) {
        this.name = name;
    }

    /**
     * Unboxes the stored Integer, so a model_params map without car_embedding_dim throws
     * NullPointerException.
     */
    public int getCharEmbeddingDim() {
        return model_params.get("car_embedding_dim");
    }

    public ComponentModels getCharModel() {
        return charModel;
    }

    public int getHiddenDim() {
        return model_params.get("hidden_dim");
    }

    public List<ComponentModels> getRevModelList() {
        return revModelList;
    }

    public List<ComponentModels> getWordModelList() {
        return wordModelList;
    }

    /**
     * Loads every resource named in modelPath; any failure is printed and thrown as a
     * JSONException, so the loader does not cache the partly initialised model.
     */
    public void init(JSONObject modelPath) throws JSONException {
        // Each resource path is a string under modelPath. A missing key, an unreadable resource or
        // a parse error jumps to the catch, and any fields assigned before that point keep their
        // values.
        try {
            car_embeddings = Global.mapper.readValue(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("car_embeddings")), double[][].class);
            word_embeddings = Global.mapper.readValue(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("word_embeddings")), double[][].class);
            model_params = Global.mapper.readValue(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("model_params")), new TypeReference<Map<String, Integer>>() {
            });
            car_to_ix = ModelUtils.loadPkl(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("car_to_ix")));
            word_to_ix = ModelUtils.loadPkl(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("word_to_ix")));
            ix_to_tag = ModelUtils.loadPklR(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("ix_to_tag")));
            hidden2tagw = Global.mapper.readValue(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("hidden2tagw")), double[][].class);
            hidden2tagb = Global.mapper.readValue(SDKUtils.resolveAndReadResource("entities", name, modelPath.getString("hidden2tagb")), double[].class);

            // The character component receives the hidden dimension; the word and reverse
            // components below are sized by getHiddenDim too.
            int inorderHiddenDim = getHiddenDim();
            if (getHiddenDim() == getCharEmbeddingDim()) {
                inorderHiddenDim = getCharEmbeddingDim();
            }
            if (modelPath.has("char_model")) {
                charModel = new ComponentModels();
                charModel.loadComponentModels(modelPath.getJSONObject("char_model"), name, inorderHiddenDim);
            }
            // Each array entry becomes one component, kept in array order. An empty array gives an
            // empty list rather than null.
            if (modelPath.has("word_model")) {
                wordModelList = new ArrayList<>();
                JSONArray wordArr = modelPath.getJSONArray("word_model");
                for (int i = 0; i < wordArr.length(); i++) {
                    JSONObject obj = wordArr.getJSONObject(i);
                    ComponentModels wordModel = new ComponentModels();
                    wordModel.loadComponentModels(obj, name, getHiddenDim());
                    wordModelList.add(wordModel);
                }
            }
            // Reverse components load only for a bidirectional model, so a unidirectional model
            // ignores any rev_model entry and keeps revModelList null.
            if (!isUni() && modelPath.has("rev_model")) {
                revModelList = new ArrayList<>();
                JSONArray wordArr = modelPath.getJSONArray("rev_model");
                for (int i = 0; i < wordArr.length(); i++) {
                    JSONObject obj = wordArr.getJSONObject(i);
                    ComponentModels revModel = new ComponentModels();
                    revModel.loadComponentModels(obj, name, getHiddenDim());
                    revModelList.add(revModel);
                }
            }
            if (modelPath.has("soft_max")){
                soft_max = modelPath.getBoolean("soft_max");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The cause is kept only as text in the message, because the new exception is built
            // from e.toString().
            throw new JSONException(e.toString());
        }
    }

    public boolean isSoft_max() {
        return soft_max;
    }

    /**
     * Treats the model as bidirectional only when bidir is present and equals 1; a missing key or
     * any other value, such as 0 or 2, means unidirectional.
     */
    public boolean isUni() {
        return !model_params.containsKey("bidir") || model_params.get("bidir") != 1;
    }

    public void setRevModelList(List<ComponentModels> revModelList) {
        this.revModelList = revModelList;
    }

    public void setSoft_max(boolean soft_max) {
        this.soft_max = soft_max;
    }

    public void setWordModelList(List<ComponentModels> wordModelList) {
        this.wordModelList = wordModelList;
    }
}
