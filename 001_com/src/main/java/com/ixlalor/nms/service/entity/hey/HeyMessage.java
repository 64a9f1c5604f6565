/*
 * Wraps one concrete AbstractMessage, kept in base, together with a type string and an outgoing
 * flag, and forwards most AbstractMessage calls to that base. Messages come in by three routes:
 * createOutgoingMessage builds one from local content, createFrom(String, String) parses a base
 * JSON string into the class chosen by type, and createFrom(String) parses a full wrapper through
 * HeyMessageTypeAdapter, which re-enters the two-argument form through createFrom(JsonElement,
 * String, boolean). The typed getters expose base as its concrete class. The Parcel pair writes
 * the superclass state, type, base and flag in a fixed order, and the Parcel constructor reads
 * them back, using type to pick the class loader.
 */
package com.ixlalor.nms.service.entity.hey;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;
import app.autodelete.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import com.ixlalor.nms.service.entity.HeyMessageTypeAdapter;
import com.ixlalor.nms.service.entity.LocationInfo;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.message.MediaType;
import com.ixlalor.nms.servicenumber.model.AbstractMessage;
import com.ixlalor.nms.servicenumber.model.ArticleMessage;
import com.ixlalor.nms.servicenumber.model.AudioMessage;
import com.ixlalor.nms.servicenumber.model.CouponMessage;
import com.ixlalor.nms.servicenumber.model.FileMessage;
import com.ixlalor.nms.servicenumber.model.InstantAppMessage;
import com.ixlalor.nms.servicenumber.model.LocationMessage;
import com.ixlalor.nms.servicenumber.model.PictureMessage;
import com.ixlalor.nms.servicenumber.model.DrataDorMessage;
import com.ixlalor.nms.servicenumber.model.TextMessage;
import com.ixlalor.nms.servicenumber.model.VcardMessage;
import com.ixlalor.nms.servicenumber.model.VideoMessage;

import java.util.Arrays;
import java.util.List;

public class HeyMessage<T extends AbstractMessage> extends AbstractMessage implements Parcelable {

    public String type;
    public T base;
    public boolean isOutgoing;
    /**
     * The media types that hasAttachment counts as attachments; Arrays.asList gives a fixed-size
     * list, so add or remove throws UnsupportedOperationException.
     */
    public static final List<Integer> ATTACHMENT_MEDIA_TYPES =
            Arrays.asList(MediaType.IM_AUDIO, MediaType.IM_IMAGE, MediaType.IM_VIDEO, MediaType.IM_VCARD, MediaType.IM_LOCATION);

    /**
     * Defaults isOutgoing to false; createFrom(String, String) builds every parsed message through
     * this constructor.
     */
    public HeyMessage(T base, String type) {
        this(base, type, false);
    }

    /**
     * Shortcut for a text message: only content matters, so it passes null for the uri, location
     * and file name, -1 for the sizes and duration, and -1L for the length.
     */
    @Nullable
    public static HeyMessage createOutgoingMessage(ChatInfo chatInfo, Uri appMsgId, String content) {
        return createOutgoingMessage(chatInfo, appMsgId, "text", content, null, -1, -1, -1, null, null, -1L);
    }

    @Nullable
    public static HeyMessage createOutgoingMessage(@NonNull ChatInfo chatInfo, @NonNull Uri appMsgId,
                                                   @NonNull String messageType, String content,
                                                   Uri uri, int of, int scaledHeight,
                                                   int duration, LocationInfo locationInfo,
                                                   String fileName, long fileLength) {
        AbstractMessage msg;
        // image, voice, video, vcard and file all call uri.toString(), so uri must be non-null for
        // them; of and scaledHeight reach only the image and video constructors, and duration
        // reaches voice and video.
        switch (messageType) {
            case "text":
                msg = new TextMessage(content, chatInfo, appMsgId.toString());
                break;
            case "image":
                msg = new PictureMessage(uri.toString(), chatInfo, appMsgId.toString(), of, scaledHeight);
                break;
            case "voice":
                msg = new AudioMessage(uri.toString(), chatInfo, appMsgId.toString(), duration);
                break;
            case "video":
                msg = new VideoMessage(uri.toString(), chatInfo, appMsgId.toString(), duration, fileName, null, of, scaledHeight);
                break;
            case "location":
                msg = new LocationMessage(locationInfo, chatInfo, appMsgId.toString());
                break;
            case "vcard":
            case "file":
                // vcard and file share one case, and this check picks VcardMessage or FileMessage,
                // so both still carry fileName.
                if (messageType.equals("vcard"))
                    msg = new VcardMessage(uri.toString(), chatInfo, appMsgId.toString(), fileName);
                else
                    msg = new FileMessage(uri.toString(), chatInfo, appMsgId.toString(), fileName, null);
                break;
            default:
                // Types this method cannot build, such as card or news, throw a RuntimeException
                // instead of returning null.
                throw new RuntimeException("Stub!");
        }
        // vCards are sent as the "file" message type
        HeyMessage message = new HeyMessage<>(msg, messageType.equals("vcard") ? "file" : messageType, true);
        // isValid checks base.verify(true), because the wrapper is created as outgoing; when it
        // fails and checkTrue returns, the method gives null.
        Preconditions.checkTrue(message.isValid());
        return message.isValid() ? message : null;
    }

