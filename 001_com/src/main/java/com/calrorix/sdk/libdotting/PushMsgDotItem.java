/*
 * Builds key strings for push message events, which carry a message id, type and source on top of
 * the shared fields. Unlike the menu and bubble items, the key uses fixed-width fields built with
 * TedDotting.alignString and appends no extension fields. The static setters assign a field and
 * return the value they set. Builder.build runs applyTo first and then copies the three message
 * fields.
 */
package com.calrorix.sdk.libdotting;

/**
 * 推送消息打点项.
 */
public class PushMsgDotItem extends DotItem{
    public static final int FUNC_TYPE_RECEIVE = 1;//  消息 接收类型
    public static final int FUNC_TYPE_SHOW = 2;  //   消息 展现类型
    public static final int FUNC_TYPE_CLICK = 3;   //   消息 点击类型

	/**
	 * Goes into the key as exactly 24 characters.
	 */
	public String msgId; // 消息id
    public int msgType;  //消息类型
    public String source; //来源

    /**
     * Returns its argument unchanged, so the result can be ignored or passed on.
     */
    public static String setMsgId(PushMsgDotItem pushMsgDotItem, String msgId) {
        pushMsgDotItem.msgId = msgId;
        return msgId;
    }

    public static int setMsgType(PushMsgDotItem pushMsgDotItem, int msgType) {
        pushMsgDotItem.msgType = msgType;
        return msgType;
    }

    public static PushMsgDotItem newInstance() {
        return new PushMsgDotItem();
    }

    @Override
    public boolean isClickAction() {
        return getFunctionType()  == FUNC_TYPE_CLICK;
    }

    public static class Builder extends DotItem.Builder<PushMsgDotItem> {
        public String msgId;
        public int msgType;
        public String source;

        @Override
        public PushMsgDotItem build() {
            PushMsgDotItem pushMsgDotItem = PushMsgDotItem.create();
            // Shared fields are applied before the message-specific ones.
            this.applyTo(pushMsgDotItem);
            PushMsgDotItem.setMsgType(pushMsgDotItem, this.msgType);
            PushMsgDotItem.setSource(pushMsgDotItem, this.source);
            PushMsgDotItem.setMsgId(pushMsgDotItem, this.msgId);
            return pushMsgDotItem;
        }

        public Builder setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setMsgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }
    }

    public PushMsgDotItem(){
        // Uses the same type "4" as PushBubbleDotItem, so only the rest of the key tells the two
        // apart.
        itemType = "4";//类型
    }

    @Override
    public String buildKey() {
        StringBuilder builder = new StringBuilder(getVersion());
        builder.append(getEngineType() + itemType);
        // A length of 1 keeps only the first character. Function type 3 gives "3", but 12 gives
        // "1".
        builder.append(TedDotting.alignString(getFunctionType()+"", 1));//功能类型
        // Hex is written without padding, so the key length depends on msgType. For example, 10
        // gives "a", 255 gives "ff", and a negative value gives eight characters.
        builder.append(Integer.toHexString(msgType));//消息类型
        // Source "ab" becomes "000ab", null becomes "00000", and longer values are cut to 5
        // characters.
        builder.append(TedDotting.alignString(source, 5));//来源，5位
        builder.append(TedDotting.alignString(msgId, 24));//消息id，24位
        builder.append(getNumber());

        builder.append(getButtonText());

        builder.append(getButtonLinkMd5());

        return builder.toString();
    }

    public static PushMsgDotItem create(){
        return newInstance();
    }

    public static String setSource(PushMsgDotItem pushMsgDotItem, String source) {
        pushMsgDotItem.source = source;
        return source;
    }
}
