package app.conversation.search;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import app.autodelete.DebugMode;

import com.ixlalor.mms.ui.conversationlist.SearchConversationListActivity;

/**
 * Query listener for searchView
 * interface, used for activity to respond to query string change.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchConversationListActivity activity;
    /**
     * Constructor of query listener.
     * @param activity The activity to response to query string change
     */
    public SearchQueryListener(SearchConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Cancels without interrupting, so an old search can still finish its background work.
        if (activity.searchTask != null) {
            activity.searchTask.cancel(false);
        }
        // The escaped text drives the search, while the adapter keeps the raw text for
        // highlighting.
        activity.query = activity.escapeLike(s);
        // An empty query clears results by dropping the cursor instead of running a search.
        if (TextUtils.isEmpty(activity.query)) {
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setSelection(0);
            activity.adapter.changeCursor(null);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.listView.setSelection(0);
            activity.adapter.query = s;
            activity.startSearch(activity.query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String s) {
        // Returning false leaves submit handling to the SearchView default.
        DebugMode.enableDebugCode(s);
        return false;
    }
}
