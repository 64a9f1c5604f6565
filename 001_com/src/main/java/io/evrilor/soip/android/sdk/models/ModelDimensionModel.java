/*
 * Describes dimension settings for each model: a list of ModelDimensionsBean entries, each with a
 * name, an epoch count, nested dictionary parameters and a list of integer lists for the layer
 * dimensions. getLayerDimensions turns the stored nested lists into a jagged Integer array each
 * time it is called. Everything else is plain getters and setters.
 */
package io.evrilor.soip.android.sdk.models;

import java.util.List;

public class ModelDimensionModel {

    public List<ModelDimensionsBean> modelDimensions;

    public List<ModelDimensionsBean> getModelDimensions() {
        return modelDimensions;
    }

    public void setModelDimensions(List<ModelDimensionsBean> modelDimensions) {
        this.modelDimensions = modelDimensions;
    }

    public static class ModelDimensionsBean {

        public String name;
        public int epochs;
        public DictionaryParametersBean dictionaryParameters;

        /**
         * Each inner list becomes one row of the array from getLayerDimensions, and rows may
         * differ in length.
         */
        public List<List<Integer>> layerDimensions;

        public DictionaryParametersBean getDictionaryParameters() {
            return dictionaryParameters;
        }

        public int getEpochs() {
            return epochs;
        }

        public Integer[][] getLayerDimensions() {
            // Builds a fresh array on every call, so changes to the result do not reach the stored
            // lists. For [[300,128],[128,10]] it returns an Integer[2][] with two rows of length
            // 2. A null outer or inner list throws NullPointerException, and an empty list gives a
            // zero-length array.
            Integer[][] objArray = new Integer[layerDimensions.size()][];
            for (int i=0;i<layerDimensions.size();i++){
                List<Integer> ar = layerDimensions.get(i);
                // Passing a presized array lets toArray fill it in place. Null elements stay null
                // because the array holds Integer objects.
                objArray[i] = (ar.toArray(new Integer[ar.size()]));
            }

            return objArray;
        }

        public String getName() {
            return name;
        }

        public void setDictionaryParameters(DictionaryParametersBean dictionaryParameters) {
            this.dictionaryParameters = dictionaryParameters;
        }

        public void setEpochs(int epochs) {
            this.epochs = epochs;
        }

        public void setLayerDimensions(List<List<Integer>> layerDimensions) {
            this.layerDimensions = layerDimensions;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Holds a double sdiThreshold and two ints, leafThreshold and dimension, all zero when
         * never set.
         */
        public static class DictionaryParametersBean {

            public double sdiThreshold;
            public int leafThreshold;
            public int dimension;

            public int getDimension() {
                return dimension;
            }

            public double getSdiThreshold() {
                return sdiThreshold;
            }

            public int getLeafThreshold() {
                return leafThreshold;
            }

            public void setDimension(int dimension) {
                this.dimension = dimension;
            }

            public void setSdiThreshold(double sdiThreshold) {
                this.sdiThreshold = sdiThreshold;
            }

            public void setLeafThreshold(int leafThreshold) {
                this.leafThreshold = leafThreshold;
            }
        }
    }
}
