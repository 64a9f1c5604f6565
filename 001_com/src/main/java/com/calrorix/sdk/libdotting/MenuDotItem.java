/*
 * Builds key strings for menu dot events. buildKey joins the version, engine type and item type,
 * then three two-digit codes for function, menu level and action, then position, business id,
 * number, button text, button link hash and the extension fields. Each switch maps any value
 * outside its listed constants to "00". Builder.build creates the item, replaces its item type
 * with team, and then copies the shared builder fields through applyTo.
 */
package com.calrorix.sdk.libdotting;

/***
 * 菜单打点项，适用于消息、联系人、T9搜索等菜单的打点
 */
public class MenuDotItem extends DotItem {
    public static final int MENU_LEVEL1 = 1;//一级菜单
    public static final int MENU_LEVEL2 = 2;//二级菜单

    public static final int FUNC_MESSAGE_MENU = 1;//消息菜单
    public static final int FUNC_CONTACTS_MENU = 2;//联系人菜单
    public static final int FUNC_T9SEARCH_MENU = 3;//T9搜索菜单
    public static final int FUNC_USP_MENU = 4;

    public static final int FUNC_TYPE_SHOW = 1;//显示
    public static final int FUNC_TYPE_CLICK = 2;//点击

    public MenuDotItem() {
        this.itemType = "1"; //类型，菜单栏打点
    }

    public static MenuDotItem create() {
        return new MenuDotItem();
    }


    /**
     * 构建菜单栏打点内容
     */
    @Override
    public String buildKey() {
        StringBuilder builder = new StringBuilder(getVersion());
        builder.append(getEngineType() + itemType);

        // 1.功能
        int function = getFunction();
        // Example: FUNC_CONTACTS_MENU, MENU_LEVEL2 and FUNC_TYPE_CLICK add "02", "02" and "02"
        // after the header, giving "020202".
        switch (function) {
            case FUNC_MESSAGE_MENU:
                builder.append("01");
                break;
            case FUNC_CONTACTS_MENU:
                builder.append("02");
                break;
            case FUNC_T9SEARCH_MENU:
                builder.append("03");
                break;
            case FUNC_USP_MENU:
                builder.append("04");
                break;
            default:
                builder.append("00");
                break;
        }
        // 2.级别
        int subFunction = getSubFunction();
        switch (subFunction) {
            case MENU_LEVEL1:
                builder.append("01");
                break;
            case MENU_LEVEL2:
                builder.append("02");
                break;
            default:
                builder.append("00");
                break;
        }

        // 3.行为（类型）
        int functionType = getFunctionType();
        switch (functionType) {
            case FUNC_TYPE_SHOW:
                builder.append("01");
                break;
            case FUNC_TYPE_CLICK:
                builder.append("02");
                break;
            default:
                builder.append("00");
                break;
        }

        // These fields are appended without padding, so their widths in the key are whatever the
        // getters return.
        builder.append(getPosition());
        builder.append(getBusinessId());
        builder.append(getNumber());
        builder.append(getButtonText());
        builder.append(getButtonLinkMd5());

        appendExtension(builder);

        return builder.toString();
    }


    @Override
    public boolean isClickAction() {
        // Only FUNC_TYPE_CLICK counts as a click, so shows and unknown types report false.
        return getFunctionType() == FUNC_TYPE_CLICK;
    }


    public static class Builder extends DotItem.Builder<MenuDotItem> {
        /**
         * The default "1" equals the constructor's item type, so an unset team leaves the type as
         * it was. setTeam changes the type character that buildKey writes.
         */
        public String team = "1";
        @Override
        public MenuDotItem build() {
            MenuDotItem item = MenuDotItem.create();
            item.itemType = team;
            applyTo(item);
            return item;
        }
        /**
         * Returns this so the call can be chained with the other builder setters.
         */
        public Builder setTeam(String team) {
            this.team = team;
            return this;
        }
    }

}
