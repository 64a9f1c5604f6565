package io.evrilor.soip.android.sdk.models;

/**
 * A word or character dictionary stored in the SDK database: its name and contents.
 */
public class Dictionary {

    public String name;
    public byte[] data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
