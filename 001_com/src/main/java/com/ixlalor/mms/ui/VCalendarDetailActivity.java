package com.ixlalor.mms.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.contacts.VCalendarDetailAdapter;
import app.vcalendar.VCalendarLoader;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

/** Shows the events of a vCalendar attachment ("vcalendar_uri"). */
public class VCalendarDetailActivity extends BugleActionBarActivity implements VCalendarLoader.LoadListener {
    private VCalendarLoader mLoader;

    @Override
    public int getContentViewRes() {
        return R.layout.vcalendar_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("vcalendar_uri");
        // Without a URI there is nothing to show.
        if (uri == null) {
            finish();
            return;
        }
        mLoader = new VCalendarLoader(this, uri);
        mLoader.bind(toString());
        mLoader.listener = this;
        ((TextView) findViewById(R.id.vcalendar_status)).setText(mLoader.getContent());
        // A load that finished before the listener was set is shown here directly.
        if (mLoader.loaded) {
            onLoaded(mLoader);
        }
    }

    @Override
    public void onLoaded(VCalendarLoader loader) {
        setTitle(loader.getTitle());
        ((TextView) findViewById(R.id.vcalendar_status)).setText(null);
        ((ListView) findViewById(R.id.event_list)).setAdapter(new VCalendarDetailAdapter(this, loader.events));
    }

    @Override
    public void onError(VCalendarLoader loader, Exception e) {
        ((TextView) findViewById(R.id.vcalendar_status)).setText(loader.getContent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoader != null) {
            // mLoader is null when onCreate returned early for a missing URI.
            mLoader.unregisterListeners();
        }
    }
}
