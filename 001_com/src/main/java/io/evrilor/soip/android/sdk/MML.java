package io.evrilor.soip.android.sdk;

import java.util.Map;

/**
 * The Message Meta Layer<br>
 * <b>Note</b>: This interface represents one sub-part of the result of the SDK's Message classification process as explained in {@link StructuredMessage}
 */
public interface MML {
    /**
     * Returns the category of this SMS
     *
     * @return the category code
     */
    public abstract String getCategory();

    /**
     * Returns the sub-category of this SMS
     *
     * @return the sub-category code
     */
    public abstract String getSubCategory();

    /**
     * Returns the MSSID associated with this SMS if available
     *
     * @return the MSSID, returns null if there is no associated MSSID available
     */
    public abstract String getMssid();

    /**
     * Returns the map of entity type to entity value
     *
     * @return map of entity type to entity value
     */
    public abstract Map<String, String> entities();
}
