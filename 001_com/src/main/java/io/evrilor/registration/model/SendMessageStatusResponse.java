/*
 * Maps the reply to APIService.sendMessageStatus: a status and message string plus delivered and
 * read timestamps, taken from snake_case keys.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

public class SendMessageStatusResponse
{
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    /**
     * Both timestamps are primitive longs, so a reply that omits one yields 0, which cannot be
     * told apart from a real zero.
     */
    @SerializedName("delivered_timestamp")
    public long deliveredTimestamp;
    @SerializedName("read_timestamp")
    public long readTimestamp;

    public long getDeliveredTimestamp() {
        return deliveredTimestamp;
    }

    public String getMessage() {
        return message;
    }

    public long getReadTimestamp() {
        return readTimestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setDeliveredTimestamp(long deliveredTimestamp) {
        this.deliveredTimestamp = deliveredTimestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReadTimestamp(long readTimestamp) {
        this.readTimestamp = readTimestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
