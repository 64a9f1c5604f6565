/*
 * Holds one named intent classifier as a small three-layer network and scores token lists against
 * it. init loads the word-to-column dictionary and the weight and bias matrices keyed by the model
 * name. getMaxIntent then turns tokens into a binary input row, pushes it through the layers and
 * picks the highest column. That result may be rejected against a threshold chosen by the model
 * name. Subclasses supply the name and a static, lazily built instance, and the static minScore is
 * shared by every model.
 */
package io.evrilor.soip.android.sdk.aidata;

import android.content.Context;
import android.util.Pair;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.SdkResource;
import io.evrilor.soip.android.sdk.cache.DictionaryCache;
import io.evrilor.soip.android.sdk.database.MatrixesDAO;
import io.evrilor.soip.android.sdk.impl.CardMappings;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.tagging.TagUtils;
import io.evrilor.soip.android.sdk.util.MatrixLoader;
import io.evrilor.soip.android.sdk.util.MatrixMultiplication;
import io.evrilor.soip.android.sdk.util.MatrixUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseModelDef implements SdkResource {
    public String name;
    public Integer[] matrixWidth;
    public Map<String, Integer> dictionary;
    /**
     * Weight matrices per layer, in the order init reads them; getMaxIntent reads indices 0 to 2.
     */
    public ArrayList<double[][]> w = new ArrayList<>();
    /**
     * Bias matrices added after each weight product, parallel to w.
     */
    public ArrayList<double[][]> ii = new ArrayList<>();
    /**
     * Shared by all subclasses; it starts at 1 and is only ever lowered, by getMaxIntent, when a
     * caller passes the expected intent.
     */
    public static double minScore = 1;

    public BaseModelDef(String name,Integer[] matrixs){
        this.name = name;
        this.matrixWidth = matrixs;
    }
    public Map<String, Integer> getDictionary(){
        return dictionary;
    }

    public double[][] getI(int i){
        return ii.get(i);
    }

    public double[][] getW(int i){
        return w.get(i);
    }

    /**
     * free is optional: its first value is the expected intent index, used only to track minScore.
     * Returns the winning column index, or -1 when a positive threshold rejects the score.
     */
    public int getMaxIntent(List<String> tokens,int ... free){
        LogUtility.d("base_model","Dictionary size for "+name+"= >"+getDictionary().size());
        double[][] inputTensor = MatrixUtils.getMatrix(getDictionary().size());
        // Binary bag of words: a token matching a dictionary key after trimming sets its column to
        // 1.0, repeats set it again, and unknown tokens are skipped. For example, tokens "pay" and
        // " due" with pay mapped to 4 and due to 9 set columns 4 and 9.
        for(String token : tokens){
            Integer index = getDictionary().get(token.trim());
            if(index != null){
                inputTensor[0][index] = 1.0;
            }
        }

        double[][] temp;
        MatrixMultiplication mm=new MatrixMultiplication();
        // Three fixed layers, each computing input × W(i) + I(i); w and ii must each hold at least
        // three matrices, or get throws IndexOutOfBoundsException.
        for(int i=0;i<3;i++){
            double[][] wMat=getW(i);
            temp=mm.multiplyMatrix(inputTensor,wMat);
            inputTensor=mm.addMatrix(getI(i),temp);
        }
        int index=MatrixUtils.getMaxIndex(inputTensor[0]);

        // Stays 0.0 for names that are neither generic nor contain "inferred", so such models
        // never reject a result.
        Double intentThreshold = 0.0;
        if(IntentNames.GENERIC.equalsIgnoreCase(name)){
            // The per-index mapping is tried first, then the SDK-wide intent threshold when no
            // mapping exists.
            intentThreshold = CardMappings.getThresholdIntentForSubCategory(index);
            if(intentThreshold == null){
                intentThreshold = DefaultSDK.instance().getIntentThreshold();
            }
        }else {
            String intentName = this.name;
            if(intentName != null && intentName.contains("inferred")){
                // Inferred models look up their threshold by the full model name, falling back to
                // the SDK-wide inferred threshold.
                intentThreshold = CardMappings.getInferredThresholdForSubCategories(intentName);
                if(intentThreshold == null){
                    intentThreshold = DefaultSDK.instance().getInferredThreshold();
                }
                String category = null;
                String[] splitNames = intentName.split("-");
                if(splitNames.length>1) {
                    if (splitNames[1].indexOf("_") > -1){
                        String[] _splitNames = splitNames[1].split("_");
                        if(_splitNames.length>1) {
                            category= _splitNames[1];
                        }else{
                            category= _splitNames[0];
                        }
                    }else {
                        category = splitNames[1];
                    }
                }else {
                    category = splitNames[0];
                }
            }
        }

        /* - reject the result if the calculated score is below the threshold
         * - check if the calculated intent is same as that of actual intent
         * - if yes then mark this calculated value as minScore when it is lower
         * */
        if(intentThreshold> 0 ) {
            double score = TagUtils.getScore(inputTensor[0],index);
            // For example, threshold 0.6 with score 0.45 returns -1, while score 0.7 passes.
            if(score < intentThreshold){
                return -1;
            }
            if (free != null && free.length > 0) {
                int actualIntent = free[0];
                if(score<minScore && index==actualIntent){
                    minScore = score;
                }
            }
        }
        return index;
    }

    @Override
    public void init(Context context) throws InitializationException {
        try{
            MatrixesDAO matrixesDAO = MatrixesDAO.getInstance();
            // Only loaded when unset, so subclasses that assign a shared dictionary before calling
            // super.init keep it.
            if(dictionary == null){
                dictionary = DictionaryCache.getInstance().getIntentDictionary(name);
            }

            Pair<List<byte[]>, List<byte[]>> pair = matrixesDAO.getMatrixes(name);
            // With no stored matrices, w and ii stay empty and init still returns normally.
            if(pair == null){
                return;
            }
            LogUtility.d("auto", "Matrix: "+ name);
            MatrixLoader matrixLoader = new MatrixLoader();
            // pair.first feeds the weights and pair.second the biases. Calling init again appends
            // more matrices, while getMaxIntent reads only the first three of each.
            for (byte[] weights : pair.first) {
                w.add(matrixLoader.getMatrix(weights));
            }
            for (byte[] biases : pair.second) {
                ii.add(matrixLoader.getMatrix(biases));
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new InitializationException(e.getMessage());
        }
    }

    @Override
    public void destroy() {
        // Empties the map in place; the weight and bias lists are left as they are.
        if(dictionary != null){
            dictionary.clear();
        }
    }
}
