package app.file;

import android.net.Uri;

import java.util.List;
import java.util.Random;

/**
 * Avatar URIs: messaging://avatar/&lt;type&gt;?..., whose first path segment is the avatar type
 * ("d" default letter tile, "g" group, "t" identified number, ...) and whose query holds the
 * details the avatar is drawn from.
 */
public class UriUtils {
    public static final String SCHEME = "messaging";
    public static final String AUTHORITY = "avatar";

    private static final Random RANDOM = new Random();

    public static boolean isAvatarUri(Uri uri) {
        return uri != null && SCHEME.equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority());
    }

    /** The avatar type of an avatar URI; null for any other URI. */
    public static String getType(Uri uri) {
        // An avatar uri with no path gives null.
        if (!isAvatarUri(uri) || uri.getPathSegments().isEmpty()) {
            return null;
        }
        return uri.getPathSegments().get(0);
    }

    /** The same avatar URI with its type replaced; any other URI is returned as is. */
    public static Uri withType(Uri uri, String type) {
        if (!isAvatarUri(uri)) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().path("").appendPath(type);
        List<String> segments = uri.getPathSegments();
        for (int i = 1; i < segments.size(); i++) {
            builder.appendPath(segments.get(i));
        }
        return builder.build();
    }

    /**
     * The avatar of a group (type "g"): drawn from its first participant's picture ("m") or name
     * ("n"); with no participants, the plain group avatar.
     */
    public static Uri buildAvatarUri(List<app.conversation.list.GroupParticipant> participants) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).appendPath("g");
        if (!participants.isEmpty()) {
            app.conversation.list.GroupParticipant first = participants.get(0);
            if (first.profilePhotoUri != null && !first.profilePhotoUri.isEmpty()) {
                builder.appendQueryParameter("m", first.profilePhotoUri);
            }
            builder.appendQueryParameter("n", first.getDisplayName(true));
        }
        return builder.build();
    }

    /**
     * The picture of one sender: their own photo, else the display photo of their contact (by
     * id, or by lookup key when the id is unknown); null when there is neither (the view then
     * draws the letter tile of the name or number).
     */
    public static Uri buildContactUri(Uri photoUri, String lookupKey, String phone, long contactId) {
        if (photoUri != null) {
            return photoUri;
        }
        // A contact id of 0 or less counts as unknown.
        if (contactId <= 0 && (lookupKey == null || lookupKey.isEmpty())) {
            return null;
        }
        final Uri contact = contactId > 0
                ? android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contactId)
                : Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        return Uri.withAppendedPath(contact, android.provider.ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
    }

    /**
     * The avatar of one sender: an identified number (type "t") or a person (type "d"), drawn
     * from their picture ("m"), else their contact's photo, else the letter tile of their name
     * ("n") keyed by their address ("i").
     */
    public static Uri buildAvatarUri(Uri photoUri, String name, String destination, long contactId,
            boolean identified) {
        // No lookup key is passed, so only a positive contactId finds a contact photo here.
        final Uri photo = buildContactUri(photoUri, null, destination, contactId);
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY)
                .appendPath(identified ? "t" : "d");
        if (photo != null) {
            builder.appendQueryParameter("m", photo.toString());
        }
        if (name != null && !name.isEmpty()) {
            builder.appendQueryParameter("n", name);
        }
        if (destination != null && !destination.isEmpty()) {
            builder.appendQueryParameter("i", destination);
        }
        return builder.build();
    }

    /** The same, for a sender whose contact is known by its lookup key. */
    public static Uri createAvatarUri(Uri photoUri, String name, String destination, String lookupKey,
            boolean identified) {
        // The resolved photo goes in as photoUri, so the inner lookup returns it unchanged; with
        // id 0 nothing further is looked up.
        return buildAvatarUri(buildContactUri(photoUri, lookupKey, destination, 0), name, destination, 0,
                identified);
    }

    /** One of the URIs, picked at random; null when there are none. */
    public static Uri pickRandom(List<Uri> uris) {
        // All calls share one Random.
        return uris == null || uris.isEmpty() ? null : uris.get(RANDOM.nextInt(uris.size()));
    }
}
