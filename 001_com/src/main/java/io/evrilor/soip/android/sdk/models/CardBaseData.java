/*
 * Describes one card entry: category, subcategory, type and card strings, an int core value, a
 * double threshold, a regex string, an mssId, and lists of EntityData and model name strings. Each
 * field has a getter and setter, and the public fields can also be used directly.
 */
package io.evrilor.soip.android.sdk.models;

import java.util.List;

public class CardBaseData {

    public String card;
    public String category;
    /**
     * Defaults to 0, and threshold to 0.0, when never set, so an unset value reads the same as an
     * explicit zero.
     */
    public int core;
    public String subcategory;
    public String type;
    /**
     * The getter and setter pass this list by reference, so changes a caller makes to it show up
     * in this object; models behaves the same way.
     */
    public List<EntityData> entities;
    public List<String> models;
    public String mssId;
    public double threshold;
    /**
     * Kept only as text; nothing in this class compiles or checks the pattern, so an invalid regex
     * shows up only where it is later used.
     */
    public String regex;

    public String getCard() {
        return card;
    }

    public String getCategory() {
        return category;
    }

    public int getCore() {
        return core;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getType() {
        return type;
    }

    public List<EntityData> getEntities() {
        return entities;
    }

    public List<String> getModels() {
        return models;
    }

    public String getMssId() {
        return mssId;
    }

    public double getThreshold() {
        return threshold;
    }

    public String getRegex() {
        return regex;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCore(int core) {
        this.core = core;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEntities(List<EntityData> entities) {
        this.entities = entities;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public void setMssId(String mssId) {
        this.mssId = mssId;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

}
