package com.android.mms.ui.appsettings;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

/**
 * Edits one MMS access point ("apn_row_id", or a new one when it is absent) of a SIM ("sub_id")
 * and saves it to the telephony carriers table.
 */
public class ApnEditorActivity extends BugleActionBarActivity {
    /**
     * COLUMNS and FIELDS are parallel: entry i of one belongs to entry i of the other, and load
     * and save both rely on that, so change them together.
     */
    private static final String[] COLUMNS = {Telephony.Carriers.NAME, Telephony.Carriers.APN,
            Telephony.Carriers.MMSC, Telephony.Carriers.MMSPROXY, Telephony.Carriers.MMSPORT,
            Telephony.Carriers.MCC, Telephony.Carriers.MNC};
    private static final int[] FIELDS = {R.id.apn_name, R.id.apn_apn, R.id.apn_mmsc,
            R.id.apn_mms_proxy, R.id.apn_mms_port, R.id.apn_mcc, R.id.apn_mnc};
    public String mRowId;
    public int mSubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowId = getIntent().getStringExtra("apn_row_id");
        mSubId = getIntent().getIntExtra("sub_id", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        // Only on first creation; after a recreation the fields restore their own text, and
        // loading again would overwrite the user's edits.
        if (savedInstanceState == null && !TextUtils.isEmpty(mRowId)) {
            load();
        }
        findViewById(R.id.apn_save).setOnClickListener(v -> {
            // The screen closes whether or not the save worked; failures are only logged.
            save();
            finish();
        });
    }

    private void load() {
        try (Cursor cursor = getContentResolver().query(Telephony.Carriers.CONTENT_URI, COLUMNS,
                Telephony.Carriers._ID + "=?", new String[]{mRowId}, null)) {
            // A missing row leaves the fields empty, as for a new APN.
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < COLUMNS.length; i++) {
                    ((EditText) findViewById(FIELDS[i])).setText(cursor.getString(i));
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("Mms", "Cannot read the APN " + mRowId, e);
        }
    }

    private void save() {
        final ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // Values are stored trimmed.
            values.put(COLUMNS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
        }
        // NUMERIC is MCC followed by MNC: MCC "123" and MNC "45" give "12345".
        values.put(Telephony.Carriers.NUMERIC, values.getAsString(Telephony.Carriers.MCC)
                + values.getAsString(Telephony.Carriers.MNC));
        // Every APN saved here is of type "mms" only, whatever it was before.
        values.put(Telephony.Carriers.TYPE, "mms");
        values.put(Telephony.Carriers.SUBSCRIPTION_ID, mSubId);
        try {
            if (TextUtils.isEmpty(mRowId)) {
                final Uri uri = getContentResolver().insert(Telephony.Carriers.CONTENT_URI, values);
                // mRowId becomes the new row's id, or null if the insert gave no uri.
                mRowId = uri == null ? null : uri.getLastPathSegment();
            } else {
                // The row is matched by _ID alone.
                getContentResolver().update(Telephony.Carriers.CONTENT_URI, values,
                        Telephony.Carriers._ID + "=?", new String[]{mRowId});
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("Mms", "Cannot save the APN " + mRowId, e);
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.apn_editor_activity;
    }

    @Override
    public boolean needToCheckPermission() {
        return false;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.apn_edit);
        appbar.setDisplayHomeAsUpEnabled(true);
    }
}
