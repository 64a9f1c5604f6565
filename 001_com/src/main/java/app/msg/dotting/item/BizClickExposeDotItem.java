/*
 * Holds the fields of a business click or exposure event and flattens them into a string map for
 * sending. BizClickBuilder collects the values; build() copies them into a new item and then calls
 * copyTo to add the common fields. toMap writes everything into the params map that DotItem's
 * constructor fills from device info, together with a fixed dataversion "04" and triType "6".
 */
package app.msg.dotting.item;

import java.util.Map;

/**
 * Bean class for the business click and exposure dotting
 *
 */

public class BizClickExposeDotItem extends DotItem {

    public String pageType;
    public String module;
    public String funcId;
    public String msgType;
    public String cntLevel;
    public String suid;
    public String pos;
    public String btnEle;
    public String btnLinkMd;
    public String recTypeId;
    public String ppage;

    public BizClickExposeDotItem() {
        // Default business type; copyTo replaces it only when the builder's bizType is non-null.
        bizType = "04";
    }

    /**
     * Writes into the inherited params map, so the result also carries the device fields. Null
     * fields are stored as null values in that HashMap, and a second call overwrites the same
     * keys.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = this.params;

        params.put("dataType", dataType);
        params.put("dataversion", "04");
        params.put("sBizType", bizType);
        // Always "6" here, because this item has no triType field.
        params.put("triType", "6");
        params.put("pageType", pageType);
        params.put("smsSource", smsSource);
        params.put("ownerId", ownerId);
        params.put("module", module);
        params.put("funcId", funcId);
        params.put("msgType", msgType);
        params.put("cntLevel", cntLevel);
        params.put("suid", suid);
        params.put("pos", pos);
        params.put("btnEle", btnEle);
        params.put("btnLinkMd", btnLinkMd);
        params.put("recTypeId", recTypeId);
        params.put("ppage", ppage);
        params.put("recTime", recTime);
        params.put("chatId", chatId);

        logMap("BizClickExposeDotItem", params);
        return params;
    }

    public static class BizClickBuilder extends DotItem.DotItemBuilder {
        public String pageType;
        public String module;
        public String funcId;
        public String msgType;
        public String cntLevel;
        public String suid;
        public String pos;
        public String btnEle;
        public String btnLinkMd;
        public String recTypeId;
        public String ppage;

        public BizClickBuilder() {
            super();
        }

        /**
         * The ext value is stored in ppage and reported under the "ppage" key; there is no
         * separate ext field.
         */
        public BizClickBuilder setExt(String ext) {
            this.ppage = ext;
            return this;
        }

        /**
         * Returns DotItem because the raw DotItemBuilder is extended, so callers cast the result
         * to BizClickExposeDotItem before calling toMap.
         */
        @Override
        public DotItem build() {
            BizClickExposeDotItem dotItem = new BizClickExposeDotItem();

            dotItem.pageType = pageType;
            dotItem.module = module;
            dotItem.funcId = funcId;
            dotItem.msgType = msgType;
            dotItem.cntLevel = cntLevel;
            dotItem.suid = suid;
            dotItem.pos = pos;
            dotItem.btnEle = btnEle;
            dotItem.btnLinkMd = btnLinkMd;
            dotItem.recTypeId = recTypeId;
            dotItem.ppage = ppage;

            // Runs once the item exists. It sets ownerId, recTime, dataType, smsSource and chatId,
            // and sets bizType only when it is non-null. recTime comes from the builder, so it
            // marks when the builder was created, not the item.
            copyTo(dotItem);

            return dotItem;
        }
    }

    /** The name most callers use for BizClickBuilder. */
    public static class Builder extends BizClickBuilder {
    }
}
