package app.conversation.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One part of a message (its text, or one attachment), as stored in the "parts" table.
 */
public class MessagePart implements Parcelable {

    /** Columns of the parts table, _id first (an insert leaves it out). */
    public static final String[] PARTS_COLUMNS = {
            "_id", "message_id", "text", "uri", "content_type", "width", "height", "timestamp",
            "conversation_id", "parsed_source", "parsed_data", "rcs_message_id", "rcs_file_name",
            "rcs_thumb_path", "rcs_mime_type", "rcs_msg_state", "rcs_file_size", "rcs_msg_type",
            "rcs_extend_body", "rcs_file_selector", "attachment_name", "audio_time", "rcs_extra_type",
            "latitude", "longitude", "location_name", "location_address"
    };

    /** MIME types offered by the attachment pickers. */
    public static final String[] AUDIO_TYPES = {"audio/*", "application/ogg"};
    /** Audio and video types that may be attached from a picked file, sorted (they are binary-searched). */
    public static final String[] CONTENT_TYPES = {"application/ogg", "audio/3gp", "audio/3gpp", "audio/aac",
            "audio/aac-adts", "audio/amr", "audio/flac", "audio/imy", "audio/mid", "audio/midi", "audio/mp3",
            "audio/mp4", "audio/mpeg", "audio/mpeg3", "audio/ogg", "audio/wav", "audio/x-mp3", "audio/x-mpeg",
            "audio/x-mpg", "audio/x-ms-wma", "audio/x-wav", "video/3gp", "video/3gpp", "video/3gpp2",
            "video/avi", "video/h263", "video/m4v", "video/mp4", "video/mpeg", "video/quicktime", "video/webm",
            "video/x-matroska"};
    public static final String[] IMAGE_TYPES = {"image/jpeg", "image/jpg", "image/png", "image/gif", "image/bmp", "image/webp"};
    public static final String[] PDF_TYPES = {"application/pdf"};
    public static final String[] VIDEO_TYPES = {"video/*"};

    public String partId;
    public String messageId;
    public String conversationId;
    public String text;
    public String content;
    public Uri uri;
    public String contentType;
    public int width = -1;
    public int height = -1;
    public long timestamp;
    public int parsedSource;
    public String mParsedData;
    public double latitude;
    public double longitude;
    public String locationName;
    public String locationAddress;
    /** The network (Hey) message the part belongs to, when one is known; not stored. */
    public com.ixlalor.nms.service.entity.hey.HeyMessage message;
    /**
     * For a part whose uri shows a thumbnail or placeholder: the full file (parts.compress_origin_uri:
     * its network address until it is downloaded), its size in bytes and its preview.
     */
    public Uri originUri;
    public long size;
    public String thumbnailUri;
    /** The name shown for a media part and, for audio and video, its duration. */
    public String displayName;
    public String duration;
    /** The file name an attachment is shown with (parts.attachment_name). */
    public String attachmentName;

    public MessagePart() {
    }

    /** A plain text part. */
    public MessagePart(String text) {
        this.text = text;
        this.content = text;
        this.contentType = "text/plain";
    }

    /**
     * An attachment: its content at uri, of the given type and size (-1: unknown), under the file
     * name it is shown with. The last argument (a thumbnail) is not kept.
     */
    public static MessagePart createAttachment(String text, String contentType, Uri uri, int width,
            int height, String name, String thumbnail) {
        MessagePart part = create(text, contentType, uri);
        part.width = width;
        part.height = height;
        part.attachmentName = name;
        return part;
    }

    /** A part with text (or other content) of the given type, stored at the given uri. */
    public static MessagePart create(String text, String contentType, Uri uri) {
        MessagePart part = new MessagePart();
        part.text = text;
        part.content = text;
        part.contentType = contentType;
        part.uri = uri;
        return part;
    }

