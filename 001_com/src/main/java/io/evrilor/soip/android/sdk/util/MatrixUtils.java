/*
 * Helpers for single-row rating vectors: they create a zero row, find the index of the highest
 * entry and total the positive entries.
 */
package io.evrilor.soip.android.sdk.util;

public class MatrixUtils {

    public static double[][] getMatrix(int length) {
        double[][] local_rating_vector = new double[1][length];

        for (int i = 0; i < length; i++) {
            local_rating_vector[0][i] = 0.0;
        }
        return local_rating_vector;
    }

    /**
     * Starting from 0.0 with >= lets ties go to the later index, so [0.2, 0.5, 0.5] gives 2; an
     * all-negative vector gives 0.
     */
    public static int getMaxIndex(double[] rating_vector) {
        double maxRating = 0.0;
        int maxIndex = 0;
        for (int i = 0; i < rating_vector.length; i++) {
            if (rating_vector[i] >= maxRating) {
                maxRating = rating_vector[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    public static double getSum(double[] value) {
        double len = 0.0;
        for (int i = 0; i < value.length; i++)
        {
            // Negatives are skipped, so [1, -2, 3] sums to 4.
            if(value[i]>0.0)
                len += value[i];
        }
        return len;
    }

}
