/*
 * Scores tags for each word of a sentence in three passes. A character model folds each word's
 * character embeddings into one hidden vector, and that vector is appended to the word's own
 * embedding. A word-level model run over the sentence then turns each combined vector into tag
 * scores. Hidden state carries from word to word, so each word's scores depend on the words before
 * it.
 */
package io.evrilor.soip.android.sdk.processors;

import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.ontology.EntityModel;
import io.evrilor.soip.android.sdk.tagging.ComponentModels;
import io.evrilor.soip.android.sdk.util.ModelUtils;
import io.evrilor.soip.android.sdk.util.NArray;

import java.util.LinkedList;
import java.util.List;

/**
 * Tag predictor for the 'uni' model type
 */
public class UniPredictor implements TagPredictor {
    @Override
    public List<double[]> predictRaw(List<WordIndexes> text,
                                     List<List<Integer>> wordNerIndices,
                                     final EntityModel entityModel) {
        // Get character LSTM embedding
        List<double[]> entityList = new LinkedList<>();
        // One entry per word of wordNerIndices, in order; the loop over text below indexes this
        // list by the same position, so both lists must line up.
        for(final List<Integer> word: wordNerIndices){
            double[][] str_ent_val = new double[word.size()][];
            for(int i = 0; i<word.size(); i++){
                str_ent_val[i] = entityModel.car_embeddings[word.get(i)];
            }
            double[] hs;
            if(entityModel.getHiddenDim() == entityModel.getCharEmbeddingDim())
                hs = NArray.zeros(entityModel.getCharEmbeddingDim());
            else
                hs = NArray.zeros(entityModel.getHiddenDim());
            double[] cs = NArray.zeros(hs.length);
            Object[] net = null;
            // Cell and hidden state are fed back each step (net[0] is the cell, net[1] the
            // hidden); only the final hidden vector is kept for the word.
            for(final double[] streq: str_ent_val){
                net = ModelUtils.forward(streq, hs, cs, entityModel.getCharModel());
                cs = (double[]) net[0];
                hs = (double[]) net[1];
            }
            entityList.add(hs);
        }

        //Combining Character embedding & word vectors
        for(int i = 0; i<text.size(); i++){
            String word = text.get(i).word;
            double[][] word_embeddings = entityModel.word_embeddings;

            // Words missing from the vocabulary use the "unk" row, which must exist in word_to_ix;
            // the word embedding comes first in the concatenation.
            if(entityModel.word_to_ix.containsKey(word)) {
                entityList.set(i, (NArray.append(word_embeddings[entityModel.word_to_ix.get(word)],
                        entityList.get(i))));
            }
            else {
                entityList.set(i, NArray.append(word_embeddings[entityModel.word_to_ix.get("unk")],
                        entityList.get(i)));
            }
        }

        double[] nc = NArray.zeros(entityModel.getHiddenDim()); //context vector
        double[] nh = NArray.zeros(entityModel.getHiddenDim()); //hidden vector
        final List<double[]> values = new LinkedList<>();
        // nc and nh are declared outside this loop, so state flows across words; each listed word
        // model is given the same combined vector in turn.
        for(final double[] item:entityList){
            Object[] net = null;
            for(ComponentModels lstm : entityModel.getWordModelList()){
                net = ModelUtils.forward(item, nh, nc, lstm);
                nc = (double[]) net[0];
                nh = (double[]) net[1];
            }
            // Scores come from hidden2tagw applied to the hidden vector left by the last word
            // model.
            values.add(ModelUtils.sigmoid(NArray.dot(entityModel.hidden2tagw, nh)));
        }
        return values;
    }
}
