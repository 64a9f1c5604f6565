package io.evrilor.soip.android.sdk.models;

/**
 * One entry of model_info.json: the model's name, its kind ("entity" or a classification type)
 * and the class name its classification result is stored under.
 */
public class ModelInfo {

    public String name;
    public String type;
    public String className;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }
}
