/*
 * Base model for a service-number message that is deserialised from JSON or passed as a
 * Parcelable. It holds the fields shared by messages: type, id, buttons, suggestions, a payload of
 * extra JSON, ttl and IM chat info. Media type, snippet and most capability checks are left to
 * subclasses. Subclasses such as ArticleMessage call the Parcel constructor first and then read
 * their own fields, so the base fields come first in the parcel. getSharedUrl and getSuggestions
 * derive values from stored data, and verify accepts a message only when it has both an id and a
 * chat id.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMessage implements Parcelable {

    public String msgType; // 消息的类型

    /**
     * Filled from msgId or appMsgId in JSON; getAppMsgId returns it.
     */
    @SerializedName(value = "msgId", alternate = {"appMsgId"})
    public String msgId;

    @SerializedName("button")
    public List<CommonClickAction> buttonList;

    @SerializedName("suggestions")
    public List<CommonClickAction> suggestionList;

    public Payload payload;

    public String ttl;

    public ChatInfo chatInfo; // IM会话标记

    public boolean isImMessage; // IM标记

    public abstract int getMediaType();

    public abstract String getSnippet();

    public String[] getKeywords() {
        // Default is an empty array, not null; subclasses override it to return their own words,
        // such as article titles.
        return new String[0];
    }

    public boolean canForward() {
        return false;
    }

    public abstract boolean canShare();

    public AbstractMessage() {
    }

    /**
     * Constructor for IM messages. It sets isImMessage to true directly, while the no-arg
     * constructor leaves it false and the Parcel constructor restores the value that was written.
     */
    public AbstractMessage(ChatInfo chatInfo, String appMsgId) {
        this.chatInfo = chatInfo;
        this.msgId = appMsgId;
        this.isImMessage = true;
    }

    public String getAppMsgId() {
        return msgId;
    }

    public List<CommonClickAction> getButtonList() {
        return buttonList;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public String getSharedUrl() {
        // Parses payload.extra as a JSON object and returns its sharedUrl string. Returns null
        // when payload or extra is null, when the key is absent, or when extra is not valid JSON;
        // in that last case the JSONException is printed, not thrown. Example: extra
        // {"sharedUrl":"u"} returns u.
        if (payload != null && payload.extra != null) {
            try {
                JSONObject jsonObject = new JSONObject(payload.extra);
                if (jsonObject.has("sharedUrl")) {
                    return jsonObject.getString("sharedUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<CommonClickAction> getSuggestionList() {
        return suggestionList;
    }

    public String getSuggestions() {
        // Returns null for a null or empty list, so an empty list is never serialised; otherwise
        // returns the list as a JSON string.
        if (suggestionList == null || suggestionList.isEmpty()) {
            return null;
        }
        return JsonUtils.toJson(suggestionList);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public String toStringJson() {
        return JsonUtils.toJson(this);
    }

    public boolean verify(boolean isConverged) {
        boolean verify;
        // True only when msgId is non-empty and chatInfo is non-null with a non-empty chat id; a
        // message with msgId set but no chatInfo fails.
        if (!TextUtils.isEmpty(msgId)
                && (chatInfo != null && !TextUtils.isEmpty(chatInfo.getChatId())
        )) {
            verify = true;
        } else {
            verify = false;
        }
        return verify;
    }

    public abstract boolean canSaveAttachment();

    public abstract boolean canCopyToClipboard();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is msgType, payload, msgId, chatInfo, ttl, buttonList, suggestionList,
        // isImMessage. The Parcel constructor reads in the same order and subclasses append after
        // it, so any change here must be mirrored there.
        dest.writeString(this.msgType);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.msgId);
        dest.writeParcelable(this.chatInfo, flags);
        dest.writeString(this.ttl);
        dest.writeTypedList(buttonList);
        dest.writeTypedList(suggestionList);
        dest.writeBoolean(isImMessage);
    }

    public AbstractMessage(Parcel in) {
        this.msgType = in.readString();
        this.payload = in.readParcelable(Payload.class.getClassLoader());
        this.msgId = in.readString();
        this.chatInfo = in.readParcelable(ChatInfo.class.getClassLoader());
        this.ttl = in.readString();
        // createTypedArrayList gives back null when a null list was written, so null lists survive
        // the round trip.
        this.buttonList = in.createTypedArrayList(CommonClickAction.CREATOR);
        this.suggestionList = in.createTypedArrayList(CommonClickAction.CREATOR);
        isImMessage = in.readBoolean();
    }

    /**
     * Holds only the extra string, which getSharedUrl parses as JSON.
     */
    public static class Payload implements Parcelable {

        public String extra;

        public Payload(Parcel in) {
            this.extra = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.extra);
        }

        public static final Creator<Payload> CREATOR = new Creator<Payload>() {
            @Override
            public Payload createFromParcel(Parcel source) {
                return new Payload(source);
            }

            @Override
            public Payload[] newArray(int size) {
                return new Payload[size];
            }
        };
    }

}
