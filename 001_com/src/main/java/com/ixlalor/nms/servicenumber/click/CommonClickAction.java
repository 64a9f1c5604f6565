/*
 * Models a clickable action: a name plus a ClickAction that holds a type code, URLs and a Payload
 * of action-specific fields. It is built from JSON through JsonUtils or passed between components
 * as a Parcelable. from parses one object and parseList parses an array, and both return null
 * instead of throwing when parsing fails. The three classes nest when parceled: CommonClickAction
 * writes its ClickAction, which writes its Payload. Each Parcel constructor must read its fields
 * in exactly the order its writeToParcel wrote them. ActionType and Result hold integer codes, and
 * getType exposes ClickAction.type.
 */
package com.ixlalor.nms.servicenumber.click;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.autodelete.JsonUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommonClickAction implements Parcelable {

    public static final String TAG = CommonClickAction.class.getName();

    /**
     * The JSON key may be name, text, actionId or title; each one fills this single field, which
     * getName and getTitle both return.
     */
    @SerializedName(value = "name", alternate = {"text", "actionId", "title"})
    public String name;

    /**
     * Read from either clickAction or map in the JSON. getDataId and getType dereference it
     * without a null check, so it must be set before either is called.
     */
    @SerializedName(value = "clickAction", alternate = {"map"})
    public ClickAction clickAction;

    public CommonClickAction() {

    }

    public ClickAction getClickAction() {
        return clickAction;
    }

    public String getDataId() {
        // Returns the payload's dataId, or null when the action carries no payload.
        return clickAction.payload != null ? clickAction.payload.dataId : null;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public int getType() {
        return clickAction.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: name, then clickAction. The Parcel constructor
        // below reads in the same order, so the two must change together.
        dest.writeString(this.name);
        dest.writeParcelable(this.clickAction, flags);
    }

    public CommonClickAction(Parcel in) {
        this.name = in.readString();
        // The ClickAction class loader lets the nested Parcelable be recreated, and a null written
        // by writeParcelable reads back as null.
        this.clickAction = (ClickAction) in.readParcelable(ClickAction.class.getClassLoader());
    }

    public static CommonClickAction from(String json) {
        CommonClickAction mi = null;
        // Any exception during parsing is swallowed and null is returned, so callers must
        // null-check the result.
        try {
            mi = JsonUtils.fromJson(json, CommonClickAction.class);
        } catch (Exception e) {
        }
        return mi;
    }

    public static ArrayList<CommonClickAction> parseList(String jsonArray) {

        ArrayList<CommonClickAction> mList = null;
        // Returns null for null or empty input, and also when parsing fails; in the failure case
        // both the error and the raw input are logged under TAG.
        if (TextUtils.isEmpty(jsonArray)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass captures List<CommonClickAction> as a runtime Type,
            // which erasure would otherwise lose, so elements come back as CommonClickAction.
            Type type = new TypeToken<List<CommonClickAction>>() {
            }.getType();
            mList = (ArrayList<CommonClickAction>) JsonUtils.jsonConverter.fromJson(jsonArray, type);
        } catch (Exception e) {
            Log.e(TAG, "Gson parse the following string failed." + e);
            Log.e(TAG, jsonArray + "");
        }

        return mList;
    }

    /**
     * Status codes: 0 for success, -1 for failure.
     */
    public interface Result {
        int SUCCESS = 0;
        int FAILED = -1;
    }

    /**
     * Action codes numbered 1 to 13 with no gaps; each value must stay unique.
     */
    public interface ActionType {
        int DEEPLINK = 1;
        int GOTOLINK = 2;
        int COPY_CODE = 3;
        int DIAL_PHONE = 4;
        int SEND_SMS = 5;
        int SEND_EMAIL = 6;
        int FAST_APP = 7;
        int PAYMENT = 8;
        int OPEN_MAP = 9;
        int SHARE = 10;
        int SEND_IM = 11;
        int SEND_CMD = 12;
        int SHOP_CONFIRM = 13;
    }

    /**
     * Also used by createTypedArrayList in AbstractMessage and Article to rebuild button and
     * suggestion lists.
     */
    public static final Creator<CommonClickAction> CREATOR = new Creator<CommonClickAction>() {
        @Override
        public CommonClickAction createFromParcel(Parcel source) {
            return new CommonClickAction(source);
        }

        @Override
        public CommonClickAction[] newArray(int size) {
            return new CommonClickAction[size];
        }
    };


    /**
     * Parcel order is type, url, htmlUrl, payload; the constructor and writeToParcel must list
     * them identically.
     */
    public static class ClickAction implements Parcelable {

        public int type;
        public String url;
        public String htmlUrl;
        public Payload payload;

        public ClickAction(Parcel in) {
            this.type = in.readInt();
            this.url = in.readString();
            this.htmlUrl = in.readString();
            this.payload = in.readParcelable(Payload.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.url);
            dest.writeString(this.htmlUrl);
            dest.writeParcelable(this.payload, flags);
        }

        public static final Parcelable.Creator<ClickAction> CREATOR = new Parcelable.Creator<ClickAction>() {
            @Override
            public ClickAction createFromParcel(Parcel source) {
                return new ClickAction(source);
            }

            @Override
            public ClickAction[] newArray(int size) {
                return new ClickAction[size];
            }
        };
    }


    public static class Payload implements Parcelable {

        public String packageName;
        public String appName;
        public String dataId;

        public int browserType;
        public String captcha;
        public String number;

        public String to;
        public String sms;

        public String email;
        public String subject;
        public String content;

        public String locationX;
        public String locationY;

        public String share;

        /**
         * Reads appName before packageName, unlike the field declarations. The parcel order comes
         * from writeToParcel, not from declaration order, and both methods must keep the same
         * 14-field sequence.
         */
        public Payload(Parcel in) {
            this.appName = in.readString();
            this.packageName = in.readString();
            this.browserType = in.readInt();
            this.captcha = in.readString();
            this.number = in.readString();
            this.to = in.readString();
            this.sms = in.readString();
            this.email = in.readString();
            this.subject = in.readString();
            this.content = in.readString();
            this.locationX = in.readString();
            this.locationY = in.readString();
            this.dataId = in.readString();
            this.share = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appName);
            dest.writeString(this.packageName);
            dest.writeInt(this.browserType);
            dest.writeString(this.captcha);
            dest.writeString(this.number);
            dest.writeString(this.to);
            dest.writeString(this.sms);
            dest.writeString(this.email);
            dest.writeString(this.subject);
            dest.writeString(this.content);
            dest.writeString(this.locationX);
            dest.writeString(this.locationY);
            dest.writeString(this.dataId);
            dest.writeString(this.share);
        }

        public static final Parcelable.Creator<Payload> CREATOR = new Parcelable.Creator<Payload>() {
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
