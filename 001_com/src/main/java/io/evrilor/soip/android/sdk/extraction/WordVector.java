/*
 * Holds one word's context: neighbour words and their dictionary numbers in parallel arrays.
 */
package io.evrilor.soip.android.sdk.extraction;

public class WordVector {

    public double vec[];
    public String nwords[];


    /**
     * Both arrays hold 2 × numNeighbours slots, left neighbours first and the farthest first.
     */
    public WordVector(int numNeighbours) {
        vec = new double[2 * numNeighbours];
        nwords = new String[2 * numNeighbours];
    }

    public String[] getNwords() {
        return nwords;
    }

    public double[] getVec() {
        return vec;
    }

    @Override
    public String toString() {
        return "WordVector [vec=" + vec + ", nwords="
                + nwords + "]";
    }
}
