package app.nms.hey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.autodelete.Analytics;
import app.log.Logger;

/**
 * Where a service number's click goes when the app it names can't be opened: the app's page in
 * the app store. Also records visits of the service's tracked short links.
 */
public class AppRouter {

    /**
     * Opens the store page of packageName, or the store itself for a null package. Returns false
     * when no store app is installed.
     */
    public boolean openPackage(Context context, String packageName, boolean newTask) {
        final Uri uri = TextUtils.isEmpty(packageName)
                ? Uri.parse("market://search?q=")
                : Uri.parse("market://details?id=" + packageName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.log(Log.WARN, "AppRouter", "no app store for " + packageName);
            return false;
        }
    }

    /** Records that a tracked link of a service number was opened. */
    public void trackUrl(String url) {
        Analytics.trackClick("service_link", url);
    }
}
