/*
 * Hosts a VCardDetailFragment and gives it the vCard URI from the launching intent's vcard_uri
 * extra as the fragment attaches. The layout comes from getContentViewRes. The activity closes
 * when a result for request 1405 comes back OK, or when home is pressed.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.file.Preconditions;

import com.ixlalor.mms.R;

public class VCardDetailActivity extends BugleActionBarActivity {
    @Override
    public int getContentViewRes() {
        return R.layout.vcard_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1405) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        // Other fragments attach without being given a URI.
        if (fragment instanceof VCardDetailFragment) {
            final Intent intent = getIntent();
            final Uri vCardUri = (Uri)intent.getParcelableExtra("vcard_uri");
            Preconditions.checkNotNull(vCardUri);
            final VCardDetailFragment vCardDetailFragment = (VCardDetailFragment) fragment;
            vCardDetailFragment.setVCardUri(vCardUri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Home behaves like back, and the event is consumed.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
