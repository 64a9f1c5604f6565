package io.evrilor.soip.android.sdk.models;

import java.util.List;

/**
 * One entity of a card (read from the card definitions): its name, the regex group name that
 * captures it, its kind ("regex", "inferred", ...), whether it is a core entity, its threshold and
 * the patterns a value must match.
 */
public class EntityData {

    public String name;
    public String groupName;
    public String type;
    public boolean core;
    public double threshold;
    public List<String> regexes;
    public List<String> validate;

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getType() {
        return type;
    }

    public boolean isCore() {
        return core;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public List<String> getRegexes() {
        return regexes;
    }

    public List<String> getValidate() {
        return validate;
    }
}
