/*
 * Serves RCS settings for a SIM subscription, namely an enabled flag and a server address read
 * from MmsConfig, either through call() as a Bundle or through query() as a one-row cursor. The
 * insert, delete and update methods store nothing. For callers from the same package they only
 * broadcast a change on matching URIs, which reaches any cursor returned by query() because that
 * cursor registers the request URI for notifications. Subscription id -1 is used whenever none is
 * given.
 */
package com.ixlalor.mms.datamodel;

import app.log.Logger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.MmsConfig;

import java.util.Objects;

public class RcsCarrierConfigProvider extends ContentProvider {
    public static final Uri contentUri = Uri.parse("content://com.ixlalor.mms.datamodel.RcsCarrierConfigProvider/conf");
    /**
     * Match code 1 is the plain "conf" path and code 2 is "conf/subId/#"; both query() and
     * notifyChange() switch on these codes.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.ixlalor.mms.datamodel.RcsCarrierConfigProvider", "conf", 1);
        // "#" matches only a digit segment, so query() can parse the last segment as a number.
        uriMatcher.addURI("com.ixlalor.mms.datamodel.RcsCarrierConfigProvider", "conf/subId/#", 2);
    }

    public final boolean isForeignCaller() {
        // Reject calls from other apps.
        final AppContext appContext = (AppContext) AppHolder.instance;
        // A caller counts as foreign unless its package name equals this app's package name; both
        // the write methods and their notifications depend on this.
        return !TextUtils.equals(getCallingPackage(), appContext.context.getPackageName());
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        final Bundle bundle = new Bundle();
        switch (method) {
            case "get_rcs_config": {
                final int subId = extras != null ? extras.getInt("subscription_id") : -1;
                final MmsConfig mmsConfig = MmsConfig.get(subId);
                final boolean enabled = mmsConfig.isRcsEnabled();
                final String address = mmsConfig.getServerAddress();
                bundle.putBoolean("enabled", enabled);
                bundle.putString("address", address);
                break;
            }
            // Same lookup as "get_rcs_config", but it returns only the address.
            case "get_rcs_server": {
                final int subId = extras != null ? extras.getInt("subscription_id") : -1;
                final MmsConfig mmsConfig = MmsConfig.get(subId);
                final String address = mmsConfig.getServerAddress();
                bundle.putString("address", address);
                break;
            }
        }
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Logger.log(Log.DEBUG, "Mms-dev", "RcsCarrierConfigProvider", "query, uri=" + uri);
        int subId = -1;
        switch (uriMatcher.match(uri)) {
            case 1:
                // The bare "conf" path reads the config for subId -1.
                subId = -1;
                break;
            case 2:
                // Digits are guaranteed by the matcher, but a value beyond int range, such as
                // "conf/subId/99999999999", makes parseInt throw NumberFormatException.
                subId = Integer.parseInt(Objects.requireNonNull(uri.getLastPathSegment()));
                break;
            default:
                // Unmatched URIs get a null cursor rather than an empty one.
                return null;
        }
        final MmsConfig mmsConfig = MmsConfig.get(subId);
        final boolean enabled = mmsConfig.isRcsEnabled();
        final String address = mmsConfig.getServerAddress();
        final String[] columns = {"enabled", "address"};
        final MatrixCursor cursor = new MatrixCursor(columns);
        // A single row; enabled is stored as a Boolean object in the first column.
        cursor.addRow(new Object[] {enabled, address});
        // Registering the request URI lets notifyChange from the write methods prompt observers to
        // query again.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (isForeignCaller()) {
            // don't allow third party to write.
            return null;
        }
        // The values are ignored; the only effect is the change notification.
        notifyChange(uri, "insert");
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (isForeignCaller()) {
            // don't allow third party to write.
            return 0;
        }
        notifyChange(uri, "delete");
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (isForeignCaller()) {
            // don't allow third party to write.
            return 0;
        }
        notifyChange(uri, "update");
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    public final void notifyChange(Uri uri, String method) {
        // Only the two known paths notify observers; other URIs are just logged.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                Logger.d("RcsCarrierConfigProvider", "notifyChange, uri=" + uri + " method=" + method);
                // A null observer means every registered observer of this URI is notified.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default: {
                Logger.w("RcsCarrierConfigProvider", "skip notifyChange, uri=" + uri + " method=" + method);
                break;
            }
        }
    }
}
