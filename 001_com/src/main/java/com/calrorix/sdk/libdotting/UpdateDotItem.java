/*
 * Builds key strings for update events, with item type "8", and sends them through TedDotting's
 * instant URL. The key has the version, engine type and item type, a fixed "04", then the
 * sub-function, network type, index, delay and exp. fileName is stored but is not part of the key.
 * The static setters assign a field and return the value. Builder.build applies the shared fields
 * first and then copies each update field.
 */
package com.calrorix.sdk.libdotting;

import android.content.Context;

import com.calrorix.UpdateUploadCallback;

/**
 * Update更新打点
 *
 */
public class UpdateDotItem extends DotItem {

    public static final int DEFAULT_DELAY = 0;
    public static final int SUB_FUNC_UPDATE_START = 1;//更新开始。
    public static final int SUB_FUNC_UPDATE_FINISH = 2;//更新结束。
    public static final int NETWORK_WIFI = 1;//wifi
    public static final int NETWORK_MOBILE = 2;//移动网络

    /**
     * Items made with create() start with delay 0, WIFI, an empty fileName and an empty exp. index
     * has no default.
     */
    public int delay = DEFAULT_DELAY;
    public int networkType = NETWORK_WIFI;
    public String fileName = "";
    public String exp = "";
    public String index;

    public String getIndex() {
        return index;
    }

    public UpdateDotItem() {
        this.itemType = "8";
    }

    public static int setNetworkType(UpdateDotItem updateDotItem, int networkType) {
        updateDotItem.networkType = networkType;
        return networkType;
    }

    public static int setDelay(UpdateDotItem updateDotItem, int delay) {
        updateDotItem.delay = delay;
        return delay;
    }

    public static String setFileName(UpdateDotItem updateDotItem, String fileName) {
        updateDotItem.fileName = fileName;
        return fileName;
    }

    public static String setExp(UpdateDotItem updateDotItem, String exp) {
        updateDotItem.exp = exp;
        return exp;
    }

    public void upload(Context context) {
        // Passes an UpdateUploadCallback built from this item with 1 as the params map.
        // postDotData then serialises its entries.
        TedDotting.sendToInstantUrl(context, new UpdateUploadCallback(this, 1));
    }

    public static UpdateDotItem create(){
        return new UpdateDotItem();
    }

    public static String getFileName(UpdateDotItem updateDotItem) {
        return updateDotItem.fileName;
    }


    @Override
    public String buildKey() {
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(getEngineType() + itemType);
        sb.append("04");
        // These parts are appended without padding. Sub-function 1, network 2, index "00007",
        // delay 0 and an empty exp give "04" "1" "2" "00007" "0".
        sb.append(getSubFunction());
        sb.append(networkType);
        sb.append(getIndex());
        sb.append(delay);
        sb.append(exp);

        return sb.toString();
    }

    @Override
    public boolean isClickAction() {
        // Update events never count as clicks.
        return false;
    }

    public static class Builder extends DotItem.Builder<UpdateDotItem> {

        public int delay = DEFAULT_DELAY;
        public int networkType = NETWORK_WIFI;
        public String fileName = "";
        public String exp = "";
        /**
         * Defaults to five zeros, so keys from the Builder always have a 5-character index.
         */
        public String index = TedDotting.alignString(null, 5);

        @Override
        public UpdateDotItem build() {
            UpdateDotItem updateDotItem = UpdateDotItem.create();
            applyTo(updateDotItem);
            UpdateDotItem.setNetworkType(updateDotItem, networkType);
            UpdateDotItem.setDelay(updateDotItem, delay);
            UpdateDotItem.setFileName(updateDotItem, fileName);
            UpdateDotItem.setExp(updateDotItem, exp);
            // index is copied last, after the shared fields from applyTo.
            UpdateDotItem.setIndex(updateDotItem, index);
            return updateDotItem;
        }

        public Builder setNetworkType(int type) {
            this.networkType = type;
            return this;
        }

        public Builder setExp(String exp) {
            this.exp = exp;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setFileName(String nameStr) {
            this.fileName = nameStr;
            return this;
        }

        public Builder setIndex(int index) {
            // setIndex(7) gives "00007", while 123456 is cut to "12345".
            this.index = TedDotting.alignString(String.valueOf(index), 5);
            return this;
        }

    }

    public static String setIndex(UpdateDotItem updateDotItem, String index) {
        updateDotItem.index = index;
        return index;
    }
}
