/*
 * Describes a card tracking event with item type "6" and a shorter key than the other items.
 * buildKey writes version, engine, item type, the card kind code and the action code back to back,
 * then the card id, formatted type and number. No button fields, position, business id or
 * extension enter this key. Builder pre-aligns the card id to width 8 and the formatted type to
 * width 10 before build copies them in.
 */
package com.calrorix.sdk.libdotting;

/**
 * 此类定义：	1.	卡片条目
 */

public class CardDotItem extends DotItem {

    /**
     * 功能：消息卡片.
     */
    public static final int FUNC_MSG_CARD = 1;

    /**
     * 功能：负一屏卡片.
     */
    public static final int FUNC_NEGATIVE_SCREEN_CARD = 2;

    /**
     * 功能：PCA卡片.
     */
    public static final int FUNC_PCA_CARD = 3;

    /**
     * 功能：1——解析.
     */
    public static final int FUNC_TYPE_ANALYSIS = 1;

    /**
     * 功能：2——展示.
     */
    public static final int FUNC_TYPE_SHOW = 2;
    
    
    public String cardId;

    public String formatedType;

    public CardDotItem() {
        super();
        this.itemType = "6";
    }

    public static CardDotItem create() {
        return new CardDotItem();
    }

    @Override
    public String buildKey() {
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(getEngineType() + itemType);
        switch (getFunction()) {
            case FUNC_MSG_CARD:
                sb.append("01");
                break;
            case FUNC_NEGATIVE_SCREEN_CARD:
                sb.append("02");
                break;
            case FUNC_PCA_CARD:
                sb.append("03");
                break;
            default:
                sb.append("00");
                break;
        }
        // Unlike app and bubble keys, no "00" is written between the two codes; with engine "0",
        // FUNC_PCA_CARD and FUNC_TYPE_SHOW, the key starts "03060302".
        switch (getFunctionType()) {
            case FUNC_TYPE_ANALYSIS:
                sb.append("01");
                break;
            case FUNC_TYPE_SHOW:
                sb.append("02");
                break;
            default:
                sb.append("00");
                break;
        }
        // When the item is made by create() alone rather than by Builder, cardId and formatedType
        // are null, and StringBuilder writes each of them as the text "null".
        sb.append(getCardId())
                .append(getFormatedType())
                .append(getNumber());
        return sb.toString();
    }
    
    
    public static class Builder extends DotItem.Builder<CardDotItem> {
        
        /**
         * The defaults are aligned nulls, so a built item has values even if the setters are never
         * called.
         */
        public String cardId = TedDotting.alignString(null, 8);
        
        public String formatedType = TedDotting.alignString(null, 10);

        @SuppressWarnings("hiding")
        public Builder setCardId(String cardId) {
            this.cardId = TedDotting.alignString(cardId, 8);
            return this;
        }

        public Builder setFormatedType(String formatedType) {
            this.formatedType = TedDotting.alignString(formatedType, 10);
            return this;
        }
        
        @Override
        public CardDotItem build() {
            CardDotItem item = CardDotItem.create();
            item.cardId = cardId;
            item.formatedType = formatedType;
            applyTo(item);
            return item;
        }
        
    }

    @Override
    public boolean isClickAction() {
        // Card events are never click actions, so they are immediate only when the builder's
        // isImmediate flag was set.
        return false;
    }

    public String getCardId() {
        return cardId;
    }
    public String getFormatedType() {
        return formatedType;
    }
    
}
