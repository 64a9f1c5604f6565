/*
 * Turns a split sentence into one raw tag-score vector per word, using a recurrent pass in both
 * directions. Each word's character indexes are run through the character model, and the last
 * hidden vector becomes the word's character summary. That summary is prefixed with the word's
 * embedding, or with the "unk" embedding for unknown words. The joined vectors then go forward
 * through the word model and backward through the reverse model, both starting from zero state.
 * Each position's forward and backward hidden vectors are joined and multiplied by hidden2tagw.
 * car_seq must have at least as many entries as unk_split, in the same order.
 */
package io.evrilor.soip.android.sdk.tagging;

import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.util.NArray;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BiPredictor implements TagPredictor {

    public BiPredictor() {}

    public List<double[]> predictRaw(List<WordIndexes> unk_split, List<List<Integer>> car_seq, WordTaggingModels wordTaggingModels) {

        List<double[]> word_cars = new LinkedList<double[]>();

        // One pass per word: its character vectors go through TagUtils.forward in order, and only
        // the final hidden vector is kept.
        for(List<Integer> sc : car_seq) {

            double[][] cc = new double[sc.size()][];

            for(int cci = 0; cci < sc.size(); cci++) {
                cc[cci] = wordTaggingModels.car_embeddings[sc.get(cci)];
            }
            // When hidden_dim and car_embedding_dim differ, hidden_dim is used, so the width
            // always equals hidden_dim; with 25 and 50 it is 50.
            int carHiddenDim = wordTaggingModels.getCharEmbeddingDim();
            if(wordTaggingModels.getHiddenDim() != wordTaggingModels.getCharEmbeddingDim()) {
                carHiddenDim = wordTaggingModels.getHiddenDim();
            }
            double[] hidden = NArray.zeros(carHiddenDim);
            double[] ct = NArray.zeros(carHiddenDim);
            for(double[] cci : cc) {

                Object[] hidden_ct = TagUtils.forward(cci,hidden,ct,wordTaggingModels.getCharModel());
                // forward returns the cell state first and the hidden vector second, so swapping
                // these casts would mix up the two states.
                ct = (double[])hidden_ct[0];
                hidden = (double[])hidden_ct[1];

            }
            word_cars.add(hidden);
        }

        // The word embedding goes in front of the character summary, so each vector's length is
        // the embedding width plus the character hidden width. word_to_ix must contain "unk", or
        // unboxing the missing index throws.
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
        double[] hidden_rev = NArray.zeros(wordTaggingModels.getHiddenDim());
        double[] ct_rev = NArray.zeros(wordTaggingModels.getHiddenDim());

        List<double[]> raw_goal_scores = new LinkedList<double[]>();

        List<double[]> hidden2tagi = new LinkedList<double[]>();
        List<double[]> hiddenrev2tagi = new LinkedList<double[]>();


        for(double[] word_vec : word_cars) {

            Object[] hidden_ct = TagUtils.forward(word_vec,hidden,ct,wordTaggingModels.getWordModel());
            ct = (double[])hidden_ct[0];
            hidden = (double[])hidden_ct[1];
            hidden2tagi.add(hidden);
        }

        // The backward walk keeps its own state and fills hiddenrev2tagi from the last word to the
        // first, so the list must be reversed before positions line up with hidden2tagi.
        for(int i = word_cars.size() - 1; i >= 0; i--) {
            Object[] hidden_rev_ct = TagUtils.forward(word_cars.get(i),hidden_rev,ct_rev,wordTaggingModels.getRevModel());
            ct_rev = (double[])hidden_rev_ct[0];
            hidden_rev = (double[])hidden_rev_ct[1];
            hiddenrev2tagi.add(hidden_rev);
        }

        Collections.reverse(hiddenrev2tagi);

        // Each word's score is hidden2tagw times [forward hidden, backward hidden] for that word,
        // so hidden2tagw needs twice hidden_dim columns; the result stays unnormalised.
        for(int i = 0; i < word_cars.size(); i++) {
            raw_goal_scores.add(NArray.dot(wordTaggingModels.hidden2tagw,NArray.append(hidden2tagi.get(i),hiddenrev2tagi.get(i))));
        }

        return raw_goal_scores;
    }



}
