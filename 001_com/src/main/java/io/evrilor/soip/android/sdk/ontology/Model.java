/*
 * Loads one text classifier from files under the classify folder and turns a query into a class
 * index. The query is cleaned, split into words and encoded as a single-row bag-of-words vector
 * over the dictionary. That vector passes through stacked layers, and the largest output column
 * wins. The w and ii lists pair up by position, one weight matrix and one added matrix per layer,
 * and classes maps the winning column to a label.
 */
package io.evrilor.soip.android.sdk.ontology;

import io.evrilor.soip.android.sdk.util.MatrixLoader;
import io.evrilor.soip.android.sdk.util.MatrixMultiplication;
import io.evrilor.soip.android.sdk.util.MatrixUtils;
import io.evrilor.soip.android.sdk.util.ModelUtils;
import io.evrilor.soip.android.sdk.util.SDKUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Model {

    public String name;
    public ArrayList<double[][]> w = new ArrayList<>();
    public ArrayList<double[][]> ii = new ArrayList<>();

    public Map<String,Integer> dictionary;
    public Map<Integer,String> classes = new HashMap<>();

    public Model(String name) {
        this.name = name;
    }

    /**
     * Each layer computes output = ii[i] + output × w[i]. For a 1×3 input and a 3×2 weight the
     * product is 1×2, and ii[i] must have that same shape. ii needs at least as many entries as w;
     * with no weights the input comes back unchanged.
     */
    public double[][] compute(double[][] input) {
        double[][] res,output = input;
        MatrixMultiplication mul = new MatrixMultiplication();
        for(int i=0;i<w.size();i++) {
            double[][] W = getW(i);
            double[][] I = getI(i);
            res = mul.multiplyMatrix(output,W);
            output = mul.addMatrix(I,res);
        }
        return output;
    }

    public String getClass(int index) {
        return this.classes.get(index);
    }

    public Map<Integer, String> getClasses() {
        return classes;
    }

    public Map<String, Integer> getDictionary() {
        return dictionary;
    }

    /**
     * A dictionary word sets its column to 1.0 whatever its count, so repeats add nothing. Words
     * are trimmed before lookup, and unknown words are ignored.
     */
    public double[][] getFeatures(List<String> sentString) {
        double[][] features = MatrixUtils.getMatrix(getDictionary().size());
        for (String word: sentString) {
            Integer indx = getDictionary().get(word.trim());
            if(indx!=null)
                features[0][indx] = 1.0;
        }
        return features;
    }

    public double[][] getI(int i) {
        return this.ii.get(i);
    }

    public int getMaxIndex(double[][] vec) {
        double[] input = vec[0];
        return MatrixUtils.getMaxIndex(input);
    }

    public int getMaxIntent(String query){
        query = SDKUtils.cleanStr(query);
        double[][] vec = getFeatures(ModelUtils.getSplitString(query));
        int intent_id = getMaxIndex(compute(vec));
        return intent_id;
    }


    public String getName() {
        return name;
    }

    public double[][] getW(int i) {
        return this.w.get(i);
    }

    public void init(JSONObject model) throws IOException, JSONException {
        MatrixLoader loader = new MatrixLoader();

        String dict_filename = model.getString("dictionary");
        this.dictionary = ModelUtils.loadDictionary("classify",name,dict_filename);

        // Weight files load in array order, which becomes layer order; without a weight key the
        // model has no layers.
        if(model.has("weight")) {
        JSONArray weight_files = model.getJSONArray("weight");
            for (int i = 0; i < weight_files.length(); i++) {
                String weight_file = weight_files.getString(i);
                this.w.add(loader.getMatrix(SDKUtils.resolveAndReadResource("classify",name,weight_file)));
            }
        }

        if (model.has("identity")) {
            JSONArray identity_files = model.getJSONArray("identity");
            for (int i = 0; i < identity_files.length(); i++) {
                String identity_file = identity_files.getString(i);
                this.ii.add(loader.getMatrix(SDKUtils.resolveAndReadResource("classify",name,identity_file)));
            }
        }


        String classes_indx = model.getString("class_indexes");
        this.classes = ModelUtils.readClassIndexes("classify",name,classes_indx);

    }

}
