/*
 * Static helpers for RCS spam recovery: fixed provider and restore URIs, an italic attachment
 * placeholder chosen by MIME type prefix, and a conversion of a JSON record into ContentValues.
 * That conversion is driven by the column list and type map in ChatMessageColumns.
 */
package app.mms.spam;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.annotation.NonNull;

import app.intercept.model.ChatMessageColumns;

import com.ixlalor.mms.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RcsSpamRecoverHelper {
    public static final Uri recoverProviderUri = Uri
            .parse("content://com.android.mms.RcsSpamMessageRecoverProvider");

    /**
     * The provider URI with one "restore" path segment appended.
     */
    public static final Uri recoverRestoreUri = recoverProviderUri.buildUpon()
            .appendPath("restore").build();

    public static CharSequence getAttachmentLabel(final Context context, String contentType) {
        // A null content type leaves all three checks false, so the last, generic string is used.
        // Matching is by prefix, so "image/png" counts as an image.
        final boolean isImage = contentType != null && contentType.startsWith("image/");
        final boolean isVideo = contentType != null && contentType.startsWith("video/");
        final boolean isAudio = contentType != null && contentType.startsWith("audio/");
        final int id;
        if (isImage) {
            id = R.string.pref_title_adjust_image_video;
        } else if (isVideo) {
            id = R.string.video_attachment_limit_exceeded_when_sending;
        } else if (isAudio) {
            id = R.string.auto_down_all_file;
        } else {
            id = R.string.file_downing;
        }
        String attachmentPlaceholderText = context.getResources().getString(id);
        SpannableString spanText = new SpannableString(attachmentPlaceholderText);
        // The italic span covers the whole placeholder text.
        spanText.setSpan(new StyleSpan(Typeface.ITALIC), 0,
                attachmentPlaceholderText.length(), 0);
        return spanText;
    }

    public static ContentValues buildRestoreValues(@NonNull String jsonStr) {
        ContentValues feature = new ContentValues();
        JSONObject featureJson;
        try {
            featureJson = new JSONObject(jsonStr);

            // Each listed column whose mapped type is Integer, String or Long gets an entry. A
            // missing key becomes 0, null or 0L, and columns of any other type are skipped.
            for (String colName : ChatMessageColumns.columns) {
                if (ChatMessageColumns.columnTypes.get(colName) == Integer.class) {
                    feature.put(colName, featureJson.optInt(colName, 0));
                } else if (ChatMessageColumns.columnTypes.get(colName) == String.class) {
                    feature.put(colName, featureJson.optString(colName, null));
                } else if (ChatMessageColumns.columnTypes.get(colName) == Long.class) {
                    feature.put(colName, featureJson.optLong(colName, 0));
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, before the loop adds anything, so
            // malformed input returns an empty ContentValues and the logged size is 0.
            Log.e("b.l.h.k.i", "buildRestoreBundle: bundle size is " + feature.size(), e);
        }
        return feature;
    }
}
