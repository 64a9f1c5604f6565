// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms.TMS, which can't be had here.
// It judges a message from its own content: the app's blocked numbers and keyword lists.
package com.ixlalor.mms.tms;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.autodelete.KeywordChecker;
import app.intercept.BlacklistContract;
import app.mms.spam.SpamFeatureFlags;

import java.util.HashMap;
import java.util.Map;

public final class TMS {
    private static volatile boolean initialized;
    private static volatile boolean autoConnection;
    private static final Map<String, Boolean> tags = new HashMap<>();

    private TMS() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAutoConnection(boolean auto) {
        autoConnection = auto;
    }

    public static synchronized void updateTmsManager(Context context, Map tagFlags) {
        tags.clear();
        if (tagFlags != null) {
            tags.putAll(tagFlags);
        }
    }

    /** True when the message is spam: whitelisted keywords pass, blocked senders and black keywords are spam. */
    public static boolean checkMessage(Context context, String number, String body, boolean simEnabled) {
        if (!initialized) {
            init(context);
        }
        if (SpamFeatureFlags.isWhiteKeywordEnabled() && KeywordChecker.hasKeyword(body, "1")) {
            return false;
        }
        if (!TextUtils.isEmpty(number)) {
            try (Cursor cursor = context.getContentResolver().query(BlacklistContract.blacklistUri,
                    new String[]{"address"}, "address = ?", new String[]{number}, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (RuntimeException e) {
                // No block list provider: only the keywords judge.
            }
        }
        return KeywordChecker.hasKeyword(body, "0");
    }
}
