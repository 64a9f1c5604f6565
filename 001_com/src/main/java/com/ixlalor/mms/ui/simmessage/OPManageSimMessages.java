package com.ixlalor.mms.ui.simmessage;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.file.AddressBook;
import app.log.Logger;
import app.simmessage.SimMessageDeleteListener;
import app.simmessage.SimMessageListAdapter;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;

/**
 * The SMS stored on the SIM card(s): lists them, and deletes the ones the user selects (long
 * press starts the selection).
 */
public class OPManageSimMessages extends BugleActionBarActivity {
    /**
     * These states pick which of the list and the empty page shows. STATE_BUSY hides both.
     */
    public static final int STATE_LIST = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_EMPTY = 2;

    /**
     * With one SIM the combined icc address is read. With two, each card's address is read and
     * watched.
     */
    public final Uri simUri = Uri.parse("content://sms/icc");
    public final Uri sim1Uri = Uri.parse("content://sms/icc1");
    public final Uri sim2Uri = Uri.parse("content://sms/icc2");
    public ContentResolver contentResolver;
    public boolean multiSim;
    public ListView listView;
    public EmptyPageView emptyView;
    public SimMessageListAdapter adapter;
    public ActionMode actionMode;
    public int state = STATE_BUSY;
    /**
     * The handler uses the main looper, so the refresh that touches the views runs on the UI
     * thread.
     */
    public final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refreshOnChange(OPManageSimMessages.this, STATE_BUSY);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getContentResolver();
        // This is fixed at creation, so a later change in SIM count does not change which
        // addresses are read or observed.
        multiSim = AddressBook.getInstance().getSimCount() > 1;
        listView = findViewById(android.R.id.list);
        emptyView = findViewById(android.R.id.empty);
        emptyView.setEmptyText(getString(R.string.sim_empty));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The first long press opens the selection mode. Later long presses only toggle, like
            // a tap.
            if (actionMode == null) {
                actionMode = startActionMode(new SelectionCallback(this));
            }
            toggle(position);
            return true;
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Outside selection mode a tap does nothing.
            if (actionMode != null) {
                toggle(position);
            }
        });
        // The list loads once before the observers are registered, so the first display does not
        // wait for a change.
        refreshOnChange(this, STATE_BUSY);
        registerObservers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first means no refresh reaches the destroyed screen. The adapter is then
        // left with no cursor.
        contentResolver.unregisterContentObserver(observer);
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    public void registerObservers() {
        // Passing true means changes under a descendant address also trigger the refresh.
        contentResolver.registerContentObserver(multiSim ? sim1Uri : simUri, true, observer);
        if (multiSim) {
            contentResolver.registerContentObserver(sim2Uri, true, observer);
        }
    }

    private void toggle(int position) {
        // Flips the row's current selection, then the title shows the new count.
        adapter.setItemSelected(!adapter.selectedPositions.contains(position), position);
        actionMode.setTitle(getString(R.string.sim_selected_count, adapter.getSelectedCount()));
    }

    /** Shows the given state, then reads the SIM messages again and shows the list or "empty". */
    public static void refreshOnChange(OPManageSimMessages host, int newState) {
        // The busy state hides both views while the query runs. The query runs on the calling
        // thread.
        applyState(host, newState);
        Cursor cursor = null;
        try {
            if (host.multiSim) {
                // MergeCursor lists SIM 1's messages before SIM 2's.
                cursor = new android.database.MergeCursor(new Cursor[]{
                        host.contentResolver.query(host.sim1Uri, null, null, null, null),
                        host.contentResolver.query(host.sim2Uri, null, null, null, null)});
            } else {
                cursor = host.contentResolver.query(host.simUri, null, null, null, null);
            }
        } catch (RuntimeException e) {
            // A provider that throws counts as no messages, and the empty page is shown below.
            Logger.error("OPManageSimMessages", "Failed to read the SIM messages", e);
        }
        // With no cursor, any earlier adapter cursor stays in place but is hidden behind the empty
        // page.
        if (cursor == null) {
            applyState(host, STATE_EMPTY);
            return;
        }
        // The adapter is made once. Later refreshes only swap its cursor.
        if (host.adapter == null) {
            host.adapter = new SimMessageListAdapter(host, cursor, host.listView);
            host.listView.setAdapter(host.adapter);
        } else {
            host.adapter.changeCursor(cursor);
        }
        // Zero rows show the empty page, never an empty list.
        applyState(host, cursor.getCount() > 0 ? STATE_LIST : STATE_EMPTY);
    }

    public static void applyState(OPManageSimMessages host, int newState) {
        host.state = newState;
        host.listView.setVisibility(newState == STATE_LIST ? View.VISIBLE : View.GONE);
        host.emptyView.setVisibility(newState == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.list_screen_activity;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.sim_manage_messages_title);
        appbar.setDisplayHomeAsUpEnabled(true);
    }

    /** The selection mode: its delete action asks, then deletes the selected messages. */
    public static class SelectionCallback implements ActionMode.Callback {
        public final OPManageSimMessages messages;

        public SelectionCallback(OPManageSimMessages messages) {
            this.messages = messages;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The adapter's selection flag is set here and cleared again in onDestroyActionMode.
            messages.adapter.selectionMode = true;
            mode.getMenuInflater().inflate(R.menu.sim_message_selection_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu never changes after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // With nothing selected, delete does nothing and the click is left unhandled.
            if (item.getItemId() == R.id.action_delete_sim_messages
                    && messages.adapter.getSelectedCount() > 0) {
                new AlertDialog.Builder(messages)
                        .setMessage(R.string.sim_delete_confirm)
                        .setPositiveButton(R.string.sim_delete, new SimMessageDeleteListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the mode clears the selection, so the next long press starts afresh with a
            // new mode.
            messages.actionMode = null;
            messages.adapter.selectionMode = false;
            messages.adapter.selectedPositions.clear();
            messages.adapter.notifyDataSetChanged();
        }
    }
}
