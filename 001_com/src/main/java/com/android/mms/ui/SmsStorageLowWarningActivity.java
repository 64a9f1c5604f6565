/*
 * An activity that only hosts a LowStorageWarningFragment. The fragment is added in onCreate with
 * no container view and no tag, so it is not placed in the layout.
 */
package com.android.mms.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import app.messaging.bugle.ui.LowStorageWarningFragment;

public class SmsStorageLowWarningActivity extends BaseBugleFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(new LowStorageWarningFragment(), null);
        ft.commit();
    }
}
