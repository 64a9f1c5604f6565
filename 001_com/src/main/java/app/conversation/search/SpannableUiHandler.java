/*
 * Applies snippet highlights: on message 1 it sets the snippet view's text to its prepared
 * spannable, but only if the view still carries the message id found in the data bundle.
 */
package app.conversation.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.log.Logger;

import com.ixlalor.mms.ui.conversationlist.SearchConversationListActivity;
import com.ixlalor.mms.ui.conversationlist.SearchConversationSnippetTextView;

public class SpannableUiHandler extends Handler {
        /**
         * With no looper passed, the handler binds to the looper of the thread that creates it.
         */
        public SpannableUiHandler(SearchConversationListActivity activity) {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle getBundle = msg.getData();
                long messageId = getBundle.getLong("message_id");
                SearchConversationSnippetTextView snippetTextView =
                        (SearchConversationSnippetTextView) msg.obj;
                // The id check drops results for a view that was rebound to another message in the
                // meantime.
                if (snippetTextView != null
                        && messageId == snippetTextView.getMessageId()) {
                    Logger.debug("Mms", "Start to update text, messageId = "
                            + messageId);
                    snippetTextView
                            .setText(snippetTextView.getSpannableStr());
                }
            }

            Logger.debug("Mms-debug", "mUIHandler handleMessage");
        }
    }
