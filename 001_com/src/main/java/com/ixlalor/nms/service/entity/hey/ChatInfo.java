/*
 * Holds one chat's ids, number, name, logo, description, update time, owner and two agent strings.
 * Gson fills it from JSON, with some keys renamed by SerializedName, and CREATOR rebuilds it from
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order for a round
 * trip to work. A non-empty number marks the chat as a customer one.
 */
package com.ixlalor.nms.service.entity.hey;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.messaging.common.text.TextBuilder;

import com.google.gson.annotations.SerializedName;

public class ChatInfo implements Parcelable {
    public static final Creator<ChatInfo> CREATOR = new Creator<ChatInfo>() {
        @Override
        public ChatInfo createFromParcel(Parcel parcel) {
            return new ChatInfo(parcel);
        }

        @Override
        public ChatInfo[] newArray(int size) {
            return new ChatInfo[size];
        }
    };
    /**
     * id and updateTime are reached only through the fields, Gson and the Parcel, because no
     * accessor covers them.
     */
    public String id;
    /**
     * Gson fills appid from the JSON key shopid, and getShopId and setShopId expose it under that
     * name.
     */
    @SerializedName("shopid")

    public String appid;
    public String chatId;

    public String number;
    public String name;
    public String logo;

    @SerializedName("desc")
    public String description;

    public long updateTime;
    public String ownerId;

    /**
     * smsSource and source are the JSON keys for the two agent fields.
     */
    @SerializedName("smsSource")
    public String primaryAgent;

    @SerializedName("source")
    public String secondaryAgent;


    /**
     * Empty constructor for Gson and setter-based building; all strings start null and updateTime
     * starts at 0.
     */
    public ChatInfo() {
    }

    @NonNull
    public String getChatId() {
        return chatId;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getLogo() {
        return logo;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getNumber() {
        return number;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPrimaryAgent() {
        return primaryAgent;
    }

    public String getSecondaryAgent() {
        return secondaryAgent;
    }

    @Nullable
    public String getShopId() {
        return appid;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so number "" gives false and number
     * "123" gives true.
     */
    public boolean isCustomer() {
        return !TextUtils.isEmpty(number);
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPrimaryAgent(String primaryAgent) {
        this.primaryAgent = primaryAgent;
    }

    public void setSecondaryAgent(String secondaryAgent) {
        this.secondaryAgent = secondaryAgent;
    }

    public void setShopId(String appid) {
        this.appid = appid;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a debug string from every field except number; updateTime is appended directly as
        // a long between quote marks.
        final StringBuilder sb = TextBuilder.start("AppInfo{id ='");
        TextBuilder.append(sb, id, '\'', ", shopId ='");
        TextBuilder.append(sb, appid, '\'', ", chatId ='");
        TextBuilder.append(sb, chatId, '\'', ", name ='");
        TextBuilder.append(sb, name, '\'', ", logo ='");
        TextBuilder.append(sb, logo, '\'', ", description ='");
        TextBuilder.append(sb, description, '\'', ", updateTime ='");
        sb.append(updateTime);
        sb.append('\'');
        sb.append(", ownerId ='");
        TextBuilder.append(sb, ownerId, '\'', ", primaryAgent ='");
        TextBuilder.append(sb, primaryAgent, '\'', ", secondaryAgent ='");
        return sb.append(secondaryAgent).append('\'').append('}').toString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eleven values are written in a fixed order, with updateTime as the only long in
        // eighth place; the Parcel constructor must read them in exactly this order or every later
        // field shifts.
        dest.writeString(id);
        dest.writeString(appid);
        dest.writeString(chatId);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeLong(updateTime);
        dest.writeString(ownerId);
        dest.writeString(primaryAgent);
        dest.writeString(secondaryAgent);
    }


    /**
     * Reads the values back in the order writeToParcel wrote them; CREATOR.createFromParcel calls
     * it.
     */
    public ChatInfo(Parcel parcel) {
        this.id = parcel.readString();
        this.appid = parcel.readString();
        this.chatId = parcel.readString();
        this.number = parcel.readString();
        this.name = parcel.readString();
        this.logo = parcel.readString();
        this.description = parcel.readString();
        this.updateTime = parcel.readLong();
        this.ownerId = parcel.readString();
        this.primaryAgent = parcel.readString();
        this.secondaryAgent = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
