/*
 * Describes one rejected request field inside StatusErrorResponse: the field name, the value sent
 * and the server's message. Only the message has a getter.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

public class InvalidConstraintInformation {
    @SerializedName("errorMessage")
    public String errorMessage;
    @SerializedName("fieldName")
    public String fieldName;
    @SerializedName("invalidValue")
    public String invalidValue;

    public String getErrorMessage() {
        return errorMessage;
    }
}
