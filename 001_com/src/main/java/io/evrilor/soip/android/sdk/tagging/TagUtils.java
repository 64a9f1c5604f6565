/*
 * Shared pieces of the tagging pipeline: a regex tokenizer that records each token's span,
 * conversion of tokens into lists of character indexes, one step of a gated recurrent cell,
 * element-wise activations, arg-max, a probability helper and JSON loaders for the vocabulary
 * maps. TaggedEntities calls splitWithIndex and then prepare_car_sequence. A predictor then calls
 * forward many times, and TaggedEntities reads each result with get_index_of_max and getScore.
 */
package io.evrilor.soip.android.sdk.tagging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.util.MatrixUtils;
import io.evrilor.soip.android.sdk.util.NArray;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagUtils {

    /**
     * A token is either a run of word characters or a single character that is not a word
     * character, not '^' and not whitespace. For example, "Rs 1,200." gives Rs, 1, ",", 200 and
     * ".".
     */
    public static Pattern pattern = Pattern.compile("(\\w+)|([^\\w^\\s])");

    /**
     * One recurrent step: each of the four gates adds the input and the previous hidden vector,
     * each times its own weights, plus two biases. The new cell state is ct_prev*f + i*g and the
     * new hidden vector is tanh(cell)*o. The column counts of the matrices must match the lengths
     * of input and hidden_prev.
     */
    public static Object[] forward(double[] input, double[] hidden_prev, double[] ct_prev, ComponentModels components) {


        double[] i_t = sigmoid(NArray.add(NArray.dot(components.W_ii, input), components.b_ii, NArray.dot(components.W_hi, hidden_prev), components.b_hi));
        double[] f_t = sigmoid(NArray.add(NArray.dot(components.W_if, input), components.b_if, NArray.dot(components.W_hf, hidden_prev), components.b_hf));
        double[] g_t = tanh(NArray.add(NArray.dot(components.W_ig, input), components.b_ig, NArray.dot(components.W_hg, hidden_prev), components.b_hg));
        double[] o_t = sigmoid(NArray.add(NArray.dot(components.W_io, input), components.b_io, NArray.dot(components.W_ho, hidden_prev), components.b_ho));
        double[] ct_latest = NArray.add(NArray.multiply(ct_prev, f_t), NArray.multiply(i_t, g_t));

        double[] hidden_latest = NArray.multiply(tanh(ct_latest), o_t);


        return new Object[] {ct_latest, hidden_latest};


    }

    /**
     * exp(raw[k]) divided by the sum of exp over all entries, which is the softmax probability of
     * index k; raw {0, ln 3} with k = 1 gives 3/4. Raw values above about 709 make exp infinite
     * and the result NaN.
     */
    public static double getScore(double[] raw_score, int ind_of_max) {
        double[] normalized = softMax(raw_score);
        return Math.exp(raw_score[ind_of_max]) / MatrixUtils.getSum(normalized);
    }

    /**
     * A strict > means ties keep the first index, so {1, 3, 3} gives 1; an empty array gives 0.
     */
    public static int get_index_of_max(double[] vector) {

        int max = 0;

        for(int i = 0; i < vector.length; i++) {
            if(vector[i] > vector[max]) {
                max = i;
            }

        }

        return max;

    }

    /**
     * Parses the bytes as JSON through the shared mapper, so the data must be a JSON object that
     * maps strings to integers.
     */
    public static Map<String,Integer> loadPkl(byte[] data) throws Exception {

        ObjectMapper objectMapper = Global.mapper;
        return objectMapper.readValue(data,new TypeReference<Map<String,Integer>>() {});
    }

    /**
     * Like loadPkl, but Jackson turns the JSON object's string keys into Integer keys.
     */
    public static Map<Integer,String> loadPklR(byte[] data) throws Exception {

        ObjectMapper objectMapper = Global.mapper;
        return objectMapper.readValue(data,new TypeReference<Map<Integer,String>>() {});
    }


    /**
     * Builds one list of character indexes from car_to_ix per token, in token order. car_to_ix
     * must contain "~", or unboxing its index throws.
     */
    public static List<List<Integer>> prepare_car_sequence(List<WordIndexes> unk_split, Map<String,Integer> car_to_ix, int window_size, int max_length) {

        List<List<Integer>> car_seq = new LinkedList<List<Integer>>();


        int tilde_index = car_to_ix.get("~");
        int i = 0;

        int m = unk_split.size();

        for(WordIndexes wordIndexes : unk_split) {

            String word = wordIndexes.word;

            if(i > m) {
                break;
            }

            i++;

            int l = 0;
            List<Integer> word_car_seq = new LinkedList<Integer>();

            // n and window_size both become the token length, so every character is visited and
            // each list has exactly as many entries as its token has characters; "200" gives
            // three.
            int n = window_size = word.length();


            for(char c : word.toCharArray()) {
                if(l > n) {
                    break;
                }

                l += 1;

                // Each character is looked up as a one-character string; a character missing from
                // the vocabulary gets the "~" index.
                Integer charIndex = car_to_ix.get(c + "");
                if(charIndex == null) {
                    charIndex = tilde_index;
                }
                word_car_seq.add(charIndex);
            }

            while(l < n) {
                l += 1;
                word_car_seq.add(tilde_index);
            }
            car_seq.add(word_car_seq);
        }

        while(i < m) {
            i++;
            car_seq.add(Collections.nCopies(tilde_index,window_size));


        }


        return car_seq;

    }

    /**
     * Logistic function applied to each element, written into a new array.
     */
    public static double[] sigmoid(double[] x) {

        double[] retVal = new double[x.length];
        for(int i = 0; i < x.length; i++) {
            retVal[i] = 1/(1 + Math.exp(-x[i]));
        }

        return retVal;

    }

    /**
     * Returns exp of each element without dividing by the sum, so getScore does that division
     * itself.
     */
    public static double[] softMax(double[] x) {
        double[] retVal = new double[x.length];
        for(int i = 0; i < x.length; i++) {
            retVal[i] = Math.exp(x[i]);
        }
        return retVal;
    }

    public static double[] tanh(double[] x) {
        double[] retVal = new double[x.length];
        for(int i = 0; i < x.length; i++) {
            retVal[i] = Math.tanh(x[i]);
        }
        return retVal;
    }

    public static double[] dsigmoid(double[] y) {
        return y;
    }

    public static double[] dtanh(double[] y) {
        return y;
    }

    /**
     * Tokens come in text order with an inclusive start and an exclusive end, so
     * text.substring(start, end) gives the token back; empty text gives an empty list.
     */
    public static List<WordIndexes> splitWithIndex(String text) {

        Matcher matcher = pattern.matcher(text);

        List<WordIndexes> indexList = new LinkedList<WordIndexes>();

        while(matcher.find()) {
            WordIndexes wordIndexes = new WordIndexes();
            wordIndexes.word = matcher.group();
            wordIndexes.start = matcher.start();
            wordIndexes.end = matcher.end();
            indexList.add(wordIndexes);
        }

        return indexList;
    }
}
