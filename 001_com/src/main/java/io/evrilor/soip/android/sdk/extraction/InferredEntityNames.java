/*
 * String constants naming inferred entities; two of the values contain a space.
 */
package io.evrilor.soip.android.sdk.extraction;

public interface InferredEntityNames {
    String PURPOSE = "Purpose";
    String TRAVEL_MODE = "Mode";
    String STATUS = "Status";
    String PRODUCT_TYPE = "Product type";

    String STATUS_TYPE = "Status type";
}
