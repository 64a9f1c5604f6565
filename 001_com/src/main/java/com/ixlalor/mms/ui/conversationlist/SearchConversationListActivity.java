package com.ixlalor.mms.ui.conversationlist;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.conversation.search.SearchQueryListener;
import app.conversation.search.SearchResultAdapter;
import app.conversation.search.SpannableUiHandler;
import app.conversation.search.SpannableWorkHandler;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.ui.ActivationManager;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

import java.util.HashMap;

/**
 * Searches the messages' text and attachment names as the query is typed; a result opens its
 * conversation.
 */
public class SearchConversationListActivity extends BugleActionBarActivity {
    /** Text matches (match_type 1) and attachment-name matches (3), newest first. */
    private static final String SEARCH_SQL = "SELECT parts._id AS _id, parts.conversation_id AS conversation_id, "
            + "1 AS match_type, messages.received_timestamp AS timestamp, parts.text AS text, "
            + "parts.content_type AS content_type, parts.message_id AS message_id FROM parts "
            + "JOIN messages ON (parts.message_id = messages._id) WHERE parts.text LIKE ? ESCAPE '\\' "
            + "UNION ALL SELECT parts._id AS _id, parts.conversation_id AS conversation_id, "
            + "3 AS match_type, messages.received_timestamp AS timestamp, parts.attachment_name AS text, "
            + "parts.content_type AS content_type, parts.message_id AS message_id FROM parts "
            + "JOIN messages ON (parts.message_id = messages._id) WHERE parts.attachment_name LIKE ? ESCAPE '\\' "
            + "ORDER BY timestamp DESC";

    public ListView listView;
    public SearchResultAdapter adapter;
    public String query;
    public AsyncTask<String, Void, Cursor> searchTask;
    public ForegroundColorSpan highlightSpan;
    public Handler uiHandler;
    /**
     * This thread builds the highlight spans off the main thread; onDestroy quits it.
     */
    public HandlerThread workThread;

    @Override
    public int getContentViewRes() {
        return R.layout.search_conversation_list_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        highlightSpan = new ForegroundColorSpan(getColor(R.color.search_highlight_color));
        uiHandler = new SpannableUiHandler(this);
        workThread = new HandlerThread("SearchSpannable");
        workThread.start();
        adapter = new SearchResultAdapter(this, null,
                new SpannableWorkHandler(this, workThread.getLooper()));
        adapter.highlightSpan = highlightSpan;
        // Empty maps until the first search, so the adapter never meets null maps.
        adapter.conversationTexts = new HashMap<>();
        adapter.attachmentTexts = new HashMap<>();
        listView = findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // Each row is a cursor row, and its conversation_id column names the conversation to open.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Cursor cursor = (Cursor) adapter.getItem(position);
            ActivationManager.get().openConversation(this,
                    cursor.getString(cursor.getColumnIndex("conversation_id")));
        });
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // The search field is opened at once, ready for input.
        searchView.setIconified(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            // Cancelling without interrupting means a search that still finishes has its cursor
            // closed in onCancelled and never reaches the adapter.
            searchTask.cancel(false);
        }
        // The result cursor is dropped before the work thread stops.
        adapter.changeCursor(null);
        workThread.quit();
    }

    /** Escapes the LIKE wildcards and the escape character itself. */
    public String escapeLike(String s) {
        // The backslash is replaced first; otherwise the escapes added for % and _ would be
        // doubled. For example, " a_b% " becomes "a\_b\%", trimmed.
        return s == null ? null : s.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public void startSearch(String escaped) {
        // The newest task is kept so onDestroy can cancel it.
        searchTask = new SearchTask(this).execute(escaped);
    }

    /** Runs the search and loads the conversation titles of the results. */
    static class SearchTask extends AsyncTask<String, Void, Cursor> {
        private final SearchConversationListActivity activity;
        private final HashMap<String, String> titles = new HashMap<>();
        private final HashMap<String, String> attachments = new HashMap<>();

        SearchTask(SearchConversationListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Cursor doInBackground(String... params) {
            // Runs on the pool thread and fills this task's own maps, not the adapter's.
            return search(ComponentFactory.current().getSession(), params[0], titles, attachments);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // The maps and the cursor are swapped together, so rows never read names from another
            // search.
            activity.adapter.conversationTexts = titles;
            activity.adapter.attachmentTexts = attachments;
            activity.adapter.changeCursor(cursor);
        }

        @Override
        protected void onCancelled(Cursor cursor) {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The matches of the escaped query; fills the conversation names and, for attachment matches,
     * the attachment names by conversation id.
     */
    public static Cursor search(Database db, String escaped, HashMap<String, String> titles,
            HashMap<String, String> attachments) {
        // With wildcards on both sides the query matches anywhere, while the escaped characters
        // match literally.
        String like = "%" + escaped + "%";
        // The same pattern fills both placeholders: message text and attachment name.
        Cursor cursor = db.rawQuery(SEARCH_SQL, new String[] {like, like});
        while (cursor.moveToNext()) {
            String conversationId = cursor.getString(1);
            // With several attachment matches in one conversation, the last one read is kept,
            // which in newest-first order is the oldest.
            if (cursor.getInt(2) == 3) {
                attachments.put(conversationId, cursor.getString(4));
            }
            // A conversation's name is looked up once, however many matches it has; a missing
            // conversation stores null.
            if (!titles.containsKey(conversationId)) {
                try (Cursor c = db.query("conversations", new String[] {"name"}, "_id = ?",
                        new String[] {conversationId}, null, null, null)) {
                    titles.put(conversationId, c.moveToFirst() ? c.getString(0) : null);
                }
            }
        }
        // The scan left the cursor past the end; rewinding lets the adapter read from the first
        // row.
        cursor.moveToPosition(-1);
        return cursor;
    }
}
