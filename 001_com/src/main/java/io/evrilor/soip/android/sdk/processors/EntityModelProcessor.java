package io.evrilor.soip.android.sdk.processors;

import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.impl.CardMappings;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.ontology.EntityModel;
import io.evrilor.soip.android.sdk.util.MatrixUtils;
import io.evrilor.soip.android.sdk.util.ModelUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tags the words of a message with an entity model and joins runs of words with the same tag into
 * entity values: message, model, card and words are given, then carSequence, tagScore, softmax
 * and result run the steps. A tag maps to an entity of the card through its group name; a run
 * whose best score is under the entity's threshold is dropped, and the first run of each entity
 * is kept.
 */
public class EntityModelProcessor {

    public String message;
    public EntityModel model;
    public String card;
    public List<WordIndexes> wordIndexes;
    public List<List<Integer>> carSequence;
    public List<double[]> scores;

    public EntityModelProcessor message(String message) {
        this.message = message;
        return this;
    }

    public EntityModelProcessor model(EntityModel model) {
        this.model = model;
        return this;
    }

    public EntityModelProcessor card(String card) {
        this.card = card;
        return this;
    }

    public EntityModelProcessor wordIndex(List<WordIndexes> wordIndexes) {
        this.wordIndexes = wordIndexes;
        return this;
    }

    public EntityModelProcessor carSequence() {
        carSequence = ModelUtils.prepare_car_sequence(wordIndexes, model.car_to_ix);
        return this;
    }

    public EntityModelProcessor tagScore() {
        scores = new UniPredictor().predictRaw(wordIndexes, carSequence, model);
        return this;
    }

    public EntityModelProcessor softmax(boolean apply) {
        if (apply) {
            for (int i = 0; i < scores.size(); i++) {
                double[] exp = ModelUtils.softMax(scores.get(i));
                double sum = MatrixUtils.getSum(exp);
                for (int j = 0; j < exp.length; j++) {
                    exp[j] = exp[j] / sum;
                }
                scores.set(i, exp);
            }
        }
        return this;
    }

    public Map<String, String> result() {
        Map<String, String> entities = new LinkedHashMap<>();
        String runName = null;
        int runStart = -1, runEnd = -1;
        double runScore = 0;
        for (int i = 0; i <= scores.size(); i++) {
            String name = null;
            double score = 0;
            if (i < scores.size()) {
                int best = ModelUtils.get_index_of_max(scores.get(i));
                String tag = model.ix_to_tag.get(best);
                if (tag != null && !"o".equalsIgnoreCase(tag)) {
                    EntityData data = TemplateEntityCache.getInstance().getEntityInfoByGrName(tag, card);
                    name = data != null ? data.getName() : tag.replace("00000", " ");
                    score = scores.get(i)[best];
                }
            }
            if (name != null && name.equals(runName)) {
                runEnd = wordIndexes.get(i).getEnd();
                runScore = Math.max(runScore, score);
                continue;
            }
            if (runName != null && !entities.containsKey(runName) && runScore >= threshold(runName)) {
                entities.put(runName, message.substring(runStart, runEnd));
            }
            runName = name;
            if (name != null) {
                runStart = wordIndexes.get(i).getStart();
                runEnd = wordIndexes.get(i).getEnd();
                runScore = score;
            }
        }
        return entities;
    }

    private double threshold(String entityName) {
        Double threshold = CardMappings.getEntityThreshold(card, entityName);
        return threshold != null ? threshold : DefaultSDK.instance().getEntityThreshold();
    }
}
