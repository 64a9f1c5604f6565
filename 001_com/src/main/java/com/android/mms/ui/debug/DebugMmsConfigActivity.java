package com.android.mms.ui.debug;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.cache.task.MmsConfig;
import app.file.AddressBook;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Debug screen: every MMS config value of the default subscription, one "key = value" a row.
 */
public class DebugMmsConfigActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the default subscription's config is shown.
        final Bundle config = MmsConfig.get(AddressBook.getInstance().getDefaultSubscriptionId()).bundle;
        final ArrayList<String> rows = new ArrayList<>();
        // TreeSet sorts the keys, so rows keep the same alphabetical order on every visit.
        for (String key : new TreeSet<>(config.keySet())) {
            // Values print through string concatenation; a null value shows as "null".
            rows.add(key + " = " + config.get(key));
        }
        final ListView list = findViewById(android.R.id.list);
        // An empty config shows the empty view in place of the list.
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public int getContentViewRes() {
        return R.layout.list_screen_activity;
    }

    @Override
    public boolean needToCheckPermission() {
        // This screen opens without the base activity's permission check.
        return false;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.debug_mms_config_title);
        appbar.setDisplayHomeAsUpEnabled(true);
    }
}
