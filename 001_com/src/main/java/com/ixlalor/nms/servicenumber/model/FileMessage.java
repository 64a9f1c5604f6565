/*
 * Models a file attachment sent in chat, keeping its data in a File built from a URI, file name
 * and recognise type. The media type is always IM_FILE, so saving and sharing are always allowed
 * and copying never is. The Parcel carries the parent's fields and then the file.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.message.MediaType;

public class FileMessage extends AbstractMessage implements Parcelable {
    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
    public File file;

    /**
     * Builds a locally created file message; the three file values go straight into the File
     * payload.
     */
    public FileMessage(String uri, ChatInfo chatInfo, String label, String fileName, String recogniseType) {
        super(chatInfo, label);
        file = new File(uri, fileName, recogniseType);
    }

    /**
     * Reads the file after the parent's fields, matching writeToParcel.
     */
    public FileMessage(Parcel in) {
        super(in);
        file = (File) in.readParcelable(File.class.getClassLoader());
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canSaveAttachment() {
        // Always true, because getMediaType is fixed to IM_FILE.
        return getMediaType() == MediaType.IM_FILE;
    }

    @Override
    public boolean canShare() {
        return getMediaType() == MediaType.IM_FILE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getMediaType() {
        return MediaType.IM_FILE;
    }

    @Override
    public String getSnippet() {
        // No text snippet is produced for files; callers must handle null.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(file, flags);
    }
}
