/*
 * Wraps a message body and an integer type as a Parcelable, written and read as msgBody first,
 * then msgType.
 */
package com.ixlalor.nms.service.entity.mont;

import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.common.text.TextBuilder;

public class Msg implements Parcelable {
    public MsgBody msgBody;
    public int msgType;

    /**
     * Reads in the same order writeToParcel writes, with MsgBody's class loader rebuilding the
     * nested body.
     */
    public Msg(Parcel in) {
        msgBody = in.readParcelable(MsgBody.class.getClassLoader());
        msgType = in.readInt();
    }

    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel in) {
            return new Msg(in);
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };

    public MsgBody getMsgBody() {
        return msgBody;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgBody(MsgBody msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(msgBody, flags);
        dest.writeInt(msgType);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // super here is Object's toString, so the text starts with the class name and identity
        // hash before the bracketed fields.
        TextBuilder.appendStrings(sb, super.toString(), "[", " msgType=");
        return sb.append(msgType).append(" msgBody=").append(msgBody).append(" ]").toString();
    }
}
