package com.ixlalor.mms.ui.conversationlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A search result's message text. bind shows the plain text and hands the highlighting to the
 * work handler; the highlighted text comes back through getSpannableStr, checked by message id.
 */
public class SearchConversationSnippetTextView extends AppCompatTextView {
    private long messageId;
    private String body;
    private String query;
    private CharSequence spannableStr;

    public SearchConversationSnippetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Handler workHandler, long messageId, String body, String query) {
        this.messageId = messageId;
        this.body = body;
        this.query = query;
        // The plain text shows at once, and the highlight arrives later.
        setText(body);
        // The view goes as obj and its message id in the data, so a result can be checked against
        // a row that has been rebound since.
        Message msg = workHandler.obtainMessage(1, this);
        Bundle data = new Bundle();
        data.putLong("message_id", messageId);
        msg.setData(data);
        workHandler.sendMessage(msg);
    }

    public long getMessageId() {
        return messageId;
    }

    /** Highlights each case-insensitive match of the query; false when there is none. */
    public boolean highlight(ForegroundColorSpan span) {
        String text = body;
        String q = query;
        if (text == null || q == null || q.isEmpty()) {
            return false;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String lower = text.toLowerCase();
        String lowerQuery = q.toLowerCase();
        boolean found = false;
        // The search resumes after each match, so matches never overlap: "aaa" searched for "aa"
        // marks one match.
        for (int start = lower.indexOf(lowerQuery); start >= 0 && start + q.length() <= text.length();
                start = lower.indexOf(lowerQuery, start + q.length())) {
            // Each match gets a new span; setting one span object twice would move it rather than
            // repeat it.
            builder.setSpan(new ForegroundColorSpan(span.getForegroundColor()), start,
                    start + q.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // This is stored even when nothing matched; it then holds the plain text.
        spannableStr = builder;
        return found;
    }

    public CharSequence getSpannableStr() {
        return spannableStr;
    }
}
