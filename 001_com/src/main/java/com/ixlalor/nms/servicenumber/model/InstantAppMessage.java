/*
 * Models a message that presents an instant app, with its data held in an InstantApp filled from
 * the JSON key "miniProgram". Instances come from JSON via from or from a Parcel. Copying, saving
 * and sharing are always refused. Title and snippet come from the app's click-action title, and
 * the keywords from its description. displayMessageType is passed through without being
 * interpreted here.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import app.autodelete.JsonUtils;

import com.ixlalor.nms.servicenumber.message.MediaType;

public class InstantAppMessage extends AbstractMessage implements Parcelable {
    public static final Parcelable.Creator<InstantAppMessage> CREATOR = new Parcelable.Creator<InstantAppMessage>() {
        @Override
        public InstantAppMessage createFromParcel(Parcel source) {
            return new InstantAppMessage(source);
        }

        @Override
        public InstantAppMessage[] newArray(int size) {
            return new InstantAppMessage[size];
        }
    };
    /**
     * The JSON key "miniProgram" fills this field; every app getter below dereferences it without
     * a null check.
     */
    @SerializedName (value = "miniProgram")
    public InstantApp fastApp;
    /**
     * A plain string carried through JSON and Parcel; nothing in this class branches on it.
     */
    public String displayMessageType;

    public InstantAppMessage(Parcel in) {
        super(in);
        // Reads fastApp and then displayMessageType after the parent's fields, matching
        // writeToParcel.
        fastApp = (InstantApp) in.readParcelable(InstantApp.class.getClassLoader());
        displayMessageType = in.readString();
    }

    public static InstantAppMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, InstantAppMessage.class);
    }

    @Override
    public int describeContents() {
        // Defers to the parent so both classes report the same flags.
        return super.describeContents();
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canSaveAttachment() {
        return false;
    }

    @Override
    public boolean canShare() {
        return false;
    }

    public String getDescription() {
        return fastApp.description;
    }

    public String getDisplayMessageType() {
        return displayMessageType;
    }

    @Override
    public int getMediaType() {
        return MediaType.INSTANT_APP;
    }

    public String getIcon() {
        return fastApp.icon;
    }

    public String getImageUrl() {
        return fastApp.imageUrl;
    }

    @Override
    public String[] getKeywords() {
        // The single keyword is the description; an empty or null description gives an empty
        // array.
        if (!TextUtils.isEmpty(fastApp.description)) {
            return new String[] {
                    fastApp.description
            };
        } else {
            return new String[] {};
        }
    }

    @Override
    public String getSnippet() {
        // Snippet and title both use the title inherited from the click action, so they always
        // match.
        return fastApp.getTitle();
    }

    public String getTitle() {
        return fastApp.getTitle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is parent fields, fastApp, then displayMessageType.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(fastApp, flags);
        dest.writeString(displayMessageType);
    }

}
