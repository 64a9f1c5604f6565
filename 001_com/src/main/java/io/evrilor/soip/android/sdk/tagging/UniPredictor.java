/*
 * Scores each word with a single forward recurrent pass. Each word's character indexes go through
 * the character model, and the final hidden vector is prefixed with the word's embedding or the
 * "unk" embedding. The joined vectors are fed in order through the word model, starting from zero
 * state. After each step the hidden vector is multiplied by hidden2tagw and passed through a
 * sigmoid, so every score lies between 0 and 1 on its own.
 */
package io.evrilor.soip.android.sdk.tagging;

import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.util.NArray;

import java.util.LinkedList;
import java.util.List;

public class UniPredictor implements TagPredictor {


    public List<double[]> predictRaw(List<WordIndexes> unk_split, List<List<Integer>> car_seq, WordTaggingModels wordTaggingModels) {

        List<double[]> word_cars = new LinkedList<double[]>();

        for(List<Integer> sc : car_seq) {

            double[][] cc = new double[sc.size()][];

            for(int cci = 0; cci < sc.size(); cci++) {
                cc[cci] = wordTaggingModels.car_embeddings[sc.get(cci)];
            }
            int carHiddenDim = wordTaggingModels.getCharEmbeddingDim();
            if(wordTaggingModels.getHiddenDim() != wordTaggingModels.getCharEmbeddingDim()) {
                carHiddenDim = wordTaggingModels.getHiddenDim();
            }
            double[] hidden = NArray.zeros(carHiddenDim);
            double[] ct = NArray.zeros(carHiddenDim);
            for(double[] cci : cc) {

                Object[] hidden_ct = TagUtils.forward(cci,hidden,ct,wordTaggingModels.getCharModel());
                ct = (double[])hidden_ct[0];
                hidden = (double[])hidden_ct[1];

            }
            word_cars.add(hidden);
        }

        // car_seq must have at least as many entries as unk_split, because the character summaries
        // are replaced in place by position.
        for(int i = 0; i < unk_split.size(); i++) {
            double[][] word_embeds = wordTaggingModels.word_embeddings;
            String word = unk_split.get(i).word;
            if(wordTaggingModels.word_to_ix.containsKey(word)) {
                word_cars.set(i,NArray.append(word_embeds[wordTaggingModels.word_to_ix.get(word)],word_cars.get(i)));
            } else {
                word_cars.set(i,NArray.append(word_embeds[wordTaggingModels.word_to_ix.get("unk")],word_cars.get(i)));
            }
        }
        double[] hidden = NArray.zeros(wordTaggingModels.getHiddenDim());
        double[] ct = NArray.zeros(wordTaggingModels.getHiddenDim());
        List<double[]> raw_goal_scores = new LinkedList<double[]>();

        // State carries from word to word, so a word's score depends on it and on earlier words,
        // but never on later ones.
        for(double[] word_vec : word_cars) {

            Object[] hidden_ct = TagUtils.forward(word_vec,hidden,ct,wordTaggingModels.getWordModel());
            ct = (double[])hidden_ct[0];
            hidden = (double[])hidden_ct[1];
            raw_goal_scores.add(TagUtils.sigmoid(NArray.dot(wordTaggingModels.hidden2tagw,hidden)));
        }

        return raw_goal_scores;
    }


}