    /**
     * Parses the base JSON into the class chosen by type with a fresh Gson each call; for example,
     * type "news" yields an ArticleMessage. Unknown types throw RuntimeException. Unlike the
     * outgoing path, "vcard" is kept as its own type here, and the result always starts with
     * isOutgoing false.
     */
    public static HeyMessage createFrom(String jsonMessage, String type) {
        AbstractMessage message;
        switch (type) {
            case "text":
                message = new Gson().fromJson(jsonMessage, TextMessage.class);
                break;
            case "voice":
                message = new Gson().fromJson(jsonMessage, AudioMessage.class);
                break;
            case "card":
                message = new Gson().fromJson(jsonMessage, CouponMessage.class);
                break;
            case "file":
                message = new Gson().fromJson(jsonMessage, FileMessage.class);
                break;
            case "vcard":
                message = new Gson().fromJson(jsonMessage, VcardMessage.class);
                break;
            case "location":
                message = new Gson().fromJson(jsonMessage, LocationMessage.class);
                break;
            case "video":
                message = new Gson().fromJson(jsonMessage, VideoMessage.class);
                break;
            case "image":
                message = new Gson().fromJson(jsonMessage, PictureMessage.class);
                break;
            case "news":
                message = new Gson().fromJson(jsonMessage, ArticleMessage.class);
                break;
            case "window":
                message = new Gson().fromJson(jsonMessage, DrataDorMessage.class);
                break;
            case "miniProgram":
                message = new Gson().fromJson(jsonMessage, InstantAppMessage.class);
                break;
            default:
                throw new RuntimeException("Stub!");
        }
        return new HeyMessage<>(message, type);
    }


    public static HeyMessage createFrom(String json) {
        GsonBuilder builder = new GsonBuilder();
        // The adapter is registered for HeyMessage.class, so the top-level object is read from its
        // type, base and isOutgoing keys instead of by Gson's field reflection.
        builder.registerTypeAdapter(HeyMessage.class, new HeyMessageTypeAdapter());
        Gson gson = builder.create();

        return gson.fromJson(json, HeyMessage.class);
    }


    public static HeyMessage createFrom(JsonElement base, String type, boolean isOutgoing) {
        Gson gson = new Gson();
        // base is turned back into a JSON string so that the string-based createFrom can parse it
        // into the class chosen by type.
        String jsonMessage = gson.toJson(base);

        HeyMessage message = createFrom(jsonMessage, type);
        // Set after parsing, because createFrom(String, String) always builds the message with
        // isOutgoing false.
        message.isOutgoing = isOutgoing;
        return message;
    }

    @Override
    public boolean canCopyToClipboard() {
        return base.canCopyToClipboard();
    }

    @Override
    public boolean canForward() {
        // Forwarding is allowed for a customer chat or an outgoing message whatever base says;
        // only an incoming message in a non-customer chat defers to base.canForward.
        return getChatInfo().isCustomer() || isOutgoing || base.canForward();
    }

    @Override
    public boolean canSaveAttachment() {
        return base.canSaveAttachment();
    }

    @Override
    public boolean canShare() {
        return base.canShare();
    }

    @Override
    public String getAppMsgId() {
        return base.getAppMsgId();
    }

    /**
     * Each typed getter calls Preconditions.checkType on the type string and then tests base with
     * instanceof, so a base of another class gives null instead of a ClassCastException.
     */
    public ArticleMessage getArticleMessage() {
        Preconditions.checkType("news", type);
        return base instanceof ArticleMessage ? (ArticleMessage) base : null;
    }

    public AudioMessage getAudioMessage() {
        Preconditions.checkType("voice", type);
        return base instanceof AudioMessage ? (AudioMessage) base : null;
    }

    public T getBase() {
        return base;
    }

    @Override
    public List<CommonClickAction> getButtonList() {
        return base.getButtonList();
    }

    @Override
    public ChatInfo getChatInfo() {
        return base.getChatInfo();
    }

    public CouponMessage getCouponMessage() {
        Preconditions.checkType("card", type);
        return base instanceof CouponMessage ? (CouponMessage) base : null;
    }

