/*
 * Carries delivery data for a message (callback, IMSI, ids, timing values, transparent data,
 * version and extra) and moves it through a Parcel in declaration order. The two timing fields are
 * boxed Long in memory but written as primitive longs. As a result the Parcel form cannot hold
 * null, and a rebuilt Payload always has both set. toString renders every field through
 * TextBuilder and StringBuilder.
 */
package com.ixlalor.nms.service.entity.mont;

import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.common.text.TextBuilder;

public class Payload implements Parcelable {
    public String callback;
    public String imsi;
    public String msgId;
    public Long reportExpire;
    public Long sentTime;
    public String transparent;
    public int version;
    public String extra;

    /**
     * Stores the arguments as given; null timing values are accepted here and only matter once
     * writeToParcel runs.
     */
    public Payload(String callback, String imsi, String msgId, Long reportExpire, Long sentTime, String transparent, int version, String extra) {
        this.callback = callback;
        this.imsi = imsi;
        this.msgId = msgId;
        this.reportExpire = reportExpire;
        this.sentTime = sentTime;
        this.transparent = transparent;
        this.version = version;
        this.extra = extra;
    }

    public Payload(Parcel in) {
        callback = in.readString();
        imsi = in.readString();
        msgId = in.readString();
        // readLong returns a primitive that autoboxes into Long, so reportExpire and sentTime are
        // never null after unparcelling.
        reportExpire = in.readLong();
        sentTime = in.readLong();
        transparent = in.readString();
        version = in.readInt();
        extra = in.readString();
    }

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel in) {
            return new Payload(in);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

    public String getCallback() {
        return callback;
    }

    public String getExtra() {
        return extra;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMsgId() {
        return msgId;
    }

    public Long getReportExpire() {
        return reportExpire;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public String getTransparent() {
        return transparent;
    }

    public int getVersion() {
        return version;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReportExpire(Long reportExpire) {
        this.reportExpire = reportExpire;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callback);
        dest.writeString(imsi);
        dest.writeString(msgId);
        // Unboxing requires reportExpire and sentTime to be non-null at this point. A null value
        // throws NullPointerException before the fields after it are written.
        dest.writeLong(reportExpire);
        dest.writeLong(sentTime);
        dest.writeString(transparent);
        dest.writeInt(version);
        dest.writeString(extra);
    }

    @Override
    public String toString() {
        final StringBuilder sb = TextBuilder.create("Payload{callback='");
        TextBuilder.appendParts(sb, callback, '\'', ", imsi='");
        TextBuilder.appendParts(sb, imsi, '\'', ", msgId='");
        TextBuilder.appendParts(sb, msgId, '\'', ", reportExpire='");
        sb.append(reportExpire);
        sb.append('\'');
        sb.append(", sentTime='");
        sb.append(sentTime);
        sb.append('\'');
        sb.append(", transparent='");
        TextBuilder.appendParts(sb, transparent, '\'', ", version=");
        // Version is appended as a plain number, followed by extra and the closing brace.
        return sb.append(version).append('\'').append(", extra='").append(extra).append('}').toString();
    }
}
