package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import app.conversation.list.ParticipantDataResult;
import app.messaging.core.datamodel.binding.Binding;

import com.android.mms.datamodel.data.BlockedParticipantsData;
import com.google.android.material.appbar.Appbar;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;

/**
 * The blocked numbers: the participants that the app's database marks as blocked, loaded through
 * BlockedParticipantsData.
 */
public class BlockedParticipantsActivity extends BugleActionBarActivity
        implements BlockedParticipantsData.CursorListener {
    public final Binding<BlockedParticipantsData> mBinding = new Binding<>(this);
    public BlockedParticipantsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need the layout that the base onCreate sets from getContentViewRes, which
        // is why super.onCreate comes first.
        final ListView list = findViewById(android.R.id.list);
        final EmptyPageView empty = findViewById(android.R.id.empty);
        empty.setEmptyText(getString(R.string.blocked_participants_empty));
        // The empty page shows whenever the adapter has no rows, including before the first cursor
        // arrives.
        list.setEmptyView(empty);
        mAdapter = new BlockedParticipantsAdapter(this);
        list.setAdapter(mAdapter);
        // The data must be bound before loading starts, since startLoading is given the binding.
        // onDestroy unbinds it.
        mBinding.bind(new BlockedParticipantsData(this, this));
        mBinding.data.startLoading(LoaderManager.getInstance(this), mBinding);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBinding.unbind();
    }

    @Override
    public void onCursorChanged(Cursor cursor) {
        // swapCursor hands back the old cursor without closing it.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.list_screen_activity;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.blocked_participants_title);
        appbar.setDisplayHomeAsUpEnabled(true);
    }

    /** One row a blocked participant: its name (or number) and its number. */
    public class BlockedParticipantsAdapter extends CursorAdapter {
        public BlockedParticipantsAdapter(Context context) {
            // Starts with no cursor and flags 0, so there is no automatic requery; rows come only
            // through swapCursor.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.blocked_participant_list_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ParticipantDataResult result = mBinding.data.toParticipantDataResult(cursor);
            final String name = result.participant.fullName;
            ((TextView) view.findViewById(R.id.name)).setText(
                    TextUtils.isEmpty(name) ? result.destination : name);
            final TextView details = view.findViewById(R.id.details);
            details.setText(result.destination);
            details.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        }
    }
}
