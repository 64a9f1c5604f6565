/*
 * Represents a message with app info, an id, a type, a payload, a display category, text and a
 * direction flag, and moves it between processes as a Parcelable. Fields are written and read in
 * one fixed order, and the nested AppInfo, Payload and Text objects are rebuilt with their own
 * class loaders. isValid is a test for source "net", type "text" and short text content, and
 * printInValidInfo reports the values that test looks at. modify patches selected fields in place,
 * and toString builds a readable dump with TextBuilder.
 */
package com.ixlalor.nms.service.entity.mont;

import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.common.text.TextBuilder;

public class MontMessage implements Parcelable {

    public AppInfo appInfo;
    public String appMsgId;
    public String msgType;
    public Payload payload;
    public String showCategory;
    public Text text;
    public boolean outgoing;


    public MontMessage(Parcel in) {
        // Reads must follow writeToParcel exactly: appInfo, appMsgId, msgType, payload,
        // showCategory, text, outgoing.
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        appMsgId = in.readString();
        msgType = in.readString();
        payload = in.readParcelable(Payload.class.getClassLoader());
        showCategory = in.readString();
        text = in.readParcelable(Text.class.getClassLoader());
        outgoing = in.readBoolean();
    }

    public static final Creator<MontMessage> CREATOR = new Creator<MontMessage>() {
        @Override
        public MontMessage createFromParcel(Parcel in) {
            return new MontMessage(in);
        }

        @Override
        public MontMessage[] newArray(int size) {
            return new MontMessage[size];
        }
    };

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getAppMsgId() {
        return appMsgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getShowCategory() {
        return showCategory;
    }

    public Text getText() {
        return text;
    }

    /**
     * Content length must be strictly below 1000, so 999 characters pass and 1000 fail. A null
     * appInfo, text or content fails before the length is checked.
     */
    public boolean isValid() {
        return getAppInfo() != null && "net".equals(getAppInfo().getSource())
                && "text".equals(getMsgType())
                && getText() != null && getText().getContent() != null &&
                getText().getContent().length() < 1000; // ignore too long contents
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    /**
     * Each null argument leaves its field unchanged. A non-null appid, name or logo needs appInfo
     * to be set, and a non-null content needs text to be set, because the values are written into
     * those objects in place.
     */
    public void modify(String appid, String name, String logo, String msgid, String content) {
        if (appid != null) {
            appInfo.setAppid(appid);
        }
        if (name != null) {
            appInfo.setName(name);
        }
        if (logo != null) {
            appInfo.setLogo(logo);
        }
        if (msgid != null) {
            setAppMsgId(msgid);
        }
        if (content != null) {
            text.setContent(content);
        }
    }

    /**
     * Meant for messages that failed isValid; a null appInfo or text content is reported as
     * null.
     */
    public String printInValidInfo() {
        return TextBuilder.create("source: ").append(getAppInfo() == null ? null : getAppInfo().getSource())
                .append(", msgType: ").append(getMsgType())
                .append(", text is null: ").append(getText() == null)
                .append(", textLength: ").append(getText() == null || getText().getContent() == null
                        ? "null" : String.valueOf(getText().getContent().length()))
                .toString();
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppMsgId(String appMsgId) {
        this.appMsgId = appMsgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setShowCategory(String showCategory) {
        this.showCategory = showCategory;
    }

    public void setText(Text text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the Parcel constructor reads back.
        dest.writeParcelable(appInfo, flags);
        dest.writeString(appMsgId);
        dest.writeString(msgType);
        dest.writeParcelable(payload, flags);
        dest.writeString(showCategory);
        dest.writeParcelable(text, flags);
        dest.writeBoolean(outgoing);
    }

    @Override
    public String toString() {
        // Labels follow the field declaration order up to text; outgoing does not appear in the
        // output.
        final StringBuilder sb = TextBuilder.create("MontMessage{appInfo=");
        sb.append(appInfo);
        sb.append(", appMsgId='");
        TextBuilder.appendParts(sb, appMsgId, '\'', ", msgType='");
        TextBuilder.appendParts(sb, msgType, '\'', ", payload=");
        sb.append(payload);
        sb.append(", showCategory='");
        TextBuilder.appendParts(sb, showCategory, '\'', ", text=");
        return sb.append(text).append('}').toString();
    }
}
