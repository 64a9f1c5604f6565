package com.garvivan.services.rcs.enrichedcall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.RcsServiceListener;
import com.garvivan.services.rcs.utils.RcsService;
import com.garvivan.services.rcs.utils.ServiceBindListener;

/**
 * Client-side proxy for the enriched call service of the RCS stack; RcsServiceApi waits for its
 * binding where the device supports enriched calling.
 */
public final class EnrichedCallService extends RcsService {

    public IEnrichedCallService mApi;

    public ServiceConnection apiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface returns null for a null binder, and returns the object itself when the
            // service runs in this process.
            setApi(IEnrichedCallService.Stub.asInterface(service));
            if (mListener != null) {
                mListener.onServiceConnected(RcsServiceApi.RCS_ENRICHED_CALL_SERVICE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The api is cleared before the listener hears of the loss.
            setApi(null);
            if (mListener != null) {
                mListener.onServiceDisconnected(RcsServiceApi.RCS_ENRICHED_CALL_SERVICE,
                        RcsServiceListener.ReasonCode.CONNECTION_LOST);
            }
        }
    };

    public EnrichedCallService(Context context, ServiceBindListener listener) {
        super(context, listener);
    }

    @Override
    public void connect() {
        // The action is the interface name. setPackage makes the intent explicit, which Android
        // requires for bindService.
        Intent intent = new Intent(IEnrichedCallService.class.getName());
        intent.setPackage("com.garvivan.rcs");
        // Flags are 0, without BIND_AUTO_CREATE, so binding does not start the stack's service.
        // onServiceConnected arrives only once that service is running.
        mCtx.bindService(intent, apiConnection, 0);
    }

    @Override
    public void disconnect() {
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound.
            // Catching it lets disconnect run twice or before connect.
            mCtx.unbindService(apiConnection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
    }

    @Override
    public void setApi(IInterface api) {
        super.setApi(api);
        mApi = (IEnrichedCallService) api;
    }
}
