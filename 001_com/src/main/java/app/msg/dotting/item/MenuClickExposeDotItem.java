/*
 * Carries a menu click or exposure event with business type "01" and converts it to a string map
 * for sending. MenuClickBuilder gathers the menu fields; build() copies them onto a new item and
 * then applies copyTo for the shared fields. toMap adds them, with dataversion "04", to the
 * device-info params map.
 */
package app.msg.dotting.item;

import android.text.TextUtils;

import app.autodelete.Analytics;

import java.util.Map;

/**
 * Bean class for the menu click and exposure dotting
 *
 */

public class MenuClickExposeDotItem extends DotItem {

    public String menuType;
    public String menuLev;
    public String menuSeq;
    /**
     * build() always overwrites this with the builder's suid, so the reported value is whatever
     * the builder holds.
     */
    public String suid = "00000000000000000000000000000000";
    public String btnEle;
    public String btnLinkMd;
    public String funcType;
    public String ext;

    public MenuClickExposeDotItem() {
        bizType = "01";
    }

    /**
     * No triType is written here, unlike the message items; dataType comes from the builder
     * through copyTo.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = this.params;
        params.put("dataType", dataType);
        params.put("dataversion", "04");
        params.put("sBizType", bizType);
        params.put("menuType", menuType);
        params.put("menuLev", menuLev);
        params.put("menuSeq", menuSeq);
        params.put("suid", suid);
        params.put("btnEle", btnEle);
        params.put("btnLinkMd", btnLinkMd);
        params.put("funcType", funcType);
        params.put("smsSource", smsSource);
        params.put("ownerId", ownerId);
        params.put("ext", ext);
        params.put("recTime", recTime);
        params.put("chatId", chatId);

        logMap("MenuClickExposeDotItem", params);
        return params;
    }

    public static class MenuClickBuilder extends DotItem.DotItemBuilder {

        public String menuType;
        public String menuLev;
        public String menuSeq;
        public String suid = "00000000000000000000000000000000";
        public String btnEle;
        public String btnLinkMd;
        public String funcType;
        public String ext;

        public MenuClickBuilder() {
            super();
        }

        /**
         * Null or empty input leaves btnLinkMd unchanged; any other input is stored as
         * Analytics.toLinkModule's result, not as the raw string.
         */
        public MenuClickBuilder setBtnLinkMd(String btnLinkMd) {
            if (!TextUtils.isEmpty(btnLinkMd)) {
                this.btnLinkMd = Analytics.toLinkModule(btnLinkMd);
            }
            return this;
        }

        /**
         * Returns DotItem, so callers cast to MenuClickExposeDotItem; copyTo runs last and keeps
         * bizType "01" unless the builder sets one.
         */
        @Override
        public DotItem build() {
            MenuClickExposeDotItem dotItem = new MenuClickExposeDotItem();
            dotItem.menuType = menuType;
            dotItem.menuLev = menuLev;
            dotItem.menuSeq = menuSeq;
            dotItem.suid = suid;
            dotItem.btnEle = btnEle;
            dotItem.btnLinkMd = btnLinkMd;
            dotItem.funcType = funcType;
            dotItem.ext = ext;

            copyTo(dotItem);

            return dotItem;
        }
    }
}
