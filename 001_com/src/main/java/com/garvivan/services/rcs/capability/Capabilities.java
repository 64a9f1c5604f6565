package com.garvivan.services.rcs.capability;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a contact (or this device) supports over RCS, as the stack's capability discovery found it.
 */
public class Capabilities implements Parcelable {

    public final boolean mImSession;
    public final boolean mFileTransfer;
    public final boolean mFileTransferHttp;
    public final boolean mGeolocPush;
    public final boolean mStandaloneMsg;
    public final boolean mChatbot;

    public Capabilities(boolean imSession, boolean fileTransfer, boolean fileTransferHttp,
            boolean geolocPush, boolean standaloneMsg, boolean chatbot) {
        mImSession = imSession;
        mFileTransfer = fileTransfer;
        mFileTransferHttp = fileTransferHttp;
        mGeolocPush = geolocPush;
        mStandaloneMsg = standaloneMsg;
        mChatbot = chatbot;
    }

    public boolean isImSessionSupported() {
        return mImSession;
    }

    public boolean isFileTransferSupported() {
        return mFileTransfer;
    }

    public boolean isFileTransferHttpSupported() {
        return mFileTransferHttp;
    }

    public boolean isGeolocPushSupported() {
        return mGeolocPush;
    }

    public boolean isStandaloneMsgSupport() {
        return mStandaloneMsg;
    }

    public boolean isChatbotSupported() {
        return mChatbot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sent as one boolean array. Its order must match the indexes read in createFromParcel and
        // the constructor's parameter order.
        dest.writeBooleanArray(new boolean[] {
                mImSession, mFileTransfer, mFileTransferHttp, mGeolocPush, mStandaloneMsg, mChatbot
        });
    }

    public static final Creator<Capabilities> CREATOR = new Creator<Capabilities>() {
        @Override
        public Capabilities createFromParcel(Parcel source) {
            boolean[] caps = source.createBooleanArray();
            // Needs at least six entries; a shorter array throws ArrayIndexOutOfBoundsException.
            return new Capabilities(caps[0], caps[1], caps[2], caps[3], caps[4], caps[5]);
        }

        @Override
        public Capabilities[] newArray(int size) {
            return new Capabilities[size];
        }
    };
}
