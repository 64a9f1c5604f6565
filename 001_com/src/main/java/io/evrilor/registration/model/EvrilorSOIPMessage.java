/*
 * Plain mutable holder for one message: its sender number, text, identifier, timestamp and SIM
 * slot. It has getters and setters but no JSON mapping annotations, so any Gson use would match
 * the field names as written.
 */
package io.evrilor.registration.model;

public class EvrilorSOIPMessage
{
    public String fromPhoneNumber;
    public String message;
    public String messageId;
    /**
     * This is a primitive, so an unset timestamp reads as 0 rather than null.
     */
    public long msgTimestamp;
    public int simSlot;


    public String getFromPhoneNumber() {
        return fromPhoneNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }
    public int getSimSlot() {
        return simSlot;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }



    public void setFromPhoneNumber(String fromPhoneNumber) {
        this.fromPhoneNumber = fromPhoneNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }
}
