/*
 * Describes a shop parsed from JSON, with chatId as the one field that has a setter. The id is
 * accepted under either of two JSON keys.
 */
package com.ixlalor.nms.servicenumber.model;

import com.google.gson.annotations.SerializedName;

public class ShopInfo {
    /**
     * JSON may supply the id as "shopId" or as "appid".
     */
    @SerializedName(value = "shopId", alternate = "appid")
    public String shopId;
    public String name;
    public String logo;
    public String number;
    public String cover;
    public String des;
    public String distance;
    public String source;






    // chat id
    public long chatId;


    public String getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getNumber() {
        return number;
    }

    public String getCover() {
        return cover;
    }

    public String getDes() {
        return des;
    }

    public String getDistance() {
        return distance;
    }

    public String getSource() {
        return source;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }
}
