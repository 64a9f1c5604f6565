package io.evrilor.soip.android.sdk.extraction.trees;

/**
 * Define the method that enables prediction of a particular intent/entity in the message tree
 */
public interface PredictTree {
    /**
     * Returns the index of the predicted class for the feature vector x.
     */
    public int predict(double[] x);
}
