package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one item per row, the row's "_id" as the stable id.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    public Cursor mCursor;

    /**
     * cursor may be null; the adapter then reports no items until swapCursor gives it one.
     */
    public CursorRecyclerAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mCursor = cursor;
    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Context context, Cursor cursor);

    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only positions below getItemCount reach here, so a cursor that can't move there no
        // longer matches the list; binding anyway would show the wrong row.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindViewHolder(holder, mContext, mCursor);
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    /** The cursor moved to the row at position, or null. */
    public Object getItem(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            // This is the shared cursor itself, so the next move by anyone changes what the caller
            // reads.
            return mCursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            // Throws if the cursor has no "_id" column.
            return mCursor.getLong(mCursor.getColumnIndexOrThrow("_id"));
        }
        // 0 for a null cursor or a position the cursor can't reach.
        return 0;
    }

    /** Puts in a new cursor and returns the old one, which is not closed. */
    public Cursor swapCursor(Cursor newCursor) {
        // Returning null rather than the cursor keeps a caller that closes the returned cursor
        // from closing the one still in use.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }
}
