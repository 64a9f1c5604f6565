/*
 * Defines an image message that adds a Picture to the fields AbstractMessage keeps. It reports an
 * IM or single-picture media type depending on isImMessage, and it checks the required image
 * fields before handing off to the base class's verify. It is parcelled with the base fields first
 * and the Picture after them, and from parses JSON through JsonUtils.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.message.MediaType;

public class PictureMessage extends AbstractMessage {
    public Picture image;

    /**
     * Builds the Picture from only the URI and size, so thumbnail, byte size and file name stay
     * unset until filled elsewhere.
     */
    public PictureMessage(String imageUri, ChatInfo chat, String appMsgId, int width, int height) {
        super(chat, appMsgId);
        image = new Picture(imageUri, width, height);
    }

    /**
     * The base class reads its fields first, mirroring writeToParcel, which writes the base fields
     * before the Picture.
     */
    public PictureMessage(Parcel in) {
        super(in);
        image = in.readParcelable(Picture.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getMediaType() {
        // isImMessage is inherited; the same message reports MediaType.IM_IMAGE or
        // MediaType.SINGLE_PICTURE depending on it.
        return isImMessage ? MediaType.IM_IMAGE : MediaType.SINGLE_PICTURE;
    }

    @Override
    public String[] getKeywords() {
        return new String[0];
    }

    @Override
    public String getSnippet() {
        return "";
    }

    public String getImageUri() {
        return image.imageUri;
    }

    public String getThumbUri() {
        return image.thumbUri;
    }

    public long getImageSize() {
        return image.imageSize;
    }

    public int getImageWidth() {
        return image.width;
    }

    public int getImageHeight() {
        return image.height;
    }

    /**
     * Uses the file name when present and otherwise the app message id.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(image.fileName) ? getAppMsgId() : image.fileName;
    }

    @Override
    public boolean canSaveAttachment() {
        return true;
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canForward() {
        return true;
    }

    @Override
    public boolean canShare() {
        return true;
    }

    /**
     * Extra checks run only for IM images; other media types go straight to the base check.
     * Example: an IM image with width 100 and height 0 fails at once. A received IM image (isSend
     * false) with both dimensions set still fails if thumbUri is empty or imageSize is 0.
     */
    @Override
    public boolean verify(boolean isSend) {
        int type = getMediaType();
        if (type == MediaType.IM_IMAGE) {
            if (TextUtils.isEmpty(image.imageUri)) {
                return false;
            }
            if (image.width == 0 || image.height == 0) {
                return false;
            }
            if (!isSend) { // thumbnail and size are only required when not sending
                if (TextUtils.isEmpty(image.thumbUri)) {
                    return false;
                }
                if (image.imageSize <= 0) {
                    return false;
                }
            }
        }
        return super.verify(isSend);
    }

    public static PictureMessage from(String json) {
        return JsonUtils.fromJson(json, PictureMessage.class);
    }

    public static final Creator<PictureMessage> CREATOR = new Creator<PictureMessage>() {
        @Override
        public PictureMessage createFromParcel(Parcel in) {
            return new PictureMessage(in);
        }

        @Override
        public PictureMessage[] newArray(int size) {
            return new PictureMessage[size];
        }
    };
}
