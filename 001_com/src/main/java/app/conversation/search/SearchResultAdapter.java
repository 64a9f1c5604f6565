/*
 * Binds search hits from a cursor to list rows: the title comes from one of two conversation-id
 * maps and has the first case-insensitive match of query highlighted, the date is formatted from
 * timestamp, and the snippet shows either a content-type label or the message body bound with the
 * query. The query, span and both maps are public fields the owner sets; the constructor sets only
 * the cursor and the handler.
 */
package app.conversation.search;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.work.R;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.StringUtils;
import app.file.ToastUtils;
import app.mms.spam.MessageHelper;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.ui.conversationlist.SearchConversationSnippetTextView;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

import java.util.HashMap;

public class SearchResultAdapter extends CursorAdapter {
    public String query;
    public ForegroundColorSpan highlightSpan;
    public Handler uiHandler;
    /**
     * Map conversation id to title; both maps must be assigned before rows are bound, since a
     * non-null conversation_id reads one of them.
     */
    public HashMap<String, String> conversationTexts;
    public HashMap<String, String> attachmentTexts;

    public SearchResultAdapter(final Context context, final Cursor c,
                               final Handler uiHandler) {
        // autoRequery is false, so content changes do not trigger a requery.
        super(context, c, false);
        this.uiHandler = uiHandler;
    }

    @Override
    public void bindView(final View view, final Context context,
                         final Cursor cursor) {
        TextView titleView = view.findViewById(R.id.title);
        TextView dataView = view.findViewById(com.ixlalor.mms.R.id.date);
        View bottomView = view.findViewById(com.ixlalor.mms.R.id.bottom_view);
        View topView = view.findViewById(com.ixlalor.mms.R.id.top_view);
        SearchConversationSnippetTextView snippet = view.findViewById(com.ixlalor.mms.R.id.subtitle);

        String conversationId = cursor.getString(cursor.getColumnIndex("conversation_id"));

        // match_type is stored as text and parsed; 3 takes the title from attachmentTexts, any
        // other value from conversationTexts.
        int matchType = Integer.valueOf(cursor.getString(cursor.getColumnIndex("match_type")));
        String title = null;
        if (conversationId != null) {
            if (matchType != 3) {
                title = conversationTexts.get(conversationId);
            } else {
                title = attachmentTexts.get(conversationId);
            }
        }

        String q = query;
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(title)) {
            builder = new SpannableStringBuilder();
        } else if (TextUtils.isEmpty(q)) {
            builder = new SpannableStringBuilder(title);
        } else {
            // Case-insensitive: for title "Hello World" and query "wor", start is 6 and end 9, so
            // "Wor" is highlighted. The end check guards against lowercasing changing the length;
            // no match or an overrun leaves the title plain.
            int start = title.toLowerCase().indexOf(q.toLowerCase());
            int end = start + q.length();
            if (start < 0 || end > title.length()) {
                builder = new SpannableStringBuilder(title);
            } else {
                builder = new SpannableStringBuilder(title);
                builder.setSpan(highlightSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        titleView.setText(builder);

        dataView.setText(MessageUtils.formatTimestamp(context,
                cursor.getLong(cursor.getColumnIndex("timestamp"))));
        String body = cursor.getString(cursor.getColumnIndex("text"));
        String contentType = cursor.getString(cursor.getColumnIndex("content_type"));
        String text = MessageHelper.getSnippet(
                ((AppContext) AppHolder.instance).context.getResources(), contentType);
        // NMS content replaces the body with its HeyMessage keywords joined by commas.
        if (StringUtils.isNmsContent(contentType)) {
            HeyMessage heyMessage = HeyMessage.createFrom(body);
            body = TextUtils.join(",", heyMessage.getKeywords());
        }
        // A non-empty content-type label wins over the body; the body is bound only when both it
        // and query are non-empty, after its newlines are removed, otherwise the snippet is
        // cleared.
        if (!TextUtils.isEmpty(text)) {
            snippet.setText(text);
        } else if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(query)) {
            body = body.replace("\n", "");
            snippet.bind(uiHandler, cursor.getLong(cursor.getColumnIndex("message_id")), body,
                    query);
        } else {
            snippet.setText("");
        }
        // Only the first and last rows show their top and bottom views; a one-row cursor shows
        // both.
        bottomView.setVisibility(cursor.isLast() ? View.VISIBLE : View.GONE);
        topView.setVisibility(cursor.isFirst() ? View.VISIBLE : View.GONE);
        if (ToastUtils.isViewAdjustEnabled()) {
            ToastUtils.adjustView(view, 3);
        }
    }

    @Override
    public boolean isEmpty() {
        // With no cursor set this returns false, so the list is not reported empty before any data
        // arrives.
        Cursor cursor = getCursor();
        return cursor != null && getCount() == 0;
    }

    @Override
    public View newView(final Context context, final Cursor cursor,
                        final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(com.ixlalor.mms.R.layout.search_item, null);
    }
}
