/*
 * Maps an error body that carries a status, a message and a list of per-field violations, each an
 * InvalidConstraintInformation.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusErrorResponse {
    @SerializedName("status")
    public String status;

    /**
     * Stays null when the JSON has no invalidConstraintInformation key.
     */
    @SerializedName("invalidConstraintInformation")
    public List<InvalidConstraintInformation> invalidConstraintInformation;
    @SerializedName("message")
    public String message;

    public List<InvalidConstraintInformation> getInvalidConstraintInformation() {
        return invalidConstraintInformation;
    }

    public String getMessage() {
        return message;
    }
}
