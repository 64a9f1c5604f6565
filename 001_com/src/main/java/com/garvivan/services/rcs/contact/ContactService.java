package com.garvivan.services.rcs.contact;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.rcs.common.exceptions.TextBuilder;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.RcsServiceListener;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.utils.RcsService;
import com.garvivan.services.rcs.utils.ServiceBindListener;

/**
 * Client-side proxy for the contact service of the RCS stack: the shared account settings and the
 * stack's spam (blocked) number list.
 */
public final class ContactService extends RcsService {

    public IContactService mApi;

    /**
     * Both callbacks run on the main thread. The API is set before the listener is told, so a
     * listener may call straight back into this service.
     */
    public ServiceConnection apiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Same-process binders come back as the local object, and others as a proxy.
            setApi(IContactService.Stub.asInterface(service));
            if (mListener != null) {
                mListener.onServiceConnected(RcsServiceApi.RCS_CONTACT_SERVICE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Cleared first, so any call made after a lost connection fails in api() instead of
            // using a dead binder.
            setApi(null);
            if (mListener != null) {
                mListener.onServiceDisconnected(RcsServiceApi.RCS_CONTACT_SERVICE,
                        RcsServiceListener.ReasonCode.CONNECTION_LOST);
            }
        }
    };

    public ContactService(Context context, ServiceBindListener listener) {
        super(context, listener);
    }

    @Override
    public void connect() {
        Intent intent = new Intent(IContactService.class.getName());
        intent.setPackage("com.garvivan.rcs");
        // Flags 0 omit BIND_AUTO_CREATE. The connection therefore only arrives once the stack's
        // service is running, and this bind never starts it.
        mCtx.bindService(intent, apiConnection, 0);
    }

    @Override
    public void disconnect() {
        // unbindService throws IllegalArgumentException when this connection is not bound. That
        // makes disconnect safe to call twice or before connect.
        try {
            mCtx.unbindService(apiConnection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
    }

    @Override
    public void setApi(IInterface api) {
        // The cast accepts null, so clearing the API also clears mApi.
        super.setApi(api);
        mApi = (IContactService) api;
    }

    private IContactService api() throws RcsServiceNotAvailableException {
        // Read once into a local, so a disconnect on another thread cannot null the field between
        // the check and the call.
        IContactService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        return api;
    }

    public ICommonServiceConfiguration getCommonConfiguration()
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        IContactService api = api();
        // Any failure of the remote call, RemoteException included, is passed to
        // TextBuilder.toRcsException and the result is thrown.
        try {
            return api.getCommonConfiguration();
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public boolean isSpamNumber(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IContactService api = api();
        try {
            // A null contact is sent as a null marker and reaches the stack as null.
            return api.isSpamNumber(contact);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e);
        }
    }

    public void addSpamNumber(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IContactService api = api();
        try {
            // Runs synchronously and blocks the caller until the stack replies.
            api.addSpamNumber(contact);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e);
        }
    }

    public void deleteSpamNumber(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IContactService api = api();
        try {
            api.deleteSpamNumber(contact);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e);
        }
    }
}
