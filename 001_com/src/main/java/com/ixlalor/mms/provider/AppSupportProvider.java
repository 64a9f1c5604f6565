/*
 * A read-only content provider that reports whether named app features are on ("1") or off ("0").
 * Callers query the single "support" URI and pass the feature key as the selection string. query
 * checks the key against the features list and returns a one-row MatrixCursor holding the key and
 * its value. Insert, update and delete all throw, and getType returns null.
 */
package com.ixlalor.mms.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.file.FeatureFlags;
import app.messaging.common.text.TextBuilder;
import app.mms.spam.SpamFeatureFlags;

import java.util.Arrays;

public class AppSupportProvider extends ContentProvider {
    private static final String AUTHORITY_STRING = "com.android.mms.AppSupportProvider";
    private static final int APP_SUPPORT = 1;
    public static final UriMatcher uriMatcher;

    private static final String CAR_SUPPORT = "recognition_switch";
    private static final String NMS_MESSAGE = "nms_message";
    private static final String MAAP_MESSAGE = "maap_message";
    private static final String GUIDE_PAGE = "guide_page";
    private static final String SMS_KEYWORD = "sms_keyword";
    private static final String TELEPHONY_SPAM = "telephony_spam";

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY_STRING, "support", APP_SUPPORT);
    }

    /**
     * Allowed selection keys; a selection outside this list makes query return null instead of a
     * cursor.
     */
    public static final String[] features = { CAR_SUPPORT, NMS_MESSAGE, MAAP_MESSAGE, GUIDE_PAGE,
            SMS_KEYWORD, TELEPHONY_SPAM };
    /**
     * Each returned cursor has these two columns: the requested key echoed back, then its value as
     * a string.
     */
    public static final String[] columns = { "support_key", "support_value" };

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException(TextBuilder.concat("This uri must not delete. uri =", uri));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException(TextBuilder.concat("This uri must not insert. uri =", uri));
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        if (match == APP_SUPPORT) {
            // A null or empty selection is not an error; it falls through to the null return
            // below.
            if (!TextUtils.isEmpty(selection)) {
                if (Arrays.asList(features).contains(selection)) {
                    MatrixCursor cursor = new MatrixCursor(columns);
                    String[] data;
                    if (GUIDE_PAGE.equals(selection)) {
                        // The guide page is reported off in debug builds and on otherwise.
                        data = new String[] {selection, FeatureFlags.isDebugBuild ? "0" : "1"};
                    } else if (CAR_SUPPORT.equals(selection)) {
                        // Car recognition and SMS keyword support are always reported on, and MAAP
                        // messaging always off.
                        data = new String[] {selection, "1"};
                    } else if (MAAP_MESSAGE.equals(selection)) {
                        data = new String[] {selection, "0"};
                    } else if (NMS_MESSAGE.equals(selection)) {
                        // NMS follows the runtime capability flag, so the value can differ between
                        // devices or sessions.
                        data = new String[] {selection,
                                FeatureFlags.isFeatureEnabled(FeatureFlags.Capability.NMS) ? "1" : "0"};
                    } else if (TELEPHONY_SPAM.equals(selection)) {
                        data = new String[] {selection, SpamFeatureFlags.telephonyTableAvailable ? "1" : "0"};
                    } else if (SMS_KEYWORD.equals(selection)) {
                        data = new String[] {selection, "1" };
                    } else {
                        // Each key in features has its own branch above, so this literal "null"
                        // string appears only if a key is added to features without a branch.
                        data = new String[] {selection, "null"};
                    }
                    // Example: selection "telephony_spam" with the spam table available yields the
                    // single row ("telephony_spam", "1").
                    cursor.addRow(data);
                    return cursor;
                }
            }
            return null;
        }
        // Unrecognised URIs throw rather than returning null, unlike unknown selections on the
        // valid URI.
        throw new RuntimeException(TextBuilder.concat("UnKnown Uri = ", uri));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException(TextBuilder.concat("This uri must not update. uri =", uri));
    }
}
