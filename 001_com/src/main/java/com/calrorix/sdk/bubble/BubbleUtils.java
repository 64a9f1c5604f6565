package com.calrorix.sdk.bubble;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrorix.android.data.AppItem;

import org.json.JSONObject;

import java.util.List;

/**
 * Helpers that bubble actions use to open apps and links and to copy text.
 */
public class BubbleUtils {

    /**
     * Opens the installed app by package name; false when it is not installed.
     */
    public static boolean openApp(Context context, String packageName, String appName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This is null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // The context may not be an activity, so the launch needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the first app of the list that is installed.
     */
    public static boolean openApp(Context context, List<AppItem> apps) {
        if (apps == null) {
            return false;
        }
        // The apps are tried in list order and the first one that launches wins, so the list order
        // is the priority.
        for (AppItem item : apps) {
            if (openApp(context, item.packageName, item.appName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a deep link; false when no app takes it.
     */
    public static boolean deeplinkApp(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This is checked first, because starting an intent that no activity resolves throws
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The label "bubble" is only the clip's description. The text is what gets pasted.
            cm.setPrimaryClip(ClipData.newPlainText("bubble", text));
        }
    }

    /**
     * The string under key, or null when the key is absent or null.
     */
    public static String getStringWithIgnore(JSONObject obj, String key) {
        // This keeps absent and JSON null apart from "". optString alone would give "" for an
        // absent key. Non-string values come back as their text.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }
}
