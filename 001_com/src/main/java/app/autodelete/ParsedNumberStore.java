/*
 * Forwards parsed message data to an external card content provider when one is present. Whether
 * the provider exists is checked once, at class load, by trying to acquire a client for its sms
 * uri. Later inserts run on a thread pool and return after a log line if it was absent.
 */
package app.autodelete;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.LoadResult;
import app.file.Preconditions;
import app.file.TimedAsyncTask;
import app.log.Logger;

public final class ParsedNumberStore {

    /**
     * A content-scheme uri built from the card authority plus a single "sms" path segment.
     */
    public static final Uri cardPackageSmsUri = Uri
            .parse(new StringBuilder().append(ContentResolver.SCHEME_CONTENT).append("://")
                    .append("com.ixlalor.card.sms").toString())
            .buildUpon().appendPath("sms").build();

    /**
     * Evaluated once during class initialization, so AppHolder.instance must already hold an
     * AppContext, and a provider installed later is not noticed while this class stays loaded.
     */
    public static final boolean cardPackageInstalled =
            canGetContentProviderClient(cardPackageSmsUri);

    private static boolean canGetContentProviderClient(Uri uri) {
        boolean isInstalled = false;
        ContentProviderClient testClient = null;
        try {
            testClient = ((AppContext) AppHolder.instance).context.getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            // The unstable client is only probed, then closed in finally; a null client or any
            // exception counts as not installed.
            isInstalled = testClient != null;
        } catch (Exception ex) {
            Logger.logDetail("CardPackage", "Couldn't get provider for " + uri + " : " + ex);
            isInstalled = false;
        } finally {
            if (testClient != null) {
                testClient.close();
            }
        }
        return isInstalled;
    }

    public static void insertMessageToCardPackage(final Uri smsUri, final LoadResult parserResult,
                                                  final String extraData) {
        // The whole body runs on a pool thread, which is what the main-thread assertion below
        // relies on.
        TimedAsyncTask.executeOnThreadPool(() -> {
            final String parsed = parserResult.key;
            Logger.logTagged(Log.WARN, "Mms-debug", "CardPackage",
                    "Try insert message to AcmeCardPackage");
            if (!cardPackageInstalled) {
                Logger.logTagged(Log.WARN, "Mms-debug", "CardPackage",
                        "No acme card package installed");
                return;
            }

            try {
                Logger.logDetail(
                        "CardPackage",
                        new StringBuilder().append("smsUri=").append(smsUri).append(" parsedDataSize=")
                                .append(parsed.length()).toString());

                Preconditions.assertNotMainThread();
                ContentResolver cr = ((AppContext) AppHolder.instance).context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                // parseId reads the trailing numeric segment of smsUri; a non-numeric segment
                // throws and, like a failed insert, is only logged by the catch below.
                contentValues.put("id", ContentUris.parseId(smsUri));
                contentValues.put("body", parsed);
                contentValues.put("sms_content", extraData);
                cr.insert(cardPackageSmsUri, contentValues);
            } catch (Exception ex) {
                Logger.logException("CardPackage", "insertMessageToCardPackage", ex);
            }
        });
    }

    public static long getMessageId(Intent intent) {
        // Returns -1 when the intent carries no "id" extra.
        return intent.getLongExtra("id", -1L);
    }

}
