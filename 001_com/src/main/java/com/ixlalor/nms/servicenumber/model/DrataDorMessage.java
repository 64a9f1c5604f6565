/*
 * DrataDorMessage is a message of media type SHOP_WINDOW that wraps a single DrataDor window,
 * together with an id, a count and a block-confirm flag. Every content getter forwards to the
 * window and returns null when there is no window. The message can be built from JSON and written
 * back to JSON through JsonUtils, or moved through a Parcel. In a Parcel, the AbstractMessage
 * fields come first, followed by window, drataDorId, allCount and isBlockConfirm in that order.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.message.MediaType;

import java.util.List;

public class DrataDorMessage extends AbstractMessage {

    /**
     * This class has no setter for this id. It gets its value from JSON, from a Parcel, or by
     * direct assignment to the public field.
     */
    public long drataDorId;
    public DrataDor window;
    public int allCount;
    public boolean isBlockConfirm;

    /**
     * The super constructor must consume the AbstractMessage fields first. After that, the four
     * fields are read in exactly the order writeToParcel writes them.
     */
    public DrataDorMessage(Parcel parcel) {
        super(parcel);
        window = parcel.readParcelable(DrataDor.class.getClassLoader());
        drataDorId = parcel.readLong();
        allCount = parcel.readInt();
        isBlockConfirm = parcel.readBoolean();
    }

    public static DrataDorMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, DrataDorMessage.class);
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
        // Copying and saving are always refused. Sharing is allowed only when the base class
        // reports a non-empty shared URL.
        return !TextUtils.isEmpty(getSharedUrl());
    }

    public int getAllCount() {
        return allCount;
    }

    public List<ShopItem> getContent() {
        // The result can be null in two cases: there is no window, or the window's own content
        // list is null.
        return window != null ? window.getContent() : null;
    }

    @Override
    public int getMediaType() {
        // The media type is fixed and does not depend on whether a window or content is present.
        return MediaType.SHOP_WINDOW;
    }

    @Override
    public String[] getKeywords() {
        // Like the other getters, a message without a window is valid and yields no keywords.
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            return new String[]{title};
        }
        return new String[]{};
    }

    public CommonClickAction getMore() {
        return window != null ? window.getMore() : null;
    }

    public long getDrataDorId() {
        return drataDorId;
    }

    @Override
    public String getSnippet() {
        // Returns null when there is no window, like getTitle.
        return getTitle();
    }

    public CommonClickAction getSubmit() {
        return window != null ? window.getSubmit() : null;
    }

    public String getTitle() {
        return window != null ? window.getTitle() : null;
    }

    public String getType() {
        return window != null ? window.getType() : null;
    }

    public DrataDor getWindow() {
        return window;
    }

    public boolean isBlockConfirm() {
        return isBlockConfirm;
    }

    /**
     * allCount and isBlockConfirm are plain stored values. Nothing in this class derives them from
     * the window.
     */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setBlockConfirm(boolean blockConfirm) {
        isBlockConfirm = blockConfirm;
    }

    public void setWindow(DrataDor window) {
        this.window = window;
    }

    public String toJsonString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the superclass first keeps the byte order that the Parcel constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(window, flags);
        dest.writeLong(drataDorId);
        dest.writeInt(allCount);
        dest.writeBoolean(isBlockConfirm);
    }

    public static final Parcelable.Creator<DrataDorMessage> CREATOR = new Parcelable.Creator<DrataDorMessage>() {
        @Override
        public DrataDorMessage createFromParcel(Parcel source) {
            return new DrataDorMessage(source);
        }

        @Override
        public DrataDorMessage[] newArray(int size) {
            return new DrataDorMessage[size];
        }
    };

    @Override
    public String toString() {
        // The output leaves out the inherited AbstractMessage fields.
        return "DrataDorMessage{" +
                "drataDorId=" + drataDorId +
                ", window=" + window +
                ", allCount=" + allCount +
                ", isBlockConfirm=" + isBlockConfirm +
                '}';
    }
}
