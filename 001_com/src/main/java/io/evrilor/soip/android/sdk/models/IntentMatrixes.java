/*
 * Stores two ints, a name and two byte arrays, each with a plain getter and setter. The arrays are
 * kept and returned by reference, without copying.
 */
package io.evrilor.soip.android.sdk.models;

import androidx.annotation.NonNull;

public class IntentMatrixes {

    public int i;
    public int w;
    /**
     * NonNull is only a tooling hint; setName still accepts null without complaint.
     */
    @NonNull public String name;
    public byte[] iData;
    public byte[] wData;

    public int getI() {
        return i;
    }

    public int getW() {
        return w;
    }

    public String getName() {
        return name;
    }

    public byte[] getiData() {
        return iData;
    }

    public byte[] getwData() {
        return wData;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setiData(byte[] iData) {
        this.iData = iData;
    }

    public void setwData(byte[] wData) {
        this.wData = wData;
    }

}
