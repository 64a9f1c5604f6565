/*
 * Describes a message click event and turns it into a string map sent under dataType
 * "sms-msg-click". MsgClickBuilder takes ints for position, function id, module and result type
 * and stores them as decimal strings. It also encodes the content type as a single character and
 * normalizes link modules through Analytics. build() copies these onto a new item and calls copyTo
 * for the common fields, and toMap writes them, with dataversion "04", into the device-info params
 * map.
 */
package app.msg.dotting.item;

import android.text.TextUtils;

import app.autodelete.Analytics;

import java.util.Map;

/**
 * Bean class for the follow dotting:
 *      sms-msg-click
 *
 */

public class MsgClickDotItem extends DotItem {


    public String triType;
    public String msgId;
    public String msgConType;
    public String suid;
    public String btnEle;
    public String btnLinkMd;
    public String funcId;
    public String pos;
    public String module;
    public String rsType;
    public String isFirst;
    public String orgMsgId;


    public MsgClickDotItem() {
        bizType = "04";
    }

    public Map<String, String> toMap() {
        Map<String, String> params = this.params;
        // A fixed value: any dataType set on the builder is copied onto the item but is not used
        // in this map.
        params.put("dataType", "sms-msg-click");
        params.put("dataversion", "04");
        params.put("sBizType", bizType);
        params.put("triType", triType);
        params.put("msgConType", msgConType);
        params.put("smsSource", smsSource);
        params.put("ownerId", ownerId);
        params.put("msgId", msgId);
        params.put("suid", suid);
        params.put("btnEle", btnEle);
        params.put("btnLinkMd", btnLinkMd);
        params.put("funcId", funcId);
        params.put("pos", pos);
        params.put("module", module);
        params.put("rsType", rsType);
        params.put("isFirst", isFirst);
        params.put("orgMsgId", orgMsgId);
        params.put("recTime", recTime);
        params.put("chatId", chatId);

        logMap("MsgClickDotItem", params);
        return params;
    }

    public static class MsgClickBuilder extends DotItem.DotItemBuilder {

        public String triType;
        public String msgId;
        public String msgConType;
        public String suid;
        public String btnEle;
        public String btnLinkMd;
        public String funcId;
        public String pos;
        public String module;
        public String rsType;
        public String isFirst;
        public String orgMsgId;

        public MsgClickBuilder() {
            super();
        }

        /**
         * Codes 0 to 15 become one hex digit, so 11 gives "b"; 16 to 25 continue the alphabet, so
         * 17 gives "h" and 25 gives "p". Values above 25 leave msgConType as it was, and a
         * negative value takes the first branch, so -1 gives "ffffffff".
         */
        public MsgClickBuilder setMsgConType(int handledType) {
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

        /**
         * Stored as decimal text, so 3 becomes "3"; setFuncId, setModule and setRsType store their
         * values the same way.
         */
        public MsgClickBuilder setPos(int pos) {
            this.pos = String.valueOf(pos);
            return this;
        }

        /**
         * Null or empty input leaves btnLinkMd unchanged; any other input is stored in the form
         * Analytics.toLinkModule returns.
         */
        public MsgClickBuilder setBtnLinkMd(String btnLinkMd) {
            if (!TextUtils.isEmpty(btnLinkMd)) {
                this.btnLinkMd = Analytics.toLinkModule(btnLinkMd);
            }
            return this;
        }

        public MsgClickBuilder setFuncId(int funcId) {
            this.funcId = String.valueOf(funcId);
            return this;
        }

        public MsgClickBuilder setModule(int module) {
            this.module = String.valueOf(module);
            return this;
        }

        public MsgClickBuilder setRsType(int rsType) {
            this.rsType = String.valueOf(rsType);
            return this;
        }

        /**
         * Returns DotItem, so callers cast to MsgClickDotItem; copyTo runs last to fill the shared
         * fields and keeps bizType "04" unless the builder sets one.
         */
        @Override
        public DotItem build() {
            MsgClickDotItem dotItem = new MsgClickDotItem();
            dotItem.triType = triType;
            dotItem.msgId = msgId;
            dotItem.msgConType = msgConType;
            dotItem.suid = suid;
            dotItem.btnEle = btnEle;
            dotItem.btnLinkMd = btnLinkMd;
            dotItem.funcId = funcId;
            dotItem.pos = pos;
            dotItem.module = module;
            dotItem.rsType = rsType;
            dotItem.isFirst = isFirst;
            dotItem.orgMsgId = orgMsgId;

            copyTo(dotItem);

            return dotItem;
        }

    }

    /** The name most callers use for MsgClickBuilder. */
    public static class Builder extends MsgClickBuilder {
    }
}
