package com.android.mms.ui.photoviewer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

/** Shows one image of a message full screen; the builder in viewer.photo gives its "photo_uri". */
public class BuglePhotoViewActivity extends BugleActionBarActivity {
    @Override
    public int getContentViewRes() {
        return R.layout.photo_view_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("photo_uri");
        // Without a uri there is nothing to show, so the screen closes.
        if (uri == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.photo_view)).setImageURI(Uri.parse(uri));
    }
}
