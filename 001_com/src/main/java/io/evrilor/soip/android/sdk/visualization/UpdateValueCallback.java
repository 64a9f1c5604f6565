package io.evrilor.soip.android.sdk.visualization;

/**
 * Implementations receive the new value each time the referenced value changes.
 */
public interface UpdateValueCallback {

    /**
     * Definition of updated value retriever
     * @param newValue currently updated value of that particular reference
     */

    void valueUpdatedWith(String newValue);
}
