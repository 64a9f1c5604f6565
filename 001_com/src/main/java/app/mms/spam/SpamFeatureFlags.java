/*
 * Probes once, during class initialization, which spam-related content providers respond, and
 * keeps the results in static flags. First it tries to acquire a client for the interception URI.
 * If that succeeds, the other three flags are forced false. Otherwise it queries the blacklist,
 * tries an empty insert into settings, and queries keywords. A null result or any exception marks
 * that probe unavailable. The two enabled checks accept either the combined table or the
 * individual provider. The application instance and AppHolder.instance must already be set when
 * this class is first touched.
 */
package app.mms.spam;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.log.Logger;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.intercept.BlacklistContract;
import app.intercept.InterceptUris;
import app.intercept.KeywordContract;
import app.intercept.SettingsContract;

import com.ixlalor.mms.util.OnePlusApplication;

/**
 * Facilities for knowing the Spam Message feature enable/disable conditions.
 */
public class SpamFeatureFlags {
    private static final String TAG = "OnePlusOPSafeOperations";
    /**
     * Final, so it is assigned exactly once by the static block.
     */
    public static final boolean telephonyTableAvailable;
    public static boolean blackListAvailable;
    public static boolean whiteKeywordAvailable;
    public static boolean insertSettingAvailable;


    static {
        Context mContext = OnePlusApplication.getInstance().getApplicationContext();
        boolean available = true;

        // Try-with-resources releases the client; a null client means no provider resolved for the
        // URI.
        try (ContentProviderClient client = mContext.getContentResolver()
                .acquireUnstableContentProviderClient(InterceptUris.getInterceptionUri())) {
            Logger.log(Log.INFO, TAG, "Telephony Spam table is available? = " + (client != null));
            available = (client != null);
        } catch (Exception e) {
            Logger.log(Log.WARN, TAG, "Telephony Spam table is not available." + e.getMessage());
            available = false;
        }
        telephonyTableAvailable = available;

        // The separate probes run only when the combined table is missing.
        if (!telephonyTableAvailable) {
            available = true;
            try (Cursor cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(
                    BlacklistContract.blacklistUri, null, null, null)) {
                Logger.log(Log.INFO, TAG, "Black list table is available? = " + (cursor != null));
                available = cursor != null;
            } catch (Exception e) {
                Logger.log(Log.WARN, TAG, "Black list table is not available." + e.getMessage());
                available = false;
            }
            blackListAvailable = available;

            available = true;
            try {
                // This probe writes a real empty row into settings; a non-null returned URI counts
                // as success.
                Uri result = ((AppContext) AppHolder.instance).context.getContentResolver().insert(
                        SettingsContract.getSettingsUri(), new ContentValues());
                Logger.log(Log.INFO, TAG, "Insert Setting is available for the OPMms? = "
                        + (result != null));
                available = result != null;
            } catch (Exception e) {
                Logger.log(Log.WARN, TAG, "Insert Setting is not available." + e.getMessage());
                available = false;
            }
            insertSettingAvailable = available;

            available = true;
            // Try-with-resources closes the cursor after the check; a null cursor counts as
            // unavailable.
            try (Cursor cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(
                    KeywordContract.keywordsUri, KeywordContract.projection, null, null, null)) {
                Logger.log(Log.INFO, TAG, "White Keyword is available for the OPMms? = "
                        + (cursor != null));
                available = cursor != null;
            } catch (Exception e) {
                Logger.log(Log.WARN, TAG, "White Keyword is not available." + e.getMessage());
                available = false;
            }
            whiteKeywordAvailable = available;
        } else {
            // With the combined table present, the separate flags stay false, yet both enabled
            // checks still return true through telephonyTableAvailable.
            blackListAvailable = false;
            insertSettingAvailable = false;
            whiteKeywordAvailable = false;
        }
    }

    public static boolean isWhiteKeywordEnabled() {
        return whiteKeywordAvailable || telephonyTableAvailable;
    }

    public static boolean isBlackListEnabled() {
        return blackListAvailable || telephonyTableAvailable;
    }

}
