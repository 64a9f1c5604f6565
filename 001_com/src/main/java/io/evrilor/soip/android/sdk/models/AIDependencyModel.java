/*
 * Plain data holder that pairs a file name and a model name with a string of that file's JSON
 * content. Each field has a matching getter and setter, and the public fields can also be read or
 * written directly.
 */
package io.evrilor.soip.android.sdk.models;

public class AIDependencyModel {

    public String fileName;
    public String modelName;
    public String fileJSONData;

    public String getFileJSONData() {
        return fileJSONData;
    }

    public String getFileName() {
        return fileName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setFileJSONData(String fileJSONData) {
        this.fileJSONData = fileJSONData;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Wraps each value in single quotes without escaping, so a null field prints as
     * fileName='null' and cannot be told apart from the literal text null.
     */
    @Override
    public String  toString() {
        return  "AIDependencyModel{" +
                "fileName='" + fileName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", fileJSONData='" + fileJSONData + '\'' +
                '}';
    }
}
