/*
 * Contract for turning split words and their character indexes into one raw tag-score vector per
 * word; UniPredictor and BiPredictor implement it.
 */
package io.evrilor.soip.android.sdk.tagging;

import io.evrilor.soip.android.sdk.models.WordIndexes;

import java.util.List;

public interface TagPredictor {

    List<double[]> predictRaw(List<WordIndexes> unk_split, List<List<Integer>> car_seq, WordTaggingModels wordTaggingModels);


}
