/*
 * Maps one entry of the list returned by APIService.receiveDataMessages. Short JSON keys such as
 * id, ts and from are renamed onto descriptive fields, which are exposed through getters and
 * setters.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @SerializedName("type")
    public String messageType;
    @SerializedName("id")
    public String messageId;
    /**
     * This is a primitive long, so a missing ts key leaves 0 rather than null.
     */
    @SerializedName("ts")
    public long timestamp;
    @SerializedName("from")
    public String fromPhoneNumber;
    @SerializedName("message")
    public String messageContent;
    /**
     * These four fields are declared as Object, so Gson fills them with its generic tree types: a
     * JSON object becomes a map, an array becomes a list and any number becomes a Double. Readers
     * must cast to those types, and an absent key leaves null.
     */
    @SerializedName("mml")
    public Object mml;
    @SerializedName("cardMSS")
    public Object cardMSS;
    @SerializedName("notificationMSS")
    public Object notificationMSS;
    @SerializedName("inboxMSS")
    public Object inboxMSS;

    public Object getCardMSS() {
        return cardMSS;
    }

    public String getFromPhoneNumber() {
        return fromPhoneNumber;
    }

    public Object getInboxMSS() {
        return inboxMSS;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public Object getMml() {
        return mml;
    }

    public Object getNotificationMSS() {
        return notificationMSS;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCardMSS(Object cardMSS) {
        this.cardMSS = cardMSS;
    }

    public void setFromPhoneNumber(String fromPhoneNumber) {
        this.fromPhoneNumber = fromPhoneNumber;
    }

    public void setInboxMSS(Object inboxMSS) {
        this.inboxMSS = inboxMSS;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMml(Object mml) {
        this.mml = mml;
    }

    public void setNotificationMSS(Object notificationMSS) {
        this.notificationMSS = notificationMSS;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
