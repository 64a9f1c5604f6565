// Stand-in for the start service of the RCS stack app (com.garvivan.rcs/.service.StartService,
// which RcsEnableUtils starts); that app can't be had here. Starting it brings the stand-in stack
// up and registered.
package com.garvivan.rcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvivan.rcs.standin.RcsStack;

public class StartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RcsStack.get(this).start();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
