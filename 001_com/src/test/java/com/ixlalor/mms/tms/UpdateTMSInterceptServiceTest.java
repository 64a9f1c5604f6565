package com.ixlalor.mms.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The security SDK update check, run as TmsBridge.updateTmsService starts it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTMSInterceptServiceTest {

    @Test
    public void updateCheckBroadcastsUpToDate() {
        Context context = ApplicationProvider.getApplicationContext();
        final List<Intent> statuses = new ArrayList<>();
        // Registered before the service runs, so the status broadcast is not missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter("com.ixlalor.mms.action.UPDATE_TMS_STATUS"));
        Intent start = new Intent("com.ixlalor.mms.action.UpdateTMSInterceptService");
        // An explicit component, as in the intent that TmsBridge.updateTmsService starts.
        start.setClassName(context, "com.ixlalor.mms.tms.UpdateTMSInterceptService");

        UpdateTMSInterceptService service = Robolectric.buildService(UpdateTMSInterceptService.class, start)
                .create().get();
        // Called directly on the test thread, so the check has finished when this returns.
        service.onHandleIntent(start);
        // LocalBroadcastManager delivers through the main looper, so nothing arrives until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.isChecked);
        // One check sends exactly one status broadcast.
        assertEquals(1, statuses.size());
        // The stand-in SDK has no data files of its own, so the check finds nothing to update.
        assertEquals(0, statuses.get(0).getIntExtra("result_status", -1));
    }
}
