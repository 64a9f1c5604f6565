/*
 * Loads a service-number row through a LoaderManager and pushes it to a ShopDataListener. bind
 * must be called first: it starts loader 10 with the binding id. onCreateLoader then builds a
 * BoundCursorLoader on SERVICE_NUMBER_URI with this binder's id appended, and onLoadFinished fills
 * the shared Conversation and notifies the listener. Callbacks from a loader whose binding id is
 * no longer bound are ignored, and unregisterListeners destroys the loader.
 */
package shop.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.messaging.core.datamodel.binding.BindableData;
import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.Conversation;

import com.android.mms.datamodel.BoundCursorLoader;
import com.android.mms.datamodel.MessagingContentProvider;

public class ShopCursorBinder extends BindableData implements LoaderManager.LoaderCallbacks {

    public LoaderManager loaderManager;
    public String bindingId;
    public Conversation cursorData;
    public Context context;
    public ShopDataListener listener;

    public interface ShopDataListener {
        void onDataChanged(Conversation data);
    }

    public ShopCursorBinder(
            Context context, String bindingId, ShopDataListener listener) {
        super();
        this.context = context;
        this.bindingId = bindingId;
        this.listener = listener;
        // One Conversation instance is reused for every load. Fills and clears change it in place,
        // and the listener receives the same object each time.
        cursorData = Conversation.create(200, bindingId);
    }

    public void bind(LoaderManager loaderManager,
            @NonNull Binding<ShopCursorBinder> bindingInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("bindingId", bindingInfo.bindingId);
        this.loaderManager = loaderManager;
        // Loader id 10 must match the id that unregisterListeners destroys.
        this.loaderManager.initLoader(10, bundle, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        final String buddyLoaderId = args.getString("bindingId");
        // If the binding is no longer bound, the URI uses "-1" in place of the real id.
        String bindingId = isBound(buddyLoaderId) ? this.bindingId : "-1";
        final Uri serviceNumberUri =
                MessagingContentProvider.SERVICE_NUMBER_URI.buildUpon().appendPath(bindingId).build();
        return new BoundCursorLoader(buddyLoaderId, this.context, serviceNumberUri,
                Conversation.ConversationColumns.COLUMNS, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        final Cursor serviceNumber = (Cursor) data;
        // Results from a loader tied to a stale binding are dropped, so the listener is not called
        // for a binding that has ended.
        final boolean boundLoader = isBound(((BoundCursorLoader) loader).getBindingId());
        if (boundLoader) {
            cursorData.fillFromCursor(serviceNumber);
            listener.onDataChanged(cursorData);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        final boolean boundLoader = isBound(((BoundCursorLoader) loader).getBindingId());
        if (boundLoader) {
            cursorData.clear();
            listener.onDataChanged(cursorData);
        }
    }

    @Override
    public void unregisterListeners() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(10);
        }
    }
}
