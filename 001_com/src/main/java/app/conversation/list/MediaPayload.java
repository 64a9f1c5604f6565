package app.conversation.list;

import android.net.Uri;

/**
 * A picked item (media, file, vCard, vCalendar or location) that a picker hands to the draft as
 * one message part.
 */
public class MediaPayload extends MessagePart {
    /** The kind of attachment the picker made (2: a location). */
    public int attachmentType;

    /**
     * Leaves width and height at -1 (unknown) and attachmentType at 0; the create factories start
     * from here.
     */
    public MediaPayload() {
    }

    /** A location: its coordinates, type, size (-1: unknown), street address and uri. */
    public MediaPayload(double latitude, double longitude, String contentType, int width, int height,
            boolean singleOnly, String address, Uri uri) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.contentType = contentType;
        this.width = width;
        this.height = height;
        // The place name is not an argument; setName sets it afterwards.
        this.locationAddress = address;
        this.uri = uri;
    }

    /** The media of the given type at uri. */
    public static MediaPayload create(String contentType, Uri uri) {
        // Only type and uri are set; width and height stay -1.
        MediaPayload payload = new MediaPayload();
        payload.contentType = contentType;
        payload.uri = uri;
        return payload;
    }

    /** A file of the given type at uri, shown under its file name, with its thumbnail (may be null). */
    public static MediaPayload create(String contentType, Uri uri, String fileName, String thumbnailUri) {
        MediaPayload payload = create(contentType, uri);
        payload.attachmentName = fileName;
        payload.thumbnailUri = thumbnailUri;
        return payload;
    }

    /**
     * Same as create(contentType, uri).
     */
    public static MediaPayload fromUri(String contentType, Uri uri) {
        return create(contentType, uri);
    }

    /** The place name of a location. */
    public void setName(String name) {
        this.locationName = name;
    }
}
