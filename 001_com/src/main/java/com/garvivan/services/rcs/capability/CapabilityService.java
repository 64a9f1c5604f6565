package com.garvivan.services.rcs.capability;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.rcs.common.exceptions.TextBuilder;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.RcsServiceListener;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.utils.RcsService;
import com.garvivan.services.rcs.utils.ServiceBindListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side proxy for the capability service of the RCS stack.
 */
public final class CapabilityService extends RcsService {

    public ICapabilityService mApi;

    /** Binder stubs handed to the stack, by the app's listener, so that each can be removed. */
    public final Map<CapabilitiesListener, ICapabilitiesListener> mListeners = new HashMap<>();

    /**
     * setApi runs before the bind listener is told, so the listener already finds a usable or
     * cleared api.
     */
    public ServiceConnection apiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            setApi(ICapabilityService.Stub.asInterface(service));
            if (mListener != null) {
                mListener.onServiceConnected(RcsServiceApi.RCS_CAPABILITY_SERVICE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            setApi(null);
            if (mListener != null) {
                mListener.onServiceDisconnected(RcsServiceApi.RCS_CAPABILITY_SERVICE,
                        RcsServiceListener.ReasonCode.CONNECTION_LOST);
            }
        }
    };

    public CapabilityService(Context context, ServiceBindListener listener) {
        super(context, listener);
    }

    @Override
    public void connect() {
        // The action is the AIDL interface name. Limiting it to one package means only that app's
        // service can match.
        Intent intent = new Intent(ICapabilityService.class.getName());
        intent.setPackage("com.garvivan.rcs");
        // Flags 0 leave out BIND_AUTO_CREATE. This bind does not start the stack's service, and
        // onServiceConnected fires once that service is running.
        mCtx.bindService(intent, apiConnection, 0);
    }

    @Override
    public void disconnect() {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound.
            // Swallowing it lets disconnect run without a prior connect, or twice.
            mCtx.unbindService(apiConnection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
    }

    @Override
    public void setApi(IInterface api) {
        // The base class is updated first; a null api casts to null.
        super.setApi(api);
        mApi = (ICapabilityService) api;
    }

    private ICapabilityService api() throws RcsServiceNotAvailableException {
        // A local copy keeps a disconnect that nulls mApi between the check and the call from
        // causing a NullPointerException.
        ICapabilityService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        return api;
    }

    public Capabilities getMyCapabilities() throws RcsServiceNotAvailableException,
            RcsGenericException {
        ICapabilityService api = api();
        try {
            return api.getMyCapabilities();
        } catch (Exception e) {
            // Every failure here, RemoteException included, becomes RcsGenericException.
            throw new RcsGenericException(e);
        }
    }

    public Capabilities getContactCapabilities(ContactId contact)
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        ICapabilityService api = api();
        try {
            return api.getContactCapabilities(contact);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public void requestContactCapabilities(ContactId contact, boolean force)
            throws RcsServiceNotAvailableException, RcsGenericException {
        ICapabilityService api = api();
        try {
            api.requestContactCapabilities(contact, force);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e);
        }
    }

    public void addCapabilitiesListener(final CapabilitiesListener listener)
            throws RcsServiceNotAvailableException, RcsGenericException {
        ICapabilityService api = api();
        ICapabilitiesListener stub = new ICapabilitiesListener.Stub() {
            @Override
            public void onCapabilitiesReceived(String contact, Capabilities capabilities) {
                listener.onCapabilitiesReceived(contact, capabilities);
            }

            @Override
            public void onErrorReceived(String contact, int type, int status, String reason) {
                listener.onErrorReceived(contact, type, status, reason);
            }
        };
        try {
            // The stub is stored only after the stack accepted it. Adding the same listener again
            // replaces its stored stub.
            api.addCapabilitiesListener(stub);
            mListeners.put(listener, stub);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void removeCapabilitiesListener(CapabilitiesListener listener)
            throws RcsServiceNotAvailableException, RcsGenericException {
        // Availability is checked first, so while unbound the entry stays in the map.
        ICapabilityService api = api();
        // An unknown listener is a no-op. The entry leaves the map before the remote call, so it
        // is gone even if that call fails.
        ICapabilitiesListener stub = mListeners.remove(listener);
        if (stub == null) {
            return;
        }
        try {
            api.removeCapabilitiesListener(stub);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }
}
