/*
 * VcardMessage is an IM contact-card message that carries one Vcard. It refuses copying, saving
 * and sharing, and gives a null snippet. It always reports IM_VCARD. In a Parcel, the
 * AbstractMessage fields are followed by the Vcard.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.message.MediaType;

public class VcardMessage extends AbstractMessage implements Parcelable {

    public Vcard vcard;

    public VcardMessage(Parcel parcel) {
        super(parcel);
        vcard = parcel.readParcelable(Vcard.class.getClassLoader());
    }

    /**
     * Builds an outgoing message from chat info and the logged-in user, and wraps the file URI and
     * display name in a new Vcard.
     */
    public VcardMessage(String fileUri, ChatInfo chatInfo, String loginUserid, String displayName) {
        super(chatInfo, loginUserid);
        vcard = new Vcard(fileUri, displayName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The vcard is written after the superclass fields. The Parcel constructor reads it back
        // in that same position.
        dest.writeParcelable(vcard, flags);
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

    @Override
    public int getMediaType() {
        return MediaType.IM_VCARD;
    }

    @Override
    public String getSnippet() {
        // A card message has no text preview, so this returns null.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VcardMessage> CREATOR = new Creator<VcardMessage>() {
        @Override
        public VcardMessage createFromParcel(Parcel _Source) {
            return new VcardMessage(_Source);
        }

        @Override
        public VcardMessage[] newArray(int size) {
            return new VcardMessage[size];
        }
    };
}
