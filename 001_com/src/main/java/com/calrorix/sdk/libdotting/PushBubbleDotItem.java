/*
 * Builds key strings for push bubble events, with item type "4". The key has the version, engine
 * type and item type, then a two-digit bubble kind, a level fixed at "00" and a two-digit action
 * code. Position, business id, number, button text, link hash and extension fields follow. The
 * Builder adds no fields of its own and only applies the shared ones.
 */
package com.calrorix.sdk.libdotting;

/***
 * 气泡展示打点项
 */
public class PushBubbleDotItem extends DotItem {

    public static final int FUNC_UNDERLINE_BUBBLE = 1;//下划线气泡
    public static final int FUNC_CARD_BUBBLE = 2;//卡片气泡

    public static final int FUNC_TYPE_CLICK = 1; //点击
    public static final int FUNC_TYPE_POPUP_SHOW = 2; //气泡弹出显示
    public static final int FUNC_TYPE_FIRST_SHOW = 3; //气泡首次显示
    public static final int FUNC_TYPE_HISTORY_SHOW = 4; //历史记录页面显示

    public PushBubbleDotItem() {
        this.itemType = "4"; //类型，气泡展示
    }

    public static PushBubbleDotItem create() {
        return new PushBubbleDotItem();
    }

    @Override
    public boolean isClickAction() {
        // Only FUNC_TYPE_CLICK counts as a click. The three show types return false.
        int type = getFunctionType();
        return type == FUNC_TYPE_CLICK;
    }

    @Override
    public String buildKey() {
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(getEngineType() + itemType);
        // 1.功能
        int function = getFunction();
        // An underline bubble writes "01" and a card bubble writes "02". Any other value writes
        // "00".
        switch (function) {
            case FUNC_UNDERLINE_BUBBLE:
                sb.append("01");
                break;
            case FUNC_CARD_BUBBLE:
                sb.append("02");
                break;
            default:
                sb.append("00");
                break;
        }
        // 2.级别，固定为00
        sb.append("00");

        // 3.行为（类型）
        int functionType = getFunctionType();
        // Each action code is the constant plus one. CLICK (1) writes "02", POPUP_SHOW (2) "03",
        // FIRST_SHOW (3) "04" and HISTORY_SHOW (4) "05". A click here therefore gets the same "02"
        // code as a menu click.
        switch (functionType) {
            case FUNC_TYPE_CLICK:
                sb.append("02");
                break;
            case FUNC_TYPE_POPUP_SHOW:
                sb.append("03");
                break;
            case FUNC_TYPE_FIRST_SHOW:
                sb.append("04");
                break;
            case FUNC_TYPE_HISTORY_SHOW:
                sb.append("05");
                break;
            default:
                sb.append("00");
                break;
        }
        sb.append(getPosition());
        sb.append(getBusinessId());
        sb.append(getNumber());
        sb.append(getButtonText());
        sb.append(getButtonLinkMd5());

        appendExtension(sb);

        //返回这个Item的key()值
        return sb.toString();
    }


    public static class Builder extends DotItem.Builder<PushBubbleDotItem> {

        @Override
        public PushBubbleDotItem build() {
            // The item keeps the constructor's type "4" because nothing here overrides it.
            PushBubbleDotItem item = PushBubbleDotItem.create();
            applyTo(item);
            return item;
        }

    }

}
