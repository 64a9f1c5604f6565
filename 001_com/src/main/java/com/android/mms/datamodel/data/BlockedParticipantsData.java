/*
 * Loads the blocked participants through one bound cursor loader and passes each resulting cursor
 * to a listener. startLoading stores the loader manager and starts the loader, with the binding id
 * in its arguments. onCreateLoader builds the query only while that binding is still bound. The
 * load callbacks hand the new cursor, or null on reset, to the listener. unregisterListeners drops
 * the listener and destroys the loader if startLoading set a loader manager.
 */
package com.android.mms.datamodel.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.messaging.core.datamodel.binding.BindableData;
import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.GroupParticipant;
import app.conversation.list.ParticipantDataResult;
import app.file.Preconditions;

import com.android.mms.datamodel.BoundCursorLoader;
import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Backing data for the blocked participants list.
 */
public class BlockedParticipantsData extends BindableData implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The only loader id here; each loader callback asserts that it receives no other id.
     */
    private static final int PARTICIPANTS_LOADER = 1;

    public final Context context;
    public LoaderManager loaderManager;
    public CursorListener listener;

    /**
     * A data listener.
     */
    public interface CursorListener {
        void onCursorChanged(Cursor cursor);
    }

    /**
     * Create an instance of the BlockedParticipantsData.
     */
    public BlockedParticipantsData(Context context, CursorListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void unregisterListeners() {
        listener = null;

        // Unregister our active loaders.
        if (loaderManager != null) {
            loaderManager.destroyLoader(PARTICIPANTS_LOADER);
            // Cleared so that a second unregister call skips destroyLoader.
            loaderManager = null;
        }
    }

    /**
     * Binds the data to the provided loader manager.
     *
     * @param bindableLoaderManager the loader on which the blocked participants data should be
     *                              loaded
     * @param bindableToBindTo      the {@link Binding} to be bound
     */
    public void startLoading(LoaderManager bindableLoaderManager,
                             Binding<BlockedParticipantsData> bindableToBindTo) {
        final Bundle args = new Bundle();
        // The binding id travels in the loader arguments so that onCreateLoader can check the
        // binding is still live, and BoundCursorLoader keeps it for the checks in the callbacks.
        args.putString("bindingId", bindableToBindTo.getBindingId());

        loaderManager = bindableLoaderManager;
        loaderManager.initLoader(PARTICIPANTS_LOADER, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Preconditions.isTrue(id == PARTICIPANTS_LOADER);

        final String bindingId = args.getString("bindingId");

        // Once the binding is gone, null is returned and no query is started.
        if (isBound(bindingId)) {
            return new BoundCursorLoader(
                    bindingId,
                    context,
                    MessagingContentProvider.PARTICIPANTS_URI,
                    GroupParticipant.Projection.COLUMNS,
                    "blocked=1",
                    null,
                    null
            );
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Preconditions.isTrue(loader.getId() == PARTICIPANTS_LOADER);
        // The cast holds because onCreateLoader builds only BoundCursorLoader instances.
        Preconditions.isTrue(isBound(((BoundCursorLoader) loader).getBindingId()));

        listener.onCursorChanged(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Preconditions.isTrue(loader.getId() == PARTICIPANTS_LOADER);
        Preconditions.isTrue(isBound(((BoundCursorLoader) loader).getBindingId()));

        // Null tells the listener to drop the cursor it got from the loader, which is being reset.
        listener.onCursorChanged(null);
    }

    public ParticipantDataResult toParticipantDataResult(Cursor cursor) {
        // Reads the participants from the cursor's current data through
        // GroupParticipant.fromCursor and wraps them in a result.
        return new ParticipantDataResult(GroupParticipant.fromCursor(cursor));
    }
}
