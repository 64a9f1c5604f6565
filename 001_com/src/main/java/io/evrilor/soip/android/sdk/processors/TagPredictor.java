/*
 * Contract for tag models: from a sentence's word entries and per-word character indices, return
 * raw score vectors.
 */
package io.evrilor.soip.android.sdk.processors;

import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.ontology.EntityModel;

import java.util.List;

public interface TagPredictor {
    List<double[]> predictRaw(List<WordIndexes> text, List<List<Integer>> wordNerIndices, EntityModel entityModel);
}
