/*
 * Binds conversation rows from a cursor into person item views for the share picker, and reports a
 * tapped row to a ShareItemListener. Each holder fills its own ConversationInfo from the cursor
 * row. A map from contact key to bound holder lets positionOf find where a given contact currently
 * sits. bindItem adds to that map and onViewRecycled removes from it, so the map only holds
 * holders that are bound.
 */
package com.android.mms.ui.conversationlist;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.PersonInfo;
import app.conversation.list.ConversationInfo;
import app.messaging.bugle.ui.participant.ConversationPersonInfo;

import com.android.mms.ui.CursorRecyclerAdapter;
import com.android.mms.ui.PersonItemView;
import com.ixlalor.mms.R;

import java.util.HashMap;

/**
  * The adapter to bind conversation rows from a cursor to person item views
  */
public class ShareIntentAdapter extends CursorRecyclerAdapter {
    /**
     * Receives the conversation of a tapped row.
     */
    public interface ShareItemListener {
        public void onItemSelected(ConversationInfo conversation);
    }

    public final ShareItemListener listener;
    /**
     * Maps each key to the holder bound to it; if two rows share a key, the later bind replaces
     * the earlier entry.
     */
    public HashMap<String, ShareIntentViewHolder> holdersByKey = new HashMap<>();

    public ShareIntentAdapter(Context context, Cursor cursor, ShareItemListener listener) {
        super(context, cursor, 0);
        this.listener = listener;
        // Declares that each item id stays the same for the same row, which RecyclerView uses to
        // keep views across data changes.
        setHasStableIds(true);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Context context, Cursor cursor) {
        bindItem((ShareIntentViewHolder) holder, cursor);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Forwards to the typed overload below, which does the cleanup.
        onViewRecycled((ShareIntentViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent,
                                                    int viewType) {
        return createItemViewHolder(context, parent);
    }

    public void bindItem(ShareIntentViewHolder holder, Cursor cursor) {
        // Binding comes first because the key is read from the view model that this bind fills.
        holder.bind(cursor);
        holder.position = cursor.getPosition();
        String key = holder.contactViewModel.getKey();
        if (!TextUtils.isEmpty(key)) {
            holdersByKey.put(key, holder);
        }
    }

    public ShareIntentViewHolder createItemViewHolder(Context context,
                                                         ViewGroup parent) {
        PersonItemView view = (PersonItemView)
                LayoutInflater.from(context).inflate(R.layout.share_list_item_view,
                        parent, false /* attachToRoot */);
        return new ShareIntentViewHolder(view);
    }

    /**
     * Returns the adapter position of the holder bound for the key, or -1 when the key is null or
     * no bound row has it.
     */
    public int positionOf(final String key) {
        if (key != null) {
            final ShareIntentViewHolder holder = holdersByKey.get(key);
            if (holder != null) {
                return holder.position;
            }
        }
        return -1;
    }

    public void onViewRecycled(ShareIntentViewHolder holder) {
        final View itemView = holder.itemView;
        // The icon is reset before the view goes back to the pool, so it does not show on another
        // row.
        if (itemView instanceof PersonItemView) {
            ((PersonItemView) itemView).resetIcon();
        }
        // The key is removed while the holder still has its old binding, so the entry that goes is
        // the one that bindItem added.
        holder.position = -1;
        String key = holder.contactViewModel.getKey();
        if (!TextUtils.isEmpty(key)) {
            holdersByKey.remove(key);
        }
        super.onViewRecycled(holder);
    }

    public class ShareIntentViewHolder extends RecyclerView.ViewHolder implements
            PersonItemView.PersonClickListener {

        public int position;
        /**
         * Reused across binds: bind refills this object, and the view model built over it sees the
         * new values.
         */
        public final ConversationInfo conversationInfo = new ConversationInfo();
        public final ConversationPersonInfo contactViewModel = new ConversationPersonInfo(
                conversationInfo);

        public ShareIntentViewHolder(PersonItemView view) {
            super(view);
            // Starts at NO_POSITION, which is -1, the same value that positionOf returns on a
            // miss.
            position = RecyclerView.NO_POSITION;
            view.setListener(this);
        }

        public void bind(Cursor cursor) {
            conversationInfo.bind(cursor);
            ((PersonItemView) itemView).bind(contactViewModel);
        }

        @Override
        public void onPersonClicked(PersonInfo personInfo) {
            // Passes the holder's own ConversationInfo, which holds the row last bound.
            listener.onItemSelected(conversationInfo);
        }

        @Override
        public boolean onPersonLongClicked(PersonInfo personInfo) {
            // Returning false leaves the long click unhandled.
            return false;
        }
    }
}
