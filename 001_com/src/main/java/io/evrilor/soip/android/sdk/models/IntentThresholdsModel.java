/*
 * Data shape for a list of intent thresholds nested two levels deep. Each IntentThresholdsBean
 * names an intent, links it to an mssId, and carries a double threshold, an int class number and a
 * list of EntitiesBean entries. Each EntitiesBean has its own name, type, threshold and array of
 * regex strings. All three classes are plain getters and setters with no validation.
 */
package io.evrilor.soip.android.sdk.models;

import java.util.List;

public class IntentThresholdsModel {

    public List<IntentThresholdsBean> intentThresholds;

    public List<IntentThresholdsBean> getIntentThresholds() {
        return intentThresholds;
    }

    public void setIntentThresholds(List<IntentThresholdsBean> intentThresholds) {
        this.intentThresholds = intentThresholds;
    }

    /**
     * Static, so instances can be created without an enclosing IntentThresholdsModel.
     */
    public static class IntentThresholdsBean {
        public String name;
        public String mssId;
        /**
         * Unset numeric fields read as 0.0 and 0, the same as explicit zeros.
         */
        public double threshold;
        public int classNumber;
        public List<EntitiesBean> entities;

        public int getClassNumber() {
            return classNumber;
        }

        public List<EntitiesBean> getEntities() {
            return entities;
        }

        public String getMssId() {
            return mssId;
        }

        public String getName() {
            return name;
        }

        public double getThreshold() {
            return threshold;
        }

        public void setClassNumber(int classNumber) {
            this.classNumber = classNumber;
        }

        public void setEntities(List<EntitiesBean> entities) {
            this.entities = entities;
        }

        public void setMssId(String mssId) {
            this.mssId = mssId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThreshold(double threshold) {
            this.threshold = threshold;
        }

        public static class EntitiesBean {

            public String name;
            public String type;
            public double threshold;
            /**
             * Holds pattern strings that are neither compiled nor checked here. The getter hands
             * back the same array, so edits a caller makes change this object.
             */
            public String[] regexes;

            public String getName() {
                return name;
            }

            public String[] getRegexes() {
                return regexes;
            }

            public double getThreshold() {
                return threshold;
            }

            public String getType() {
                return type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRegexes(String[] regexes) {
                this.regexes = regexes;
            }

            public void setThreshold(double threshold) {
                this.threshold = threshold;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