    /** A media part of the given type and size (-1 when unknown), with its shown name and duration. */
    public static MessagePart create(String text, String contentType, Uri uri, int width, int height,
            String displayName, String duration) {
        MessagePart part = create(text, contentType, uri);
        part.width = width;
        part.height = height;
        part.displayName = displayName;
        part.duration = duration;
        return part;
    }

    /** A location part: its coordinates, type, place name and address. */
    public static MessagePart create(double latitude, double longitude, String contentType,
            String locationName, String locationAddress, Uri uri) {
        MessagePart part = create(null, contentType, uri);
        part.latitude = latitude;
        part.longitude = longitude;
        part.locationName = locationName;
        part.locationAddress = locationAddress;
        return part;
    }

    /** A text part carrying the parser's result: its data and the parse status (parsed_source). */
    public static MessagePart create(String text, String parsedData, int parsedSource) {
        MessagePart part = create(text, "text/plain", null);
        part.mParsedData = parsedData;
        part.parsedSource = parsedSource;
        return part;
    }

    public static MessagePart fromCursor(Cursor cursor) {
        MessagePart part = new MessagePart();
        part.partId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        part.messageId = cursor.getString(cursor.getColumnIndexOrThrow("message_id"));
        part.conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversation_id"));
        part.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        part.content = part.text;
        String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        part.uri = uri == null ? null : Uri.parse(uri);
        part.contentType = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
        part.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
        part.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
        part.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
        part.parsedSource = cursor.getInt(cursor.getColumnIndexOrThrow("parsed_source"));
        part.mParsedData = cursor.getString(cursor.getColumnIndexOrThrow("parsed_data"));
        part.attachmentName = cursor.getString(cursor.getColumnIndexOrThrow("attachment_name"));
        part.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
        part.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
        part.locationName = cursor.getString(cursor.getColumnIndexOrThrow("location_name"));
        part.locationAddress = cursor.getString(cursor.getColumnIndexOrThrow("location_address"));
        // Read where the cursor has it (PARTS_COLUMNS leaves it out).
        int origin = cursor.getColumnIndex("compress_origin_uri");
        part.originUri = origin < 0 || cursor.isNull(origin) ? null : Uri.parse(cursor.getString(origin));
        return part;
    }

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("message_id", messageId);
        values.put("conversation_id", conversationId);
        values.put("text", text);
        values.put("uri", uri == null ? null : uri.toString());
        values.put("content_type", contentType);
        values.put("width", width);
        values.put("height", height);
        values.put("timestamp", timestamp);
        values.put("parsed_source", parsedSource);
        values.put("parsed_data", mParsedData);
        values.put("attachment_name", attachmentName);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("location_name", locationName);
        values.put("location_address", locationAddress);
        values.put("compress_origin_uri", originUri == null ? null : originUri.toString());
        return values;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isText() {
        return contentType == null || contentType.startsWith("text/plain");
    }

    public boolean isImage() {
        return contentType != null && contentType.startsWith("image/");
    }

    public boolean isVideo() {
        return contentType != null && contentType.startsWith("video/");
    }

    public boolean isAudio() {
        return contentType != null && contentType.startsWith("audio/");
    }

    public boolean isVoice() {
        return isAudio();
    }

    public boolean isVcard() {
        return contentType != null && (contentType.equalsIgnoreCase("text/x-vcard")
                || contentType.equalsIgnoreCase("text/vcard"));
    }

    public boolean isLocation() {
        return "application/location+xml".equals(contentType);
    }

    /** An RCS geolocation (application/geoloc): sent as a location push, not as a file. */
    public boolean isGeoloc() {
        return app.file.StringUtils.isGeoloc(contentType);
    }

    /** A geolocation part's place: its name and the address of its map page. */
    public String placeName;
    public String placeUrl;

    /** A reply to a chatbot (the response to one of its suggestions, as JSON). */
    public boolean isChatbotMessage() {
        return app.file.StringUtils.isBotSuggestionResponse(contentType);
    }

