/*
 * Describes an app-level tracking event and turns it into a fixed-order key string. Builder
 * collects the shared fields through DotItem.Builder.applyTo, plus the fee flag and package name.
 * buildKey concatenates version, engine, item type "3", the coded function and function type, a
 * fee digit, the package name, then the shared number, button text, link hash and extension.
 * Because isClickAction returns true, DotItem.isImmediate reports every item of this class as
 * immediate.
 */
package com.calrorix.sdk.libdotting;

/**
 * 此类定义：应用级别打点内容.
 */

public class AppDotItem extends DotItem {
    
    /**
     * 此变量标记是否收费：0为不收费，1为收费.
     */
    public boolean fee = false;
    
    /**
     * 应用的包名.
     */
    public String packageName;

    /**
     * 功能：1——打开应用.
     */
    public final static int FUNC_TYPE_OPEN = 1;

    /**
     * 功能：2——触发下载.
     */
    public final static int FUNC_TYPE_DOWNLOAD = 2;

    /**
     * 功能：3——下载成功.
     */
    public final static int FUNC_TYPE_DOWNLOAD_SUCC = 3;

    /**
     * 功能：4——安装成功.
     */
    public final static int FUNC_TYPE_INSTALL_SUCC = 4;

    /**
     * 功能：5——打开应用市场.
     */
    public final static int FUNC_TYPE_OPEN_APP_MARKET = 5;

    /**
     * 功能：6——小程序.
     */
    public final static int FUNC_TYPE_MINI_PROGRAM = 6;

    /**
     * 应用级别打点：短信菜单.
     */
    public static final int FUNC_MESSAGE_MENU = 1;

    /**
     * 应用级别打点：联系人菜单.
     */
    public static final int FUNC_CONTACTS_MENU = 2;

    /**
     * 应用级别打点：短信气泡.
     */
    public static final int FUNC_MESSAGE_BUBBLE = 3;

    /**
     * 应用级别打点：USP菜单.
     */
    public static final int FUNC_USP_MENU = 4;

    /**
     * 应用级别打点：USP气泡.
     */
    public static final int FUNC_USP_BUBBLE = 5;

    public AppDotItem() {
        super();
        // itemType "3" is written right after the engine character and sets app keys apart from
        // bubble "2", card "6" and constant-bubble "7" keys.
        this.itemType = "3";
    }

    public static AppDotItem create() {
        return new AppDotItem();
    }

    @Override
    public String buildKey() {
        // With engine "0", FUNC_MESSAGE_MENU, FUNC_TYPE_DOWNLOAD and fee true, the key starts "03"
        // + "03" + "01" + "00" + "02" + "1", giving "03030100021".
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(getEngineType() + itemType);
        // The FUNC_* values 1 to 5 map to codes "01" to "05"; any other function, including the
        // unset value 0, writes "00".
        switch (getFunction()) {
            case FUNC_MESSAGE_MENU:
                sb.append("01");
                break;
            case FUNC_CONTACTS_MENU:
                sb.append("02");
                break;
            case FUNC_MESSAGE_BUBBLE:
                sb.append("03");
                break;
            case FUNC_USP_MENU:
                sb.append("04");
                break;
            case FUNC_USP_BUBBLE:
                sb.append("05");
                break;
            default:
                sb.append("00");
                break;
        }
        // A fixed "00" always sits between the function code and the function type code.
        sb.append("00");
        // FUNC_TYPE_* values 1 to 6 map to "01" to "06"; any other value writes "00".
        switch (getFunctionType()) {
            case FUNC_TYPE_OPEN:
                sb.append("01");
                break;
            case FUNC_TYPE_DOWNLOAD:
                sb.append("02");
                break;
            case FUNC_TYPE_DOWNLOAD_SUCC:
                sb.append("03");
                break;
            case FUNC_TYPE_INSTALL_SUCC:
                sb.append("04");
                break;
            case FUNC_TYPE_OPEN_APP_MARKET:
                sb.append("05");
                break;
            case FUNC_TYPE_MINI_PROGRAM:
                sb.append("06");
                break;
            default:
                sb.append("00");
                break;
        }
        // fee becomes the single digit 1 or 0. packageName goes through TedDotting.alignString
        // with width 24 here, because the builder does not pre-align it as it does number, button
        // text and link hash.
        sb.append(fee ? 1 : 0)
                .append(TedDotting.alignString(packageName, 24))
                .append(getNumber())
                .append(getButtonText())
                .append(getButtonLinkMd5());
        appendExtension(sb);
        return sb.toString();
    }

    public static class Builder extends DotItem.Builder<AppDotItem> {

        public boolean fee = false;

        public String packageName;

        public Builder setFee(boolean fee) {
            this.fee = fee;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public AppDotItem build() {
            // applyTo does not touch fee or packageName, so the values set after it are not
            // overwritten.
            AppDotItem item = AppDotItem.create();
            applyTo(item);
            item.fee = fee;
            item.packageName = packageName;
            return item;
        }

    }

    @Override
    public boolean isClickAction() {
        // Every app event counts as a click, which makes isImmediate true whatever the builder's
        // isImmediate flag is.
        return true;
    }
}
