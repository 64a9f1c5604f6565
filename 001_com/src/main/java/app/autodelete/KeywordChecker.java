/*
 * Tells whether a message body contains any keyword stored in the keyword content provider,
 * comparing lowercased text by substring and stopping at the first hit. The keyword type filters
 * the query only when the white-keyword feature flag is on; otherwise every stored keyword is
 * checked. Empty input or any exception during the query gives false.
 */
package app.autodelete;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.Preconditions;
import app.intercept.KeywordContract;
import app.log.Logger;
import app.mms.spam.SpamFeatureFlags;

public class KeywordChecker {

    public static boolean hasKeyword(final String messageBody, String keywordType) {

        // Only under forceDebug is a null body passed to Preconditions.checkNotNull; otherwise
        // null reaches the empty check below and returns false.
        if (DebugMode.forceDebug) {
            Preconditions.checkNotNull(messageBody, "Message body should not be null.");
        }

        if (TextUtils.isEmpty(messageBody) || TextUtils.isEmpty(keywordType)) {
            return false;
        }

        String selection = null;
        String[] selectionArgs = null;
        if (SpamFeatureFlags.isWhiteKeywordEnabled()) {
            selection = "type = ?";
            selectionArgs = new String[]{keywordType};
        }

        ContentResolver contentResolver = ((AppContext) AppHolder.instance).context
                .getContentResolver();
        // Rows are ordered by date, so the first date-ordered match is the one logged;
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = contentResolver.query(KeywordContract.keywordsUri,
                KeywordContract.projection, selection, selectionArgs,
                "date")){
            String matchingKeyword = null;
            if (cursor != null && cursor.getCount() > 0) {
                String lowerCaseBody = messageBody.toLowerCase();
                while (cursor.moveToNext()) {
                    matchingKeyword = cursor.getString(KeywordContract.bodyIndex);
                    Logger.log("y", "Message body length = " + messageBody.length() + "keyword = " + matchingKeyword);
                    if (lowerCaseBody.contains(matchingKeyword.toLowerCase())) {
                        Logger.log("y", "Message body matched keyword = "
                                + matchingKeyword + "keywordType = " + keywordType);
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("y", "Query Keyword error. May be the DUT may not have keyword function ever. Error = "
                    + ex);
        }

        return false;
    }
}
