/*
 * Dense vector and matrix helpers on double arrays, used by ModelUtils.forward. Element-wise
 * operations size the result from the first argument. A shorter later argument throws
 * ArrayIndexOutOfBoundsException, and extra entries in a longer one are ignored.
 */
package io.evrilor.soip.android.sdk.util;

public class NArray {

    public static double[] zeros(int size) {
        return new double[size];
    }

    public static double[] add(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++)
            result[i] = a[i] + b[i];
        return result;
    }

    /**
     * Sums four vectors in one pass; this is the gate pre-activation W·x + b + W·h + b.
     */
    public static double[] add(double[] a, double[] b, double[] c, double[] d) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++)
            result[i] = a[i] + b[i] + c[i] + d[i];
        return result;
    }

    public static double[] multiply(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++)
            result[i] = a[i] * b[i];
        return result;
    }

    /**
     * Element-wise matrix sum whose shape is taken from a.
     */
    public static double[][] add(double[][] a, double[][] b) {
        double[][] result = new double[a.length][a[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b[0].length; j++)
                for (int k = 0; k < a[0].length; k++)
                    result[i][j] = a[i][j] + b[i][j];
        return result;
    }

    public static double[] append(double[] X, double[] Y) {
        double[] result = new double[X.length + Y.length];
        for (int i = 0; i < X.length; i++)
            result[i] = X[i];
        for (int i = 0; i < Y.length; i++)
            result[X.length + i] = Y[i];
        return result;
    }

    public static double[] subCopy(double[] a, int from, int to) {
        // Copies indexes from (inclusive) up to min(to, length) (exclusive). Length 5 with from 2
        // and to 10 gives 3 elements. A from value past the end gives a negative size and throws
        // NegativeArraySizeException.
        int l = Math.min(to, a.length) - from;
        double[] result = new double[l];
        for (int i = from; i < from + l; i++)
            result[i - from] = a[i];
        return result;
    }

    public static double[][] subCopy(double[][] x, int from, int to) {
        int a = x.length, b = x[0].length;
        double[][] result = new double[Math.min(to, a) - from][b];
        // Rows are assigned by reference, so the slice shares row arrays with x.
        for (int i = from; i < from + result.length; i++)
            result[i - from] = x[i];
        return result;
    }

    /**
     * Standard matrix product; a's column count must equal b's row count.
     */
    public static double[][] multiply(double[][] a, double[][] b) {
        int a_r = a.length, a_c = a[0].length, b_c = b[0].length;
        double[][] res = new double[a_r][b_c];
        for (int i = 0; i < a_r; i++)
            for (int j = 0; j < b_c; j++) {
                res[i][j] = 0;
                for (int k = 0; k < a_c; k++)
                    res[i][j] += a[i][k] * b[k][j];
            }
        return res;
    }

    public static double[] dot(double[][] a, double[] v) {
        // Uses only min(columns, v.length) terms, so the shorter side bounds the sum:
        // [[1,2,3]]·[4,5] = 1*4 + 2*5 = 14.
        int a_r = a.length, a_c = Math.min(a[0].length, v.length);
        double[] res = new double[a_r];
        for (int i = 0; i < a_r; i++) {
            res[i] = 0;
            for (int j = 0; j < a_c; j++) {
                res[i] += a[i][j] * v[j];
            }
        }
        return res;
    }
}
