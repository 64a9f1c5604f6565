package com.android.mms.ui.appsettings;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.ui.ActivationManager;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

/**
 * The MMS access point names of one SIM ("sub_id"); a tap opens the APN in the editor.
 */
public class ApnSettingsActivity extends BugleActionBarActivity {
    private static final String[] PROJECTION = {Telephony.Carriers._ID, Telephony.Carriers.NAME,
            Telephony.Carriers.APN};
    public int mSubId;
    public SimpleCursorAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without "sub_id" the query below looks for the invalid subscription id.
        mSubId = getIntent().getIntExtra("sub_id", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        final ListView list = findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{Telephony.Carriers.NAME, Telephony.Carriers.APN},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        list.setAdapter(mAdapter);
        // id comes from the _ID column of the projection; SimpleCursorAdapter needs it to be
        // present.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                ActivationManager.getInstance().apnEditorIntent(this, String.valueOf(id), mSubId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        Cursor cursor = null;
        try {
            // Re-queried on every resume so edits made in the editor show when returning.
            cursor = getContentResolver().query(Telephony.Carriers.CONTENT_URI, PROJECTION,
                    Telephony.Carriers.SUBSCRIPTION_ID + "=?", new String[]{String.valueOf(mSubId)},
                    Telephony.Carriers.NAME);
        } catch (SecurityException | IllegalArgumentException e) {
            // On failure the cursor stays null and the list shows its empty view.
            Logger.error("Mms", "Cannot read the APNs", e);
        }
        // changeCursor closes the previous cursor.
        mAdapter.changeCursor(cursor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor still held.
        mAdapter.changeCursor(null);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.list_screen_activity;
    }

    @Override
    public boolean needToCheckPermission() {
        return false;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.apn_settings);
        appbar.setDisplayHomeAsUpEnabled(true);
    }
}
