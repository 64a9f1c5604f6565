/*
 * Stand-in for the request type of the number recognition app's client library
 * (package "com.recognize.number"), which can't be had here.
 */
package com.recognize.number.entrys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recognition request: the number, what kind of contact it came from (1 call, 2 message),
 * the message text and whether the service may go online.
 */
public class RequestData implements Parcelable {
    public String number;
    public int dataType;
    public int operationType;
    public String msgBody;
    public boolean accessNetwork;

    public static class Builder {
        private final RequestData data = new RequestData();

        public Builder setNumber(String number) {
            data.number = number;
            return this;
        }

        public Builder setDataType(int dataType) {
            data.dataType = dataType;
            return this;
        }

        public Builder setOperationType(int operationType) {
            data.operationType = operationType;
            return this;
        }

        public Builder setMsgBody(String msgBody) {
            data.msgBody = msgBody;
            return this;
        }

        public Builder setAccessNetwork(boolean accessNetwork) {
            data.accessNetwork = accessNetwork;
            return this;
        }

        public RequestData build() {
            return data;
        }
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeInt(dataType);
        dest.writeInt(operationType);
        dest.writeString(msgBody);
        dest.writeInt(accessNetwork ? 1 : 0);
    }

    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel in) {
            RequestData d = new RequestData();
            d.number = in.readString();
            d.dataType = in.readInt();
            d.operationType = in.readInt();
            d.msgBody = in.readString();
            d.accessNetwork = in.readInt() == 1;
            return d;
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };
}
