/*
 * Asks snippet views to compute their highlight with the activity's span and, when highlight
 * reports a find, forwards message 1 with the same view and bundle to activity.uiHandler. A view
 * whose message id no longer matches the bundle is skipped, and exceptions from highlight are
 * logged, not thrown.
 */
package app.conversation.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.log.Logger;

import com.ixlalor.mms.ui.conversationlist.SearchConversationListActivity;
import com.ixlalor.mms.ui.conversationlist.SearchConversationSnippetTextView;

public class SpannableWorkHandler extends Handler {
        public final SearchConversationListActivity activity;

        public SpannableWorkHandler(SearchConversationListActivity activity,
                                    Looper looper) {
            // Messages are handled on the looper passed in, not on the thread that sends them.
            super(looper);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every what value is handled the same way; only the message_id in the bundle and the
            // view in obj matter.
            Bundle getBundle = msg.getData();
            long messageId = getBundle.getLong("message_id");
            SearchConversationSnippetTextView snippetTextView = (SearchConversationSnippetTextView) msg.obj;
            // Only handle the snippet if it still shows the same message
            if (snippetTextView != null && messageId == snippetTextView.getMessageId()) {
                Logger.debug("Mms", "Start to find spannable text, messageId = " + messageId);
                try {
                    boolean found = snippetTextView.highlight(activity.highlightSpan);
                    if (found) {
                        // The original bundle is reused so the receiver can repeat the id check
                        // with the same message_id.
                        Message uiMsg = activity.uiHandler.obtainMessage(1, msg.obj);
                        uiMsg.setData(getBundle);
                        activity.uiHandler.sendMessage(uiMsg);
                    }
                } catch (Exception e) {
                    Logger.println(Log.ERROR, "Mms", "Exception occurs, details is " + e);
                }
            }

            Logger.debug("Mms-debug", "mWorkHandler handleMessage");
        }
    }
