/*
 * Adapts conversation cursor rows to three item-view classes chosen by each row's _id. A set of
 * reserved ids maps to the classified or chatbot layouts, and every other id maps to the normal
 * layout. Binding records each row's number against its cursor position in positionByNumber, which
 * notifyNumberChanged uses to refresh one row by number. The RecyclerView callbacks are cast to
 * ConversationListViewHolder and routed to typed overloads. getItemViewType also tells
 * archiveListener when the last row has id Long.MAX_VALUE and the OTP archive capability is on.
 */
package com.android.mms.ui.conversationlist;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.file.FeatureFlags;

import com.android.mms.ui.CursorRecyclerAdapter;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversationlist.ChatbotConversationListItemView;
import com.ixlalor.mms.ui.conversationlist.ClassifiedConversationListItemView;
import com.ixlalor.mms.ui.conversationlist.NormalConversationListItemView;

import java.util.HashMap;

public class ConversationListAdapter extends CursorRecyclerAdapter {

    public final ConversationListItemView.HostInterface itemListener;
    /**
     * Maps a number to the position it was last bound at. If two rows share a number, the most
     * recently bound position wins.
     */
    public HashMap<String, Integer> positionByNumber = new HashMap<>();
    public ArchiveStateListener archiveListener;
    /** Bind data with cursor */
    @Override
    public void bindViewHolder(
            final RecyclerView.ViewHolder viewHolder,
            final Context context,
            final Cursor cursor) {
        bindConversation((ConversationListViewHolder) viewHolder, cursor);
    }

    public void onViewRecycled(ConversationListViewHolder holder) {
        final ConversationListItemView view = holder.listItemView;
        // Type -1 holders are neither recycled here nor bound in bindConversation.
        if (-1 != holder.viewType) {
            view.recycle();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Long.MAX_VALUE gives type 1; the next reserved ids give 6, 5, 4 and 3, and the pair
        // ending 805/806 shares type 2. Any other id gives 0, and a null item gives -1.
        final Cursor cursor = (Cursor) getItem(position);
        int viewType;
        if (cursor != null) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            boolean isNotArchiveItem = false;
            if (Long.MAX_VALUE == id) {
                viewType = 1;
            } else if (9223372036854775801L == id) {
                viewType = 6;
            } else if (9223372036854775802L == id) {
                viewType = 5;
            } else if (9223372036854775805L == id || 9223372036854775806L == id) {
                viewType = 2;
            } else if (9223372036854775804L == id) {
                viewType = 3;
            } else if (9223372036854775803L == id) {
                viewType = 4;
            } else {
                viewType = 0;
            }
            // False only for the Long.MAX_VALUE row.
            if (id != Long.MAX_VALUE) {
                isNotArchiveItem = true;
            }
            // Notifies only for the final position (count == position + 1) and only with true. For
            // example, with 20 rows, position 19 having id Long.MAX_VALUE calls
            // onArchiveStateChanged(true).
            if (FeatureFlags.isEnabled() && FeatureFlags.isEnabled(FeatureFlags.Capability.OTP_ARCHIVE)
                    && cursor.getCount() == position + 1 && !isNotArchiveItem) {
                archiveListener.onArchiveStateChanged(!isNotArchiveItem);
            }
        } else {
            viewType = -1;
        }
        return viewType;
    }

    public ConversationListAdapter(final Context context,
            final Cursor cursor, final ConversationListItemView.HostInterface itemListener,final ArchiveStateListener archiveListener) {
        super(context, cursor, 0);
        this.itemListener = itemListener;
        this.archiveListener = archiveListener;
        // Stable ids let RecyclerView match rows by id instead of by position when the data
        // changes.
        setHasStableIds(true);
    }

    public void onViewAttachedToWindow(@NonNull final ConversationListViewHolder holder) {
        final ConversationListItemView view = holder.listItemView;
        // On attach, classified rows refresh their icon and chatbot rows their state; normal rows
        // need nothing.
        if(view instanceof ClassifiedConversationListItemView) {
            ClassifiedConversationListItemView privateView = (ClassifiedConversationListItemView)view;
            privateView.updateIcon();
        } else if(view instanceof ChatbotConversationListItemView) {
            ((ChatbotConversationListItemView)view).refreshState();
        }
    }
    /** ViewHolder for an item in the conversation list. */
    public static class ConversationListViewHolder extends RecyclerView.ViewHolder {
        public final ConversationListItemView listItemView;
        public final int viewType;

        public ConversationListViewHolder(final ConversationListItemView itemView, final int viewType) {
            super(itemView);
            listItemView = itemView;
            this.viewType = viewType;
        }
    }

    @Override
    public void onViewRecycled(
            final RecyclerView.ViewHolder viewHolder) {
        onViewRecycled((ConversationListViewHolder) viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(
            final Context context, final ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = createViewHolder(context, viewType);
        // The rows are inflated without the list as parent; they fill its width as their layouts say.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder viewHolder) {
        onViewAttachedToWindow((ConversationListViewHolder) viewHolder);
    }

    public void bindConversation(
            final ConversationListViewHolder viewHolder, final Cursor cursor) {
        final ConversationListItemView view = viewHolder.listItemView;
        if (-1 != viewHolder.viewType) {
            // The view is bound before getNumber is read, so the number reflects this row.
            view.bind(cursor, itemListener);
            int position = cursor.getPosition();
            String number = view.getNumber();
            // Rows without a number are bound but not indexed, so notifyNumberChanged cannot reach
            // them.
            if (number == null) {
                return;
            }
            Integer integer = positionByNumber.get(number);
            if (integer != null) {
                int index = integer;
                // The entry is replaced only when the row has moved; an unchanged position leaves
                // the map as it is.
                if (position != index) {
                    positionByNumber.remove(number);
                    positionByNumber.put(number,position);
                }
            } else {
                positionByNumber.put(number,position);
            }
        }
    }

    public ConversationListViewHolder createViewHolder(final Context context,final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ConversationListItemView itemView = null;
        // Types 1, 2, 3, 5 and 6 share the classified layout, 4 uses the chatbot layout and 0 the
        // normal layout; any other type leaves itemView null.
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                itemView = (ClassifiedConversationListItemView) inflater.inflate(
                        R.layout.classified_conversation_list_item_view, null);
                break;
            case 4:
                itemView = (ChatbotConversationListItemView) inflater.inflate(
                        R.layout.chatbot_conversation_list_item_view, null);
                break;
            case 0:
                itemView = (NormalConversationListItemView) inflater.inflate(
                        R.layout.normal_conversation_list_item_view, null);
                break;
        }
        return new ConversationListViewHolder(itemView, viewType);
    }

    public interface ArchiveStateListener {
        void onArchiveStateChanged(boolean hasArchiveItem);
    }

    public void notifyNumberChanged(final String number) {
        // A null or unindexed number leaves position at -1 and nothing is notified. A number last
        // bound at 7 triggers notifyItemChanged(7).
        int position = -1;
        if (number != null) {
            Integer _position = positionByNumber.get(number);
            if (_position != null) {
                position = (int)_position;
            }
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
