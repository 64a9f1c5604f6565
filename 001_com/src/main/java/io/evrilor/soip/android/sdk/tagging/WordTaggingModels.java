/*
 * Loads and exposes one tagging model: embedding tables, vocabularies, tag names, output weights
 * and recurrent cell holders. init reads eight files, each named by adding a fixed suffix to
 * modelName, and parses each one as JSON through the shared mapper. Any failure is logged and
 * swallowed, which leaves the fields after it null. Predictors read the tables directly and call
 * the accessors, which look up model_params.
 */
package io.evrilor.soip.android.sdk.tagging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.evrilor.soip.android.sdk.database.FileDAO;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.util.SDKLog;

import java.util.Map;

public class WordTaggingModels {

    /**
     * Rows are indexed by the values in car_to_ix, one embedding per character.
     */
    public double[][] car_embeddings;

    /**
     * Rows are indexed by word_to_ix values, including the "unk" row used for unknown words.
     */
    public double[][] word_embeddings;

    /**
     * Integer settings read by the accessors: hidden_dim, car_embedding_dim and, when present,
     * bidir.
     */
    public Map<String,Integer> model_params;

    public Map<String,Integer> car_to_ix;

    public Map<String,Integer> word_to_ix;

    /**
     * Maps the arg-max position of a score vector back to its tag name.
     */
    public Map<Integer,String> ix_to_tag;

    /**
     * One row per tag; its columns match hidden_dim, or twice that when forward and backward
     * vectors are joined.
     */
    public double[][] hidden2tagw;

    public double[] hidden2tagb;

    public ComponentModels charModel;

    public ComponentModels wordModel;

    public ComponentModels revModel;


    public ComponentModels getCharModel() {
        return charModel;
    }

    /**
     * Unboxes the stored value, so a model_params without hidden_dim throws NullPointerException.
     */
    public int getHiddenDim() {
        return model_params.get("hidden_dim");
    }

    public ComponentModels getWordModel() {
        return wordModel;
    }

    public ComponentModels getRevModel() {
        return revModel;
    }

    public int getCharEmbeddingDim() {
        return model_params.get("car_embedding_dim");
    }



    /**
     * True unless bidir is present and equals 1, so bidir 0, bidir 2 or no key at all selects
     * UniPredictor.
     */
    public boolean isUni() {

        if (!model_params.containsKey("bidir") || model_params.get("bidir") != 1) {
            return true;
        }
        return false;

    }

    /**
     * Must run before the model is used. modelName is joined directly to each file name, so it
     * must already end with any separator. Errors are not rethrown, so a failed load shows only as
     * null fields.
     */
    public void init(String modelName, FileDAO fileDAO)  {
        try {

            byte[] d = fileDAO.getModelFile(modelName + "car_embeddings.weight.npy").getData();
            ObjectMapper objectMapper = Global.mapper;
            car_embeddings = objectMapper.readValue(d, double[][].class);

            byte[] d2 = fileDAO.getModelFile(modelName + "word_embeddings.weight.npy").getData();
            objectMapper = Global.mapper;
            word_embeddings = objectMapper.readValue(d2, double[][].class);

            byte[] d3 = fileDAO.getModelFile(modelName + "model_params.pkl").getData();
            objectMapper = Global.mapper;
            model_params = objectMapper.readValue(d3, new TypeReference<Map<String, Integer>>() {
            });

            byte[] d4 = fileDAO.getModelFile(modelName + "car_to_ix.pkl").getData();
            car_to_ix = TagUtils.loadPkl(d4);
            byte[] d5 = fileDAO.getModelFile(modelName + "word_to_ix.pkl").getData();
            word_to_ix = TagUtils.loadPkl(d5);
            byte[] d6 = fileDAO.getModelFile(modelName + "ix_to_tag.pkl").getData();
            ix_to_tag = TagUtils.loadPklR(d6);


            byte[] d7 = fileDAO.getModelFile(modelName + "hidden2tag.weight.npy").getData();
            objectMapper = Global.mapper;
            hidden2tagw = objectMapper.readValue(d7, double[][].class);

            byte[] d8 = fileDAO.getModelFile(modelName + "hidden2tag.bias.npy").getData();
            objectMapper = Global.mapper;
            hidden2tagb = objectMapper.readValue(d8, double[].class);

            int carHiddenDim = getCharEmbeddingDim();
            if (getHiddenDim() != getCharEmbeddingDim()) {
                carHiddenDim = getHiddenDim();
            }
            charModel = new ComponentModels();
            wordModel = new ComponentModels();

            // A reverse cell is created only for models that run in both directions; otherwise
            // revModel stays null, and UniPredictor never reads it.
            if (!isUni()) {
                revModel = new ComponentModels();
            }
        } catch (Exception e) {
            SDKLog.e("Error while WordTaggingModels#init() ",e.getMessage());
            e.printStackTrace();
        }


    }
}