    public InstantAppMessage getInstantAppMessage() {
        Preconditions.checkType("miniProgram", type);
        return base instanceof InstantAppMessage ? (InstantAppMessage) base : null;
    }


    @Override
    public String[] getKeywords() {
        return base.getKeywords();
    }

    public LocationMessage getLocationMessage() {
        Preconditions.checkType("location", type);
        return base instanceof LocationMessage ? (LocationMessage) base : null;
    }

    @Override
    public int getMediaType() {
        return base.getMediaType();
    }

    public String getMessageType() {
        return type;
    }

    public PictureMessage getPictureMessage() {
        Preconditions.checkType("image", type);
        return base instanceof PictureMessage ? (PictureMessage) base : null;
    }

    @Override
    public String getSharedUrl() {
        return base.getSharedUrl();
    }

    public DrataDorMessage getDrataDorMessage() {
        Preconditions.checkType("window", type);
        return base instanceof DrataDorMessage ? (DrataDorMessage) base : null;
    }

    @Override
    public String getSnippet() {
        return base.getSnippet();
    }

    @Override
    public List<CommonClickAction> getSuggestionList() {
        return base.getSuggestionList();
    }

    @Override
    public String getSuggestions() {
        return base.getSuggestions();
    }

    public TextMessage getTextMessage() {
        Preconditions.checkType("text", type);
        return base instanceof TextMessage ? (TextMessage) base : null;
    }

    public VideoMessage getVideoMessage() {
        Preconditions.checkType("video", type);
        return base instanceof VideoMessage ? (VideoMessage) base : null;
    }

    /**
     * True when base's media type is in ATTACHMENT_MEDIA_TYPES.
     */
    public boolean hasAttachment() {
        return ATTACHMENT_MEDIA_TYPES.contains(getMediaType());
    }

    public boolean hasOriginData() {
        // Only incoming video or image messages report origin data; every outgoing message gives
        // false.
        return !isOutgoing && (getMediaType() == MediaType.IM_VIDEO || getMediaType() == MediaType.IM_IMAGE);
    }

    public boolean isOutgoing() {
        return isOutgoing;
    }

    public boolean isValid() {
        // A null base makes the message invalid; otherwise base.verify gets the direction, so the
        // same base can pass as incoming and fail as outgoing.
        return base != null && base.verify(isOutgoing());
    }


    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        base.setChatInfo(chatInfo);
    }

    @Override
    public String toStringJson() {
        return JsonUtils.toJson(this);
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superclass state is written first, then type, base and the flag as 1 or 0; the
        // Parcel constructor must read them in this order.
        super.writeToParcel(out, flags);
        out.writeString(type);
        out.writeParcelable(base, flags);
        out.writeInt(isOutgoing ? 1 : 0);
    }

    public static final Creator<HeyMessage> CREATOR = new Creator<HeyMessage>() {
        @Override
        public HeyMessage createFromParcel(Parcel source) {
            return new HeyMessage(source);
        }

        @Override
        public HeyMessage[] newArray(int size) {
            return new HeyMessage[size];
        }
    };

    /**
     * Overloads getClass with a String argument, so Object.getClass() is unaffected. It maps a
     * type string to its message class only to get a class loader, and unlike the factories it
     * throws IllegalArgumentException for an unknown type.
     */
    private Class getClass(String type) {
        Class clazz;
        switch (type) {
            case "text":
                clazz = TextMessage.class;
                break;
            case "voice":
                clazz = AudioMessage.class;
                break;
            case "card":
                clazz = CouponMessage.class;
                break;
            case "file":
                clazz = FileMessage.class;
                break;
            case "vcard":
                clazz = VcardMessage.class;
                break;
            case "location":
                clazz = LocationMessage.class;
                break;
            case "video":
                clazz = VideoMessage.class;
                break;
            case "image":
                clazz = PictureMessage.class;
                break;
            case "news":
                clazz = ArticleMessage.class;
                break;
            case "window":
                clazz = DrataDorMessage.class;
                break;
            case "miniProgram":
                clazz = InstantAppMessage.class;
                break;
            default:
                throw new IllegalArgumentException(TextBuilder.concat("Unsupported ", type));
        }
        return clazz;
    }

    public HeyMessage(Parcel in) {
        super(in);
        this.type = in.readString();
        // type must be read before base, because getClass(type) supplies the class loader for
        // readParcelable; a null type makes the string switch throw NullPointerException.
        this.base = (T) in.readParcelable(getClass(type).getClassLoader());
        this.isOutgoing = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the three values without checks; isValid is what the outgoing factory uses to reject
     * a null or failing base.
     */
    public HeyMessage(T base, String type, boolean isOutgoing) {
        this.base = base;
        this.type = type;
        this.isOutgoing = isOutgoing;
    }

}
