package com.garvivan.services.rcs.filetransfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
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

/**
 * Client-side proxy for the file transfer service of the RCS stack; every call needs a live
 * binding and fails with RcsServiceNotAvailableException without one.
 */
public final class FileTransferService extends RcsService {

    /**
     * Null while unbound. Every call below reports null as RcsServiceNotAvailableException.
     */
    public IFileTransferService mApi;

    public ServiceConnection apiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            setApi(IFileTransferService.Stub.asInterface(service));
            if (mListener != null) {
                mListener.onServiceConnected(RcsServiceApi.RCS_FILE_TRANSFER_SERVICE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Cleared before the listener is told, so calls made from the listener already fail
            // with RcsServiceNotAvailableException.
            setApi(null);
            if (mListener != null) {
                mListener.onServiceDisconnected(RcsServiceApi.RCS_FILE_TRANSFER_SERVICE,
                        RcsServiceListener.ReasonCode.CONNECTION_LOST);
            }
        }
    };

    public FileTransferService(Context context, ServiceBindListener listener) {
        super(context, listener);
    }

    @Override
    public void connect() {
        Intent intent = new Intent(IFileTransferService.class.getName());
        intent.setPackage("com.garvivan.rcs");
        // Flags are 0, without BIND_AUTO_CREATE, so the binding does not start the stack's
        // service. The callback comes only once that service runs.
        mCtx.bindService(intent, apiConnection, 0);
    }

    @Override
    public void disconnect() {
        try {
            // unbindService throws IllegalArgumentException when not bound. Catching it makes
            // repeated or early disconnects harmless.
            mCtx.unbindService(apiConnection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
    }

    @Override
    public void setApi(IInterface api) {
        super.setApi(api);
        // A null api leaves mApi null, which marks the service as unavailable.
        mApi = (IFileTransferService) api;
    }

    public FileTransferServiceConfiguration getConfiguration()
            throws RcsServiceNotAvailableException, RcsGenericException {
        // mApi is read once into a local. A disconnect on another thread cannot turn the value
        // checked here into null before the call uses it.
        IFileTransferService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            return new FileTransferServiceConfiguration(api.getConfiguration());
        } catch (Exception e) {
            // Any configuration failure, RemoteException included, always becomes
            // RcsGenericException.
            throw new RcsGenericException(e);
        }
    }

    public FileTransfer getFileTransfer(long transferId) throws RcsServiceNotAvailableException,
            RcsPersistentStorageException, RcsGenericException {
        IFileTransferService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            IFileTransfer transfer = api.getFileTransfer(transferId);
            // When the stack returns no transfer for this id, the result is null rather than an
            // exception, so callers must check.
            return transfer == null ? null : new FileTransfer(transfer);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    /**
     * Sends a file to one contact, or into a group when isGroup is set (msgId then names the
     * group's thread).
     */
    public FileTransfer transferFile(long msgId, ContactId contact, Uri file, boolean isGroup)
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        IFileTransferService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            IFileTransfer transfer = api.transferFile(msgId, contact, file, isGroup);
            return transfer == null ? null : new FileTransfer(transfer);
        } catch (Exception e) {
            // Send paths map failures with toSendException, not the toRcsException used by the
            // other calls.
            throw TextBuilder.toSendException(e, e, e);
        }
    }

    /**
     * Sends into a group chat by groupId, passing fileIcon to the stack as given. Returns null
     * when the stack returns no transfer.
     */
    public FileTransfer transferFileToGroupChat(long groupId, Uri file, boolean fileIcon)
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        IFileTransferService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            IFileTransfer transfer = api.transferFileToGroupChat(groupId, file, fileIcon);
            return transfer == null ? null : new FileTransfer(transfer);
        } catch (Exception e) {
            throw TextBuilder.toSendException(e, e, e);
        }
    }

    public void markFileTransferAsRead(long transferId) throws RcsServiceNotAvailableException,
            RcsPersistentStorageException, RcsGenericException {
        IFileTransferService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.markFileTransferAsRead(transferId);
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }
}