    /** Identifies the part's picture among loaded ones (a view rebinding the same key keeps it). */
    public String cacheKey;
    /** The RCS file transfer of the part ("-1": none). */
    public String fileId;
    /** Text sent together with a picture or video. */
    public String caption;

    /** A voice message recorded in the app (it carries its length), not an attached audio file. */
    public boolean isUstAudio() {
        return isAudio() && !TextUtils.isEmpty(duration);
    }

    public boolean isVCalendar() {
        return app.file.StringUtils.isCalendar(contentType);
    }

    /** A file sent as it is (application/...), no card or location. */
    public boolean isFile() {
        return !isText() && app.file.StringUtils.isBinary(contentType) && !isVCalendar();
    }

    /** A chatbot rich card (or carousel of cards) as JSON. */
    public boolean isChatbotCard() {
        return app.file.StringUtils.isBotMessage(contentType);
    }

    /** An attachment of none of the kinds that have their own view. */
    public boolean isGenericAttachment() {
        return !isText() && !isImage() && !isVideo() && !isAudio() && !isVcard() && !isVCalendar()
                && !isLocation() && !isFile() && !isChatbotCard() && !app.file.StringUtils.isNms(contentType);
    }

    public boolean hasContentUri() {
        return uri != null && "content".equals(uri.getScheme());
    }

    /** A contact card that came over RCS: RCS keeps received files as files, MMS as content. */
    public boolean isRcsContact() {
        return isVcard() && uri != null && "file".equals(uri.getScheme());
    }

    /** Every part but text is an attachment. */
    public boolean isAttachment() {
        return !isText();
    }

    /** A text part that the SMS classifier parsed: the card engine can read its parsed data. */
    public boolean isSupported() {
        return isText() && !TextUtils.isEmpty(mParsedData);
    }

    /** A part worth sending: an attachment, or text that is not empty. */
    /** A Mont (network text) message part, whose content is the Mont message as JSON. */
    public boolean isMontMessage() {
        return app.file.StringUtils.MONT_TYPE.equals(contentType);
    }

    /** A Hey (network) message part, whose content is the Hey message as JSON. */
    public boolean isHeyMessage() {
        return contentType != null && !isMontMessage()
                && contentType.startsWith(app.file.StringUtils.HEY_TYPE);
    }

    /** An attachment sent as a part of its own; the text goes on SendMessageAction's text path. */
    public boolean isSendable() {
        return !isText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partId);
        dest.writeString(messageId);
        dest.writeString(conversationId);
        dest.writeString(text);
        dest.writeString(content);
        dest.writeParcelable(uri, flags);
        dest.writeString(contentType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(timestamp);
        dest.writeInt(parsedSource);
        dest.writeString(mParsedData);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(locationName);
        dest.writeString(locationAddress);
        dest.writeString(attachmentName);
        dest.writeParcelable(originUri, flags);
        dest.writeLong(size);
        dest.writeString(thumbnailUri);
        dest.writeString(displayName);
        dest.writeString(duration);
    }

    protected MessagePart(Parcel in) {
        partId = in.readString();
        messageId = in.readString();
        conversationId = in.readString();
        text = in.readString();
        content = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        contentType = in.readString();
        width = in.readInt();
        height = in.readInt();
        timestamp = in.readLong();
        parsedSource = in.readInt();
        mParsedData = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationName = in.readString();
        locationAddress = in.readString();
        attachmentName = in.readString();
        originUri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        thumbnailUri = in.readString();
        displayName = in.readString();
        duration = in.readString();
    }

    public static final Creator<MessagePart> CREATOR = new Creator<MessagePart>() {
        @Override
        public MessagePart createFromParcel(Parcel in) {
            return new MessagePart(in);
        }

        @Override
        public MessagePart[] newArray(int size) {
            return new MessagePart[size];
        }
    };
}
