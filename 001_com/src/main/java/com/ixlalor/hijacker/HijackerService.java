package com.ixlalor.hijacker;

import app.sms.carrier.ICarrierMessagingService;

import android.content.Intent;
import android.os.IBinder;
import android.service.carrier.CarrierMessagingService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Carrier messaging service whose bind returns its own stub binder instead of the platform binder.
 */
public class HijackerService extends CarrierMessagingService {
    public final ICarrierMessagingService.Stub binder = (new ICarrierMessagingService.Stub() {

    });

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        return binder;
    }
}
