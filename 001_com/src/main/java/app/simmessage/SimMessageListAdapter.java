/*
 * Adapts a cursor of SIM messages to OPSimMessageListItem rows for a ListView. Column positions
 * are resolved once from the cursor passed to the constructor. Each bind looks up a SimMessageItem
 * in a 100-entry LRU cache, keyed by its combined id, and builds one from the current row on a
 * miss. Selection is kept as a list of cursor positions: it drives each row's checked state, and
 * SimMessageDeleteListener reads it. The cache is cleared on every data change outside selection
 * mode.
 */
package app.simmessage;

import app.log.Logger;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.Telephony.Sms;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.simmessage.OPSimMessageListItem;

import java.util.ArrayList;

@Deprecated
public class SimMessageListAdapter extends CursorAdapter {
    public LayoutInflater inflater;
    /**
     * Keys are SimMessageItem.buildId values, negated for "mms" rows by negateIfMms.
     */
    public final ItemCache itemCache;
    public Context context;
    public boolean selectionMode = false;
    public final ColumnIndexes columns;
    public Handler itemHandler;
    /**
     * Holds cursor row positions, not message ids, so the list only stays valid while the cursor
     * rows keep their order.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Updated by the scroll listener below. bindView passes true to the row only while the list is
     * neither flinging nor being dragged.
     */
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    @SuppressWarnings("deprecation")
    public SimMessageListAdapter(Context context, Cursor cursor, final ListView listView) {
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemCache = new ItemCache(100);
        // Resolved from the constructor's cursor only. A cursor swapped in later must keep the
        // same column layout.
        this.columns = new ColumnIndexes(cursor);

        // Resets each row view as it moves to the scrap heap, before the view is reused.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof OPSimMessageListItem) {
                    ((OPSimMessageListItem) view).reset();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                SimMessageListAdapter.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Do nothing.
            }
        });
    }
    /**
     * Keeps "mms" and "sms" rows with the same id apart in the cache: "mms" 215 becomes -215.
     * Throws if transportType is null.
     */
    public static long negateIfMms(String transportType, long id) {
        if (transportType.equals("mms")) {
            return -id;
        }
        return id;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Views of any other class are left untouched.
        if (!(view instanceof OPSimMessageListItem)) {
            return;
        }

        String type = cursor.getString(columns.transportTypeIndex);
        long id = cursor.getLong(columns.idIndex);
        long messageId = SimMessageItem.buildId(cursor.getInt(columns.subIdIndex), id);
        SimMessageItem item = itemCache.get(negateIfMms(type, messageId));
        // On a cache miss, a new item is built only when the cursor is open and sits on a real
        // row.
        if (item == null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            try {
                item = new SimMessageItem(this.context, type, cursor, columns);

                itemCache.put(negateIfMms(item.type, item.messageId), item);
            } catch (Exception e) {
                Logger.error("Mms", "getCachedMessageItem: ", e);
            }
        }

        if (null != item) {
            OPSimMessageListItem listItem = (OPSimMessageListItem)view;
            int position = cursor.getPosition();
            boolean selected = false;
            // The checked state is recomputed from selectedPositions on every bind, because a
            // cached item may be shown at a different position after the data changes.
            for (int it : selectedPositions) {
                if (it == position) {
                    selected = true;
                    break;
                }
            }
            item.setChecked(selected);
            listItem.bind(item, position, selectionMode,
                    !(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                            || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
            listItem.setSimMsgListItemHandler(itemHandler);
        }
    }
    public static class ItemCache extends LruCache<Long, SimMessageItem> {
        public ItemCache(int size) {
            super(size);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor != null) {
            int type = cursor.getInt(columns.typeIndex);
            if (type == Sms.MESSAGE_TYPE_INBOX || type == Sms.MESSAGE_TYPE_ALL) {
                return 0;
            } else {
                return 1;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int layoutId = R.layout.op_sim_message_list_item;
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void notifyDataSetChanged() {
        // Outside selection mode, every change clears the cache so that rows are rebuilt from
        // fresh cursor data. In selection mode, the cached items survive the changes that
        // setItemSelected triggers.
        super.notifyDataSetChanged();

        if (!selectionMode)
            itemCache.evictAll();
    }

    public void setItemSelected(boolean selected, int position) {
        if (selected) {
            // Positions are never added twice.
            if (!selectedPositions.contains(position))
                selectedPositions.add(position);
        } else {
            // The Integer cast makes remove() delete the value `position`. Without it, remove()
            // would delete the element at that index: with [5, 3], removing 3 would fail on index
            // 3.
            if (selectedPositions.contains(position))
                selectedPositions.remove((Integer) position);
        }
        // Every toggle rebinds the visible rows, and that rebind updates their checked state.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public static class ColumnIndexes {
        public int addressIndex;
        public int bodyIndex;
        public int subIdIndex;
        public int idIndex;
        public int transportTypeIndex;

        public int dateIndex;

        public int typeIndex;

        /**
         * Each lookup is done on its own. A missing column is logged as a warning and leaves its
         * index at 0. The status and index_on_icc lookups only log a missing column and store
         * nothing.
         */
        public ColumnIndexes(Cursor cursor) {
            try {
                transportTypeIndex = cursor.getColumnIndexOrThrow("transport_type");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                idIndex = cursor.getColumnIndexOrThrow("_id");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                addressIndex = cursor.getColumnIndexOrThrow("address");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                bodyIndex = cursor.getColumnIndexOrThrow("body");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                this.subIdIndex = cursor.getColumnIndexOrThrow("sub_id");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                dateIndex = cursor.getColumnIndexOrThrow("date");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                typeIndex = cursor.getColumnIndexOrThrow("type");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

            try {
                cursor.getColumnIndexOrThrow("status");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }
            try {
                cursor.getColumnIndexOrThrow("index_on_icc");
            } catch (IllegalArgumentException e) {
                Logger.log(Log.WARN, "colsMap", e.getMessage());
            }

        }
    }

}
