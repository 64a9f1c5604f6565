/*
 * Forwards a long click on any view to the fragment's onItemLongClick and always reports it
 * consumed, so no further long-click handling runs.
 */
package app.conversation.card;

import android.view.View;

import com.android.mms.ui.conversation.ConversationFragment;

public final class ConversationLongClickListener implements View.OnLongClickListener {
    private final ConversationFragment fragment;

    public ConversationLongClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        fragment.onItemLongClick(view);
        return true;
    }
}
