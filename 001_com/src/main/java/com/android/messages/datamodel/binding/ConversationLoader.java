package com.android.messages.datamodel.binding;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.conversation.list.ConversationInfo;
import app.messaging.model.ConversationListSizeLoader;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.data.ConversationListData;

import java.util.ArrayList;

/**
 * Loads the conversations of a bound ConversationListData and hands each result to it. The
 * owner binds the data, prepares the query and starts loading through loaderHelper; results that
 * arrive after reset are dropped.
 */
public class ConversationLoader<T extends ConversationListData> {
    public static final int CONVERSATION_LIST_LOADER = 1;

    public final Object owner;
    public T data;
    public String selection;
    public String[] selectionArgs;
    public final LoaderHelper loaderHelper = new LoaderHelper();

    public ConversationLoader(Object owner) {
        this.owner = owner;
    }

    /**
     * Binds once; a second bind, or a null, throws until reset lets go of the data.
     */
    public void bind(T data) {
        if (this.data != null || data == null) {
            throw new IllegalStateException("Loader already bound, or nothing to bind");
        }
        this.data = data;
    }

    public boolean isBound() {
        return data != null;
    }

    /**
     * Builds the query of the bound list: archived conversations are left out unless the list
     * shows them, and a list made for conversation types (ConversationListData.forType) keeps
     * only the conversations of those types.
     */
    public void prepare() {
        if (data == null) {
            throw new IllegalStateException("Loader not bound");
        }
        final ArrayList<String> clauses = new ArrayList<>();
        final ArrayList<String> args = new ArrayList<>();
        // Arguments are strings; "0" matches archive_status 0.
        if (!data.archived) {
            clauses.add("archive_status = ?");
            args.add("0");
        }
        if (data.query != null) {
            // data.query is a bit mask of conversation types: bit n set keeps type n. E.g. "6"
            // (bits 1 and 2) keeps types 1 and 2.
            clauses.add("((1 << conversation_type) & ?) != 0");
            args.add(data.query);
        }
        // With no clause the selection is null and every conversation loads; selectionArgs is then
        // an empty array.
        selection = clauses.isEmpty() ? null : String.join(" AND ", clauses);
        selectionArgs = args.toArray(new String[0]);
    }

    /** Checks that data reported by the list is the data bound here. */
    public void store(T reported) {
        // Throws as well when nothing is bound.
        if (data == null || data != reported) {
            throw new IllegalStateException("Loader bound to other data");
        }
    }

    /** Stops handing results on and lets go of the data. */
    public void reset() {
        // The loader is destroyed while data is still bound, so onLoaderReset can pass null to it;
        // only then is data cleared, and later results find it null.
        loaderHelper.stop();
        data = null;
    }

    /** Runs the cursor loader of the list on a LoaderManager. */
    public class LoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {
        public LoaderManager loaderManager;

        /**
         * prepare() must have run, since onCreateLoader reads selection. initLoader reuses an
         * existing loader with this id, so a changed query needs stop() first.
         */
        public void start(LoaderManager loaderManager, ConversationLoader<T> loader) {
            if (loader != ConversationLoader.this) {
                throw new IllegalArgumentException("Helper of another loader");
            }
            this.loaderManager = loaderManager;
            if (data != null) {
                // Loading is reported as started only when data is bound.
                data.listener.onLoadingChanged(true);
            }
            loaderManager.initLoader(CONVERSATION_LIST_LOADER, null, this);
        }

        public void stop() {
            if (loaderManager != null) {
                loaderManager.destroyLoader(CONVERSATION_LIST_LOADER);
                loaderManager = null;
            }
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Pinned (top) conversations first, then the newest by sort timestamp.
            return new CursorLoader(data.context, MessagingContentProvider.CONVERSATIONS_URI,
                    ConversationInfo.addRcsColumns(ConversationInfo.CONVERSATION_PROJECTION),
                    selection, selectionArgs, "top DESC, sort_timestamp DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            if (data == null) {
                return;
            }
            data.listener.onLoadingChanged(false);
            data.onLoaded(cursor,
                    (ConversationListData.ListSize) new ConversationListSizeLoader().map(cursor));
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            if (data != null) {
                data.onLoaded(null, null);
            }
        }
    }
}
