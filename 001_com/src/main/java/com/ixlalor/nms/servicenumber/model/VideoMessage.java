/*
 * VideoMessage is a message that wraps one Video. Most of its getters read straight from that
 * Video, so they expect video to be non-null. The media type is IM_VIDEO for IM messages and
 * VIDEO_WITH_PIC otherwise. Forwarding, saving and sharing are keyed off that type. Buttons
 * attached to the message itself take precedence over the Video's buttons. In a Parcel, the
 * AbstractMessage fields are followed by the Video.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.message.MediaType;

import java.util.List;

public class VideoMessage extends AbstractMessage {

    public Video video;

    public VideoMessage(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(Video.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(video, flags);
    }

    /**
     * Builds an outgoing message whose Video carries only the given URL, duration, name, format
     * and size.
     */
    public VideoMessage(String videoUrl, ChatInfo chatInfo, String loginUserId, int duration, String displayName, String format, int width, int height) {
        super(chatInfo, loginUserId);
        video = new Video(videoUrl, duration, displayName, format, width, height);
    }

    public static VideoMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, VideoMessage.class);
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canForward() {
        // IM videos can always be forwarded. Any other video defers to the base class.
        if (getMediaType() == MediaType.IM_VIDEO) {
            return true;
        }
        return super.canForward();
    }

    @Override
    public boolean canSaveAttachment() {
        // Only IM videos can be saved.
        return getMediaType() == MediaType.IM_VIDEO;
    }

    @Override
    public boolean canShare() {

        // An IM video can always be shared. Any other video needs both a non-empty title and a
        // non-empty shared URL.
        return getMediaType() == MediaType.IM_VIDEO || (!TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(getSharedUrl()));
    }

    @Override
    public List<CommonClickAction> getButtonList() {

        // The base list is used only when it has at least one entry. For example, a base list with
        // one action is returned as is, while a null or empty base list yields the Video's
        // buttonList, which may itself be null.
        return (super.getButtonList() != null && super.getButtonList().size() >= 1) ? super.getButtonList() : video.getButtonList();
    }

    public String getDescription() {
        return video.description;
    }

    public String getDisplayName() {
        return video.fileName;
    }

    public int getDuration() {
        return video.duration;
    }

    public String getEmbedType() {
        return video.embedType;
    }

    public String getFileFormat() {
        return video.fileFormat;
    }

    public long getFileSize() {
        return video.fileSize;
    }

    public int getHeight(){
        return video.height;
    }


    public String getImageUri() {
        return video.imageUri;
    }

    @Override
    public String[] getKeywords() {

        if (!TextUtils.isEmpty(video.title)) {
            return new String[]{video.title};
        }
        return new String[]{};
    }

    @Override
    public int getMediaType() {
        // Only isImMessage decides the type. The contents of the video are never inspected.
        return isImMessage ? MediaType.IM_VIDEO : MediaType.VIDEO_WITH_PIC;
    }

    public String getSign() {

        return video.sign;
    }

    public String getSignMethod() {
        return video.signMethod;
    }

    @Override
    public String getSnippet() {
        // This is the one getter that checks video for null. It returns null when the title is
        // null or empty.
        return video != null && !TextUtils.isEmpty(video.title) ? video.title : null;
    }

    public String getTitle() {

        return video.title;
    }

    public String getVideoUri() {
        return video.videoUri;
    }

    public int getWidth(){
        return video.width;
    }

    @Override
    public boolean verify(boolean isOutMsg) {

        if (getMediaType() == MediaType.IM_IMAGE) {
            if (TextUtils.isEmpty(video.videoUri)) {

                return false;
            }

            if (video.duration <= 0 || video.fileSize <= 0 || (!isOutMsg && TextUtils.isEmpty(video.imageUri))) {

                return false;
            }
        }
        return super.verify(isOutMsg);
    }

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel _Source) {
            return new VideoMessage(_Source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    /**
     * These are string values for embedType. Voice uses EMBED as its default.
     */
    public interface EmbedType {

        String EMBED = "embed";
        String WEB = "web";
    }
}
