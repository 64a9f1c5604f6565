/*
 * Models an audio chat message whose audio-specific data lives in one Voice object. Most getters
 * read straight from that object. getMediaType sorts the message into IM, pure-audio, big-picture
 * or small-picture audio, and canForward, canSaveAttachment, canShare, getSharedUrl, getSnippet
 * and verify all branch on that result. Instances come from the chat-info constructor, from JSON
 * via from, or from a Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;
import com.google.gson.annotations.Expose;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.message.MediaType;

import java.util.List;

public class AudioMessage extends AbstractMessage {
    public static final Parcelable.Creator<AudioMessage> CREATOR = new Parcelable.Creator<AudioMessage>() {
        @Override
        public AudioMessage createFromParcel(Parcel source) {
            return new AudioMessage(source);
        }

        @Override
        public AudioMessage[] newArray(int size) {
            return new AudioMessage[size];
        }
    };
    /**
     * Every getter below dereferences voice without a null check, so it must be set before any of
     * them is called.
     */
    public Voice voice;
    /**
     * Playback flag kept for local UI state; the Expose annotation marks it to be skipped in both
     * JSON directions, but it is still carried through the Parcel.
     */
    @Expose (deserialize = false, serialize = false)
    public boolean mediaPlayed;

    /**
     * Builds a locally created message; duration is passed to Voice unchanged, and verify later
     * rejects a negative value for IM audio.
     */
    public AudioMessage(String voiceUri, ChatInfo chatInfo, String label, int duration) {
        super(chatInfo, label);
        voice = new Voice(voiceUri, duration);
    }

    /**
     * Reads voice and then mediaPlayed after the parent's fields; any change here must be mirrored
     * in writeToParcel.
     */
    public AudioMessage(Parcel in) {
        super(in);
        voice = (Voice) in.readParcelable(Voice.class.getClassLoader());
        mediaPlayed = in.readBoolean();
    }

    public static AudioMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, AudioMessage.class);
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }

    @Override
    public boolean canForward() {
        // IM and pure audio can always be forwarded; the picture variants defer to the parent's
        // rule.
        if (getMediaType() == MediaType.IM_AUDIO
                || getMediaType() == MediaType.PURE_AUDIO) {
            return true;
        } else {
            return super.canForward();
        }
    }

    @Override
    public boolean canSaveAttachment() {
        return getMediaType() == MediaType.IM_AUDIO
                || getMediaType() == MediaType.PURE_AUDIO;
    }

    @Override
    public boolean canShare() {
        // getSharedUrl returns null for IM and pure audio, so the URL clause only matters for the
        // picture variants, which share only when a URL is present.
        return getMediaType() == MediaType.IM_AUDIO
                || getMediaType() == MediaType.PURE_AUDIO
                || !TextUtils.isEmpty(getSharedUrl());
    }

    @Override
    public List<CommonClickAction> getButtonList() {
        // Buttons on the message itself win when there is at least one; otherwise the voice's own
        // list is returned, which may itself be null or empty.
        if (super.getButtonList() != null && super.getButtonList().size() >= 1) {
            return super.getButtonList();
        } else {
            return voice.getButtonList();
        }
    }

    public String getDigest() {
        return voice.digest;
    }

    public String getDisplayName() {
        // Falls back to the app message id when the voice has no file name.
        return TextUtils.isEmpty(voice.fileName) ? getAppMsgId() : voice.fileName;
    }

    public int getDuration() {
        return voice.duration;
    }

    public String getEmbedType() {
        return voice.embedType;
    }

    public long getFileSize() {
        return voice.fileSize;
    }

    public String getFormat() {
        return voice.fileFormat;
    }

    public String getImageUrl() {
        return voice.imageUrl;
    }

    @Override
    public String[] getKeywords() {
        if (!TextUtils.isEmpty(voice.title)) {
            return new String[] {
                    voice.title
            };
        } else {
            return new String[] {};
        }
    }

    @Override
    public int getMediaType() {
        // The IM flag overrides everything else. A message with no title and no image is pure
        // audio. An image with type "embed" gives the big-picture variant, and an image with "web"
        // or "embedsmall" gives the small-picture one; the type check ignores case. Any other mix
        // is treated as pure audio, such as a title without an image, or an image with an unknown
        // or empty type. Example: title set, image set, embedType "Web" gives AUDIO_WITH_SMALLPIC.
        if (isImMessage) {
            return MediaType.IM_AUDIO;
        }

        String type = voice.embedType;
        if (TextUtils.isEmpty(voice.title) && TextUtils.isEmpty(voice.imageUrl)) {
            return MediaType.PURE_AUDIO;
        } else if (!TextUtils.isEmpty(voice.imageUrl) && "embed".equalsIgnoreCase(type)) {
            return MediaType.AUDIO_WITH_BIGPIC;
        } else if (!TextUtils.isEmpty(voice.imageUrl) && ("web".equalsIgnoreCase(type) || "embedsmall".equalsIgnoreCase(type))) {
            return MediaType.AUDIO_WITH_SMALLPIC;
        } else {
            return MediaType.PURE_AUDIO;
        }
    }

    @Override
    public String getSharedUrl() {
        // IM and pure audio never expose a shared URL, so canShare for those relies on the
        // media-type check alone.
        if (getMediaType() == MediaType.IM_AUDIO
                || getMediaType() == MediaType.PURE_AUDIO) {
            return null;
        }
        return super.getSharedUrl();
    }

    public String getSign() {
        return voice.sign;
    }

    @Override
    public String getSnippet() {
        // Only the picture variants show the title as a snippet, with null mapped to an empty
        // string; every other type yields an empty string.
        switch (getMediaType()) {
            case MediaType.AUDIO_WITH_BIGPIC:
            case MediaType.AUDIO_WITH_SMALLPIC:
                if (voice.title == null) {
                    return "";
                } else {
                    return voice.title;
                }
            default:
                return "";
        }
    }

    public String getTitle() {
        return voice.title;
    }

    public String getVoiceUri() {
        return voice.voiceUri;
    }

    public boolean isMediaPlayed() {
        return mediaPlayed;
    }

    public void setMediaPlayed(boolean mediaPlayed) {
        this.mediaPlayed = mediaPlayed;
    }

    @Override
    public boolean verify(boolean mustHasContent) {
        // Only IM audio gets the extra check: it needs a non-empty URI and a duration of at least
        // 0, so -1 fails and 0 passes. Every type must also pass the parent's verify.
        return !(getMediaType() == MediaType.IM_AUDIO
                && (TextUtils.isEmpty(voice.voiceUri) || voice.duration < 0))
                && super.verify(mustHasContent);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is parent fields, voice, then mediaPlayed, matching the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(voice, flags);
        dest.writeBoolean(mediaPlayed);
    }

    /**
     * These strings are the same values getMediaType compares embedType against.
     */
    public interface EmbedType {
        String EMBED = "embed";
        String EMBED_SMALL = "embedsmall";
        String WEB = "web";
    }
}
