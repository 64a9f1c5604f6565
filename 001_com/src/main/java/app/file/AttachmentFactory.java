package app.file;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uri helpers for attachments and recipients.
 */
public final class AttachmentFactory {

    private AttachmentFactory() {
    }

    /**
     * The recipients of an sms:/smsto:/mms:/mmsto: uri, e.g. "smsto:123,456?body=hi" gives
     * {"123", "456"}; none gives an empty array.
     */
    public static String[] parseRecipients(Uri uri) {
        List<String> recipients = new ArrayList<>();
        String part = uri.getSchemeSpecificPart();
        if (!TextUtils.isEmpty(part)) {
            // Only the part before '?' names recipients; a query such as "?body=hi" carries
            // message fields, not addresses.
            int query = part.indexOf('?');
            if (query >= 0) {
                part = part.substring(0, query);
            }
            // Commas and semicolons both separate addresses; each entry is trimmed, and blank
            // entries, such as the one in "1,,2", are dropped.
            for (String address : part.split("[,;]")) {
                if (!TextUtils.isEmpty(address.trim())) {
                    recipients.add(address.trim());
                }
            }
        }
        return recipients.toArray(new String[0]);
    }

    /** The uri as a string, or null for none. */
    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /**
     * Copies the attachment at source into dir, as a file named after the time with the given
     * extension (else one that fits contentType); returns the copy's file uri, or null when the
     * copy fails.
     */
    public static Uri create(Uri source, File dir, String contentType, String extension) {
        // An explicit extension wins; the type is used only when none is given, and a type with no
        // known extension leaves the name without one.
        if (TextUtils.isEmpty(extension) && contentType != null) {
            extension = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        }
        File target = new File(dir, System.currentTimeMillis()
                + (TextUtils.isEmpty(extension) ? "" : "." + extension));
        android.content.ContentResolver resolver =
                ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getContentResolver();
        // The folder must exist before the copy; when it can't be made, nothing is copied.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (java.io.InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                return null;
            }
            // A file that already has the same millisecond name is overwritten rather than failing
            // the copy.
            java.nio.file.Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return Uri.fromFile(target);
        } catch (java.io.IOException | RuntimeException e) {
            // Any read or write failure, including a provider that throws, ends as null.
            return null;
        }
    }

    /** A file path as a file uri; a string that already has a scheme is parsed as it is. */
    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
