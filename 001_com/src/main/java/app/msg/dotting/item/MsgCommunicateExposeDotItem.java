/*
 * Describes the exposure of one message, identified by msgId, and flattens it into a string map
 * for sending. MsgCommunicateBuilder collects trigger type, message id, content type, suid and
 * status. build() copies them to a new item and then runs copyTo for owner, source, data type,
 * time and chat id. toMap writes all of these, with dataversion "04", into the params map that the
 * DotItem constructor fills from device info.
 */
package app.msg.dotting.item;

import java.util.Map;

/**
 * Bean class for the message exposure dotting,
 * with the msg-id it pointed
 *
 */

public class MsgCommunicateExposeDotItem extends DotItem {


    public String triType;
    public String msgId;
    public String msgConType;
    public String suid;
    /**
     * May be null, as MessageShowDotting.exposeRange leaves it; the map then holds a null value
     * under "msgStatus".
     */
    public String msgStatus;


    public MsgCommunicateExposeDotItem() {
        bizType = "04";
    }

    public Map<String, String> toMap() {
        Map<String, String> params = this.params;
        // dataType comes from the builder through copyTo, so it is null unless the caller sets it,
        // for example to "sms-msg-expose" in MessageShowDotting.
        params.put("dataType", dataType);
        params.put("dataversion", "04");
        params.put("sBizType", bizType);
        params.put("triType", triType);
        params.put("msgConType", msgConType);
        params.put("smsSource", smsSource);
        params.put("ownerId", ownerId);
        params.put("msgId", msgId);
        params.put("suid", suid);
        params.put("msgStatus", msgStatus);
        params.put("recTime", recTime);
        params.put("chatId", chatId);

        logMap("MsgCommunicateExposeDotItem", params);
        return params;
    }

    public static class MsgCommunicateBuilder extends DotItem.DotItemBuilder {

        public String triType;
        public String msgId;
        public String msgConType;
        public String suid;
        public String msgStatus;

        public MsgCommunicateBuilder() {
            super();
        }

        /**
         * Uses the same encoding as MsgClickBuilder: 0 to 15 become hex digits "0" to "f", and 16
         * to 25 become "g" to "p", so 17 gives "h". Larger values leave the field untouched.
         */
        public MsgCommunicateBuilder setMsgConType(int handledType) {
            if (handledType < 0x10) {
                msgConType = Integer.toHexString(handledType);
            } else if (handledType == 0x10) {
                msgConType = "g";
            } else if (handledType == 0x11) {
                msgConType = "h";
            } else if (handledType == 0x12) {
                msgConType = "i";
            } else if (handledType == 0x13) {
                msgConType = "j";
            } else if (handledType == 0x14) {
                msgConType = "k";
            } else if (handledType == 0x15) {
                msgConType = "l";
            } else if (handledType == 0x16) {
                msgConType = "m";
            } else if (handledType == 0x17) {
                msgConType = "n";
            } else if (handledType == 0x18) {
                msgConType = "o";
            } else if (handledType == 0x19) {
                msgConType = "p";
            }
            return this;
        }

        @Override
        public DotItem build() {
            MsgCommunicateExposeDotItem dotItem = new MsgCommunicateExposeDotItem();
            dotItem.triType = triType;
            dotItem.msgId = msgId;
            dotItem.msgConType = msgConType;
            dotItem.suid = suid;
            dotItem.msgStatus = msgStatus;
            // copyTo does not touch the fields set above. It takes recTime from the builder's
            // creation time and replaces bizType only when the builder's bizType is non-null.
            copyTo(dotItem);
            return dotItem;
        }

    }

    /** The name most callers use for MsgCommunicateBuilder. */
    public static class Builder extends MsgCommunicateBuilder {
    }
}
