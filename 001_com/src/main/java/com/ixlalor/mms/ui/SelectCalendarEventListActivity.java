package com.ixlalor.mms.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.autodelete.CalendarShare;
import app.contacts.CalendarEvent;
import app.contacts.CalendarEventAdapter;
import app.contacts.CalendarItemClickListener;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

import java.util.ArrayList;

/**
 * Lists the calendar's events to pick up to ten; the picked events go back as a vCalendar
 * ("shared_type" 0, "shared_details" its URI).
 */
public class SelectCalendarEventListActivity extends BugleActionBarActivity
        implements CalendarEventAdapter.EventSelectionListener, CalendarShare.IntentCallback {
    public CalendarEventAdapter eventAdapter;
    private MenuItem mDoneItem;

    @Override
    public int getContentViewRes() {
        return R.layout.select_calendar_event_list_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<CalendarEvent> events = new ArrayList<>();
        // Newest events first. A null cursor leaves the list empty, as does a missing permission.
        try (Cursor cursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                CalendarShare.EVENT_PROJECTION, null, null, "dtstart DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // These indexes follow CalendarShare.EVENT_PROJECTION, so reordering that
                // projection changes which field each column fills.
                events.add(new CalendarEvent(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(10), null, null,
                        cursor.getString(7), cursor.getString(9), null, cursor.getString(6), null));
            }
        } catch (SecurityException e) {
            // No calendar permission: the list stays empty.
        }
        eventAdapter = new CalendarEventAdapter(this, events);
        ListView list = findViewById(R.id.event_list);
        list.setAdapter(eventAdapter);
        list.setOnItemClickListener(new CalendarItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mDoneItem = menu.add(0, R.id.action_done, 0, R.string.calendar_event_done);
        mDoneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The menu can be built after events are already picked, so its state comes from the
        // adapter and does not wait for onSelectionCount.
        mDoneItem.setEnabled(!eventAdapter.selectedEvents.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // The export gets a copy of the selection, so later changes to the adapter's selection
            // do not reach it.
            CalendarShare.startVcalExport(this, new ArrayList<>(eventAdapter.selectedEvents));
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionCount(int count) {
        // Selection callbacks can arrive before the menu exists; onCreateOptionsMenu then reads
        // the count itself.
        if (mDoneItem != null) {
            mDoneItem.setEnabled(count > 0);
        }
    }

    @Override
    public void onIntent(Intent intent) {
        // The export's intent becomes the result, and finishing hands it back to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }
}
