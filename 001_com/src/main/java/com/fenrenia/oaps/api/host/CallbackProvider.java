/*
 * Runs a content provider whose only working entry point is call, which acts as a registry of
 * callbacks keyed by the "ckey" extra. A permitted caller can add, delete or invoke an entry;
 * query, insert, update, delete and getType do nothing. Callbacks are held through weak references
 * in a concurrent map, so an entry can outlive its callback, and invoking it then does nothing
 * until the entry is deleted.
 */
package com.fenrenia.oaps.api.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;

import shared.common.base.config.PackageNameConfig;
import shared.store.oaps.host.callback.api.ProviderCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackProvider extends ContentProvider {
    /**
     * A concurrent map, because call can run on several binder threads at once. The values are
     * weak references, so this map does not keep the callbacks alive.
     */
    public Map<String, WeakReference<ProviderCallback>> callbacks = new ConcurrentHashMap();
    public CallbackProvider() {
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        int pid = Binder.getCallingPid();
        int uid = Binder.getCallingUid();
        this.getContext();
        int version = Build.VERSION.SDK_INT;
        String callingPackage = this.getCallingPackage();
        String localPackage = this.getContext() != null ? this.getContext().getPackageName() : null;
        // The caller is allowed when it is this app's own package, the market package from
        // PackageNameConfig, or one of two fixed package names; any other caller gets null.
        if ((localPackage == null || !localPackage.equals(callingPackage))
                        && !PackageNameConfig.getMarketPackageName().equals(callingPackage)
                        && !"com.heytap.market".equals(callingPackage)
                        && !"com.nearme.gamecenter".equals(callingPackage)) {
            return null;
        } else if (extras == null || extras.isEmpty()) {
            return null;
        } else {
            String key = extras.getString("ckey");
            // Adding is stricter than the check above: only this app's own package may register,
            // and only a Serializable that is a ProviderCallback is stored. A second add with the
            // same key replaces the first.
            if ("add".equals(method) && localPackage != null && localPackage.equals(callingPackage)) {
                Serializable serializable = extras.getSerializable("cb");
                if (serializable instanceof ProviderCallback) {
                    this.callbacks.put(key, new WeakReference((ProviderCallback) serializable));
                }
            } else if ("delete".equals(method)) {
                // Any allowed caller may delete an entry, and deleting an absent key does nothing.
                this.callbacks.remove(key);
            } else if ("invoke".equals(method) && this.callbacks.get(key) != null) {
                // Garbage collection can clear the weak reference, which the null check below
                // handles. The callback then runs on the calling thread and receives the whole
                // extras bundle.
                ProviderCallback callback = (ProviderCallback) ((WeakReference) this.callbacks.get(key)).get();
                if (callback != null) {
                    callback.onCallback(this.getContext(), extras);
                }
            }

            // Every path returns null, so callers get no result or status back.
            return null;
        }
    }
}
