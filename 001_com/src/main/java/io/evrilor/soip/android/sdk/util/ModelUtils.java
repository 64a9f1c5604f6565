/*
 * Helpers for a text classifier. They parse dictionaries from bytes or resources, split text into
 * words with offsets and n-grams, and encode words as character indexes. They also run one LSTM
 * cell step over NArray vector math using ComponentModels weights, and turn raw output scores into
 * a class probability or an argmax.
 */
package io.evrilor.soip.android.sdk.util;

import com.fasterxml.jackson.core.type.TypeReference;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.tagging.ComponentModels;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelUtils {

    /**
     * Matches either a run of word characters or one character that is not a word character, '^'
     * or whitespace. For example, "Hi, you!" yields "Hi", ",", "you", "!".
     */
    public static Pattern pattern = Pattern.compile("(\\w+)|([^\\w^\\s])");

    /**
     * Expects lines of comma-separated "key:value" pairs, so "a:1, b:2" gives {a=1, b=2}. Keys and
     * values are trimmed, and a repeated key keeps its last value. A pair without ':' throws
     * ArrayIndexOutOfBoundsException, and a non-integer value throws NumberFormatException.
     */
    public static Map<String, Integer> createDictionary(byte[] dictionaryByte) throws IOException {
        Map<String, Integer> dictionary = new HashMap<>();
        ByteArrayInputStream is = new ByteArrayInputStream(dictionaryByte);
        String str;
        // The bytes are decoded with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        while ((str = br.readLine()) != null) {
            String[] items = str.split(",");
            for (String item : items) {
                String[] keyValue = item.split(":");
                dictionary.put(keyValue[0].trim(), Integer.parseInt(keyValue[1].trim()));
            }
        }
        return dictionary;
    }

    public static double[] sigmoid(double[] array) {
        double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++)
            result[i] = 1.0 / (1.0 + Math.exp(-array[i]));
        return result;
    }

    public static double[] tanh(double[] array) {
        double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++)
            result[i] = Math.tanh(array[i]);
        return result;
    }

    /**
     * One LSTM step: each gate is activation(W_i·x + b_i + W_h·h + b_h). The new cell state is
     * c_in*f + i*g and the new hidden state is tanh(c)*o. The result is {cell, hidden} in that
     * order, as Objects that callers cast back to double[]. Gate vector lengths come from the
     * weight row counts.
     */
    public static Object[] forward(double[] x_input, double[] h_input,
                                   double[] c_input, ComponentModels m) {

        double[] i_hidden = sigmoid(NArray.add(NArray.dot((m.W_ii), x_input),
                m.b_ii, NArray.dot((m.W_hi), h_input),
                m.b_hi));
        double[] f_hidden = sigmoid(NArray.add(NArray.dot((m.W_if), x_input),
                m.b_if, NArray.dot((m.W_hf), h_input),
                m.b_hf));
        double[] g_hidden = tanh(NArray.add(NArray.dot((m.W_ig), x_input),
                m.b_ig, NArray.dot((m.W_hg), h_input),
                m.b_hg));
        double[] o_hidden = sigmoid(NArray.add(NArray.dot((m.W_io), x_input),
                m.b_io, NArray.dot((m.W_ho), h_input),
                m.b_ho));
        double[] c_hidden = NArray.add(NArray.multiply(c_input, f_hidden),
                NArray.multiply(i_hidden, g_hidden));
        double[] h_hidden = NArray.multiply(tanh(c_hidden), o_hidden);
        return new Object[]{c_hidden, h_hidden};
    }

    /**
     * Emits every gram of length 1 up to ngram, shortest first, each word prefixed by a space.
     * With ["a","b","c"] and ngram 2 the result is " a", " b", " c", " a b", " b c". An ngram of
     * zero or less gives an empty list.
     */
    public static List<String> generateNGrams(List<String> words, int ngram) {
        List<String> list = new ArrayList<>();

        int wordCount = words.size();
        for (int j = 0; j < ngram; j++) {
            for (int pos = 0; pos < wordCount - j; pos++) {
                String temp = "";
                for (int k = 0; k <= j; k++) {
                    temp += " " + words.get(pos + k);
                }
                list.add(temp);
            }
        }

        return list;
    }

    /**
     * Returns exp(y[c_index]) divided by MatrixUtils.getSum of the exponentiated scores. With
     * y={0, ln 3} the exponentials are {1, 3}, so the numerator for c_index=1 is 3.
     */
    public static double getScore(double[] y, int c_index) {
        double[] result = softMax(y);
        return (Math.exp((double) y[c_index])) / (MatrixUtils.getSum(result));
    }

    /**
     * Splits on single spaces only, so repeated spaces yield empty tokens. A token whose lowercase
     * form still parses as an integer after all 'x' are removed becomes "xxxx": "12x4" becomes
     * "124" and is replaced, while "x" becomes "" and is kept. The tokens then expand into 1- to
     * 4-grams with the same leading-space format as generateNGrams.
     */
    public static List<String> getSplitString(String line) {
        String[] items = line.split(Pattern.quote(" "));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                String i_word = items[i].toLowerCase();
                if (i_word.contains("x")) {
                    String i_clean = i_word.replaceAll("x", "");
                    try {
                        Integer.parseInt(i_clean);
                        items[i] = "xxxx";
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        }
        // The maximum gram length here is fixed at 4.
        for (int j = 0; j < 4; j++) {
            for (int pos = 0; pos < items.length - j; pos++) {
                String temp = "";
                for (int k = 0; k <= j; k++) {
                    temp += " " + items[pos + k];
                }
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * Ties keep the earliest index, and an empty array returns 0.
     */
    public static int get_index_of_max(double[] ar) {
        int index = 0;
        for (int i = 0; i < ar.length; i++) {
            if (ar[i] > ar[index]) {
                index = i;
            }
        }
        return index;
    }


    /**
     * Only exponentiates each score; normalisation happens in getScore.
     */
    public static double[] softMax(double[] c_all_y) {
        double[] result = new double[c_all_y.length];
        for (int i = 0; i < c_all_y.length; i++)
            result[i] = Math.exp((double) c_all_y[i]);
        return result;
    }

    public static Map<String, Integer> loadDictionary(String filePath, String key, String dict) throws IOException {
        return createDictionary(SDKUtils.resolveAndReadResource(filePath, key, dict));
    }

    /**
     * Start offsets are inclusive and end offsets exclusive. "Hi, you" gives Hi [0,2), "," [2,3),
     * you [4,7).
     */
    public static List<WordIndexes> splitWithIndex(String str) {
        Matcher matcher = pattern.matcher(str);
        List<WordIndexes> result = new LinkedList<>();
        while (matcher.find()) {
            WordIndexes mList = new WordIndexes();
            mList.setWord(matcher.group());
            mList.setStart(matcher.start());
            mList.setEnd(matcher.end());
            result.add(mList);
        }
        return result;
    }

    /**
     * Compiles pat on every call. An invalid pattern throws PatternSyntaxException.
     */
    public static List<WordIndexes> splitWithIndex(String pat, String str) {
        Matcher matcher = Pattern.compile(pat).matcher(str);
        List<WordIndexes> result = new LinkedList<>();
        while (matcher.find()) {
            WordIndexes mList = new WordIndexes();
            mList.setWord(matcher.group());
            mList.setStart(matcher.start());
            mList.setEnd(matcher.end());
            result.add(mList);
        }
        return result;
    }

    /**
     * Maps each character to its charDict index, using the index of "~" for unknown characters.
     * charDict must contain "~", or unboxing the null lookup throws NullPointerException.
     */
    public static List<List<Integer>> prepare_car_sequence(List<WordIndexes> wordIndexes, Map<String, Integer> charDict) {
        List<List<Integer>> result = new LinkedList<>();
        int padCharIndex = charDict.get("~"), padWordIndex = padCharIndex;
        int charMax = 20, wordMax = wordIndexes.size();
        int wcounter = 0, countchar = 0;

        for (WordIndexes wordIdx : wordIndexes) {
            String word = wordIdx.word;
            if (wcounter > wordMax) {
                break;
            }
            wcounter++;
            List<Integer> wordch_index = new LinkedList<>();
            countchar = 0;
            // charMax is reset to the word length, so each word's list has exactly one entry per
            // character. With {a:3, ~:0}, the word "ab" gives [3, 0].
            charMax = word.length();
            for (char t : word.toCharArray()) {
                if (countchar > charMax) {break;}
                countchar++;
                Integer k = charDict.get(t + "");
                if (k == null) {
                    k = padCharIndex;
                }
                wordch_index.add(k);
            }
            while (countchar < charMax) {countchar++; wordch_index.add(padCharIndex);}
            result.add(wordch_index);
        }
        while (wcounter < wordMax) {
            wcounter++;
            result.add(Collections.nCopies(padWordIndex, charMax));
        }

        return result;
    }

    /**
     * Deserialises a JSON object through the shared Global.mapper, converting its string keys to
     * Integer.
     */
    public static Map<Integer, String> loadPklR(byte[] dictionaryByte) throws Exception {
        return Global.mapper.readValue(dictionaryByte, new TypeReference<Map<Integer, String>>() {
        });
    }

    /**
     * Same as loadPklR but keeps string keys and reads integer values.
     */
    public static Map<String, Integer> loadPkl(byte[] dictionaryByte) throws Exception {
        return Global.mapper.readValue(dictionaryByte, new TypeReference<Map<String, Integer>>() {
        });
    }

    /**
     * Inverts a JSON object of integer values so each integer maps to its key: {"spam":0,"ham":1}
     * gives {0=spam, 1=ham}. When two keys share a value, the last one iterated wins.
     */
    public static Map<Integer, String> readClassIndexes(String filePath, String key, String dictName) throws IOException {
        Map<Integer, String> map = new HashMap<>();
        byte[] b1 = SDKUtils.resolveAndReadResource(filePath, key, dictName);
        String res = new String(b1);
        JSONObject obj = null;
        try {
            obj = new JSONObject(res);
            Iterator i = obj.keys();
            while (i.hasNext()) {
                String s = (String) i.next();
                map.put(obj.getInt(s), s);
            }
        } catch (JSONException e) {
            // On malformed JSON the trace is printed, and whatever entries were already added are
            // returned, possibly none.
            e.printStackTrace();
        }
        return map;
    }
}
