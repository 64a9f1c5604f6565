package com.calrorix.sdk.yellow.entry;

/**
 * One yellow-page lookup: the number, its kind (dataType), the operation, the call duration,
 * the message body and SIM slot, and whether the lookup may go online.
 */
public class RequestData {
    public String number;
    public int dataType;
    public int operationType;
    public int duration;
    public String msgBody;
    /**
     * -1 means no SIM slot was given.
     */
    public int slotIndex = -1;
    public boolean accessNetwork;
    public boolean fromInCallUI;

    /**
     * operationType, duration, msgBody and fromInCallUI stay 0, null or false unless their public
     * fields are set.
     */
    public RequestData(String number, int dataType, boolean accessNetwork) {
        this.number = number;
        this.dataType = dataType;
        this.accessNetwork = accessNetwork;
    }

    public String getNumber() {
        return number;
    }

    public int getDataType() {
        return dataType;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getDuration() {
        return duration;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public boolean isAccessNetwork() {
        return accessNetwork;
    }

    public boolean isFromInCallUI() {
        return fromInCallUI;
    }

    @Override
    public String toString() {
        // The message body, slot, operation and duration are left out.
        return "RequestData{" + number + ", type=" + dataType + ", net=" + accessNetwork + "}";
    }
}
