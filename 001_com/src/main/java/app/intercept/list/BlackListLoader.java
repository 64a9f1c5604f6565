/*
 * Queries the keyword rows whose type column matches one value through a CursorLoader and hands
 * them to a listener as a list of KeywordData. The callbacks object reads context, keyword and
 * listener only when the loader calls it, so these must be set before it is given to a
 * LoaderManager. The listener gets null both for an empty result and on reset.
 */
package app.intercept.list;

import app.log.Logger;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.intercept.KeywordContract;
import app.intercept.model.KeywordData;

import java.util.ArrayList;
import java.util.List;

public class BlackListLoader {
    public Context context;
    public BlackListListener listener;
    public LoaderManager loaderManager;
    public String keyword;
    public LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks(){
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // The constructor's type argument, held in keyword, is the selection value. Rows
            // arrive newest first (date DESC), so the duplicate check in parseBlackKeywords keeps
            // the newest of equal entries.
            return new CursorLoader(context, KeywordContract.keywordsUri, KeywordContract.projection, "type = ?", new String[]{keyword}, "date DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader loader, Object data) {
            listener.onKeywordsLoaded(parseBlackKeywords((Cursor)data));
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {
            // A reset means the previous cursor is going away, so the listener is told to drop its
            // list.
            listener.onKeywordsLoaded(null);
        }
    };


    public BlackListLoader(Context context, @NonNull BlackListListener listener, String type) {
        this.context = context;
        this.listener = listener;
        this.keyword = type;
    }

    /**
     * Returns null, not an empty list, for a null or empty cursor. Entries equal under
     * KeywordData.equals are added once through a linear contains check. The cursor is left open
     * because the CursorLoader manages it.
     */
    public final List<KeywordData> parseBlackKeywords(Cursor cursor){
        List<KeywordData> data;
        if (cursor != null && cursor.getCount() != 0){
            data = new ArrayList<KeywordData>();
            // The do-while reads the current row before calling moveToNext, so it must start on
            // the first row; the count check makes this move succeed.
            cursor.moveToFirst();
            do {
                KeywordData keywordData = new KeywordData(cursor);
                if(!data.contains(keywordData)){
                    data.add(keywordData);
                }

            }while (cursor.moveToNext());
            Logger.log("Mms", "CustomBlackList : all the black keywords have been queried successfully.");
        }else{

            data = null;
            Logger.log("Mms", "CustomBlackList : Don't exist black keywords.");
        }
        return data;
    }

    public interface BlackListListener {
        void onKeywordsLoaded(List<KeywordData> data);
    }
}
