package io.evrilor.soip.android.sdk.processors;

import io.evrilor.soip.android.sdk.ontology.Model;
import io.evrilor.soip.android.sdk.util.MatrixUtils;
import io.evrilor.soip.android.sdk.util.ModelUtils;

import java.util.List;

/**
 * Runs a classification model over a message's words as a chain of the steps a model's
 * preprocessor list names: featureset (bag of words), matrix_operation (the model's layers),
 * soft_max, getMaxIndex; result() gives the class of the best index.
 */
public class ClassificationModelProcessor {

    public Model model;
    public List<String> words;
    public double[][] values;
    public int maxIndex = -1;

    public ClassificationModelProcessor model(Model model) {
        this.model = model;
        return this;
    }

    public ClassificationModelProcessor splitString(List<String> words) {
        this.words = words;
        return this;
    }

    public ClassificationModelProcessor featureSet() {
        values = model.getFeatures(words);
        return this;
    }

    public ClassificationModelProcessor matrixOperation() {
        values = model.compute(values);
        return this;
    }

    public ClassificationModelProcessor softMax() {
        double[] exp = ModelUtils.softMax(values[0]);
        double sum = MatrixUtils.getSum(exp);
        for (int i = 0; i < exp.length; i++) {
            exp[i] = exp[i] / sum;
        }
        values = new double[][]{exp};
        return this;
    }

    public ClassificationModelProcessor getMaxIndex() {
        maxIndex = model.getMaxIndex(values);
        return this;
    }

    /** The predicted class; the best index is taken here when no getMaxIndex step ran. */
    public String result() {
        if (maxIndex < 0) {
            getMaxIndex();
        }
        return model.getClass(maxIndex);
    }
}
