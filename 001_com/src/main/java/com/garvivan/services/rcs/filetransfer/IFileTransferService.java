/*
 * Defines a file-transfer service contract that can be called across processes through Android
 * Binder, together with the code that carries each call. A caller turns an IBinder into this
 * interface with Stub.asInterface: a service object in the same process comes back as itself, and
 * a remote one is wrapped in a Proxy. Proxy writes the interface token and the arguments into a
 * Parcel, sends them under a numbered transaction code, and reads back an exception marker and
 * then the result. On the service side, Stub.onTransact reads the same fields in the same order,
 * calls the real method and writes the reply. If the far side does not handle a code and a
 * fallback was registered with setDefaultImpl, Proxy runs that fallback locally; Default is a
 * do-nothing implementation that returns null, zero or false.
 */
package com.garvivan.services.rcs.filetransfer;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.contact.ContactId;

import java.util.List;

/**
 * Every method declares RemoteException because, through Proxy, each call is a transact to another
 * process that can fail in transit.
 */
public interface IFileTransferService extends IInterface {
    /**
     * Sent as transaction 1 with no arguments; the reply carries one int, which the proxy reads as
     * true when it is nonzero.
     */
    public boolean isServiceRegistered() throws RemoteException;

    /**
     * Transaction 2; the int from the service is passed back unchanged, and Default reports 0.
     */
    public int getServiceRegistrationReasonCode() throws RemoteException;

    /**
     * Transaction 3; the result crosses as a binder, so the caller gets a live interface to the
     * service-side object, or null when the service returned null.
     */
    public IFileTransferServiceConfiguration getConfiguration() throws RemoteException;

    /**
     * Transaction 4; the id is sent as a long, and the returned transfer object comes back as a
     * binder interface, or null when none is returned.
     */
    public IFileTransfer getFileTransfer(long id) throws RemoteException;

    /**
     * Transaction 5; the arguments go on the wire in the order long, contact, Uri, boolean.
     * Contact and content may each be null because a presence flag is written before each of them.
     */
    public IFileTransfer transferFile(long groupId, ContactId contact, Uri content,
                                      boolean fileIcon) throws RemoteException;

    /**
     * Transaction 6; works like transferFile without the contact, so the wire order is long,
     * flagged Uri, boolean.
     */
    public IFileTransfer transferFileToGroupChat(long groupId, Uri content, boolean fileIcon)
            throws RemoteException;

    /**
     * Transaction 7; sends only the long id and waits for a reply that carries nothing beyond a
     * possible exception.
     */
    public void markFileTransferAsRead(long transferId) throws RemoteException;

    /**
     * Transaction 8; the listener crosses as a binder, so the service receives a handle through
     * which it can call back into the caller's process.
     */
    public void addEventListener2(IOneToOneFileTransferListener listener) throws RemoteException;

    /**
     * Transaction 9; the listener is encoded as its binder, exactly as in addEventListener2.
     */
    public void removeEventListener2(IOneToOneFileTransferListener listener) throws RemoteException;

    /**
     * Transaction 10; registers a group-transfer listener, sent as its binder just as the
     * one-to-one listeners are.
     */
    public void addEventListener3(IGroupFileTransferListener listener) throws RemoteException;

    /**
     * Transaction 11; the counterpart of addEventListener3, using the same binder encoding.
     */
    public void removeEventListener3(IGroupFileTransferListener listener) throws RemoteException;

    /**
     * Transaction 12; returns the int the service reports, or 0 from Default.
     */
    public int getServiceVersion() throws RemoteException;

    /**
     * Transaction 13; the contact is written with a presence flag, so a null contact is carried
     * and handed to the service as null.
     */
    public boolean isAllowedToTransferFile(ContactId contact) throws RemoteException;

    /**
     * Transaction 14; the group chat id travels as a plain string, which Parcel can also carry as
     * null.
     */
    public boolean isAllowedToTransferFileToGroupChat(String groupChatId) throws RemoteException;

    /**
     * Transaction 15; takes no arguments and returns nothing, but the proxy still blocks for the
     * reply so that a service-side exception reaches the caller.
     */
    public void deleteOneToOneFileTransfers() throws RemoteException;

    /**
     * Transaction 16; has the same shape as deleteOneToOneFileTransfers.
     */
    public void deleteGroupFileTransfers() throws RemoteException;

    /**
     * Transaction 17; the contact is written with a presence flag, like every other ContactId
     * argument.
     */
    public void deleteOneToOneFileTransfers2(ContactId contact) throws RemoteException;

    /**
     * Transaction 18; the chat id is written as a string.
     */
    public void deleteGroupFileTransfers2(String chatId) throws RemoteException;

    /**
     * Transaction 19; the id here is a String, while getFileTransfer and markFileTransferAsRead
     * take long ids.
     */
    public void deleteFileTransfer(String transferId) throws RemoteException;

    /**
     * Transaction 20; when the call crosses processes, the list is written with writeStringList
     * and rebuilt as a new list on the service side, so the service never holds the caller's list
     * object; a null list arrives as null.
     */
    public void clearFileTransferDeliveryExpiration(List<String> msgIds) throws RemoteException;

    /**
     * Transaction 21; returns a binder-backed configuration interface, or null.
     */
    public ICommonServiceConfiguration getCommonConfiguration() throws RemoteException;

    /**
     * Transaction 22; extends transferFile by replacing the boolean icon flag with an int state
     * and adding an encryption flag, both written after the Uri in that order.
     */
    public IFileTransfer transferFile2(long groupId, ContactId contact, Uri content, int fileicon_state,
                                       boolean shouldBeEncrypted) throws RemoteException;

    /**
     * Transaction 23; the group counterpart of transferFile2, with the same int state and
     * encryption flag written after the Uri.
     */
    public IFileTransfer transferFileToGroupChat2(long groupId, Uri content, int fileicon_state,
                                                  boolean shouldBeEncrypted) throws RemoteException;

    /**
     * class Stub.
     */
    public static abstract class Stub extends Binder implements IFileTransferService {
        /**
         * com.garvivan.services.rcs.filetransfer.IFileTransferService
         */
        public static final String DESCRIPTOR = "com.garvivan.services.rcs.filetransfer.IFileTransferService";

        /**
         * transaction id
         */
        public static final int TRANSACTION_isServiceRegistered = 1;

        /**
         * transaction id
         */
        public static final int TRANSACTION_getServiceRegistrationReasonCode = 2;

        /**
         * transaction id
         */
        public static final int TRANSACTION_getConfiguration = 3;

        /**
         * transaction id
         */
        public static final int TRANSACTION_getFileTransfer = 4;

        /**
         * transaction id
         */
        public static final int TRANSACTION_transferFile = 5;

        /**
         * transaction id
         */
        public static final int TRANSACTION_transferFileToGroupChat = 6;

        /**
         * transaction id
         */
        public static final int TRANSACTION_markFileTransferAsRead = 7;

        /**
         * transaction id
         */
        public static final int TRANSACTION_addEventListener2 = 8;

        /**
         * transaction id
         */
        public static final int TRANSACTION_removeEventListener2 = 9;

        /**
         * transaction id
         */
        public static final int TRANSACTION_addEventListener3 = 10;

        /**
         * transaction id
         */
        public static final int TRANSACTION_removeEventListener3 = 11;

        /**
         * transaction id
         */
        public static final int TRANSACTION_getServiceVersion = 12;

        /**
         * transaction id
         */
        public static final int TRANSACTION_isAllowedToTransferFile = 13;

        /**
         * transaction id
         */
        public static final int TRANSACTION_isAllowedToTransferFileToGroupChat = 14;

        /**
         * transaction id
         */
        public static final int TRANSACTION_deleteOneToOneFileTransfers = 15;

        /**
         * transaction id
         */
        public static final int TRANSACTION_deleteGroupFileTransfers = 16;

        /**
         * transaction id
         */
        public static final int TRANSACTION_deleteOneToOneFileTransfers2 = 17;

        /**
         * transaction id
         */
        public static final int TRANSACTION_deleteGroupFileTransfers2 = 18;

        /**
         * transaction id
         */
        public static final int TRANSACTION_deleteFileTransfer = 19;

        /**
         * transaction id
         */
        public static final int TRANSACTION_clearFileTransferDeliveryExpiration = 20;

        /**
         * transaction id
         */
        public static final int TRANSACTION_getCommonConfiguration = 21;

        /**
         * transaction id
         */
        public static final int TRANSACTION_transferFile2 = 22;

        /**
         * transaction id
         */
        public static final int TRANSACTION_transferFileToGroupChat2 = 23;

        /**
         * constructor
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it; asInterface relies on this to skip parceling when the service lives in
            // the caller's process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         */
        public static IFileTransferService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached for DESCRIPTOR only when the binder
            // lives in this process; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps out a local object registered under the same descriptor
            // that does not implement this interface.
            if (((iin != null) && (iin instanceof com.garvivan.services.rcs.filetransfer.IFileTransferService))) {
                return ((IFileTransferService) iin);
            }
            // Any other binder is treated as remote and wrapped, so each method call becomes a
            // transact on it; every call to asInterface that reaches this line makes a new Proxy.
            return new IFileTransferService.Stub.Proxy(obj);
        }

        /**
         * asBinder
         */
        public IBinder asBinder() {
            // The stub is itself the Binder, so it is the object that gets written when this
            // service is passed to another process.
            return this;
        }

        /**
         * Only the first non-null implementation is accepted: if sDefaultImpl is already set, or
         * impl is null, nothing changes and false is returned. The fallback is stored on Proxy and
         * shared by all proxies in the process.
         */
        public static boolean setDefaultImpl(IFileTransferService impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Proxy methods call this after a transact returns false; if it returns null, the proxy
         * reads the reply as usual instead of using a fallback.
         */
        public static IFileTransferService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * onTransact
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // Dispatches on the code sent by Proxy. Every handled case returns true, so the
            // caller's transact reports success, and each case reads the arguments in exactly the
            // order Proxy wrote them.
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for which interface this binder
                // implements; it is answered without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isServiceRegistered: {
                    // enforceInterface reads the token Proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR, so a parcel meant for another
                    // interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isServiceRegistered();
                    // writeNoException must come before the result because Proxy calls
                    // readException before it reads any value; booleans go out as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getServiceRegistrationReasonCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getServiceRegistrationReasonCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getConfiguration: {
                    data.enforceInterface(DESCRIPTOR);
                    IFileTransferServiceConfiguration _result = this.getConfiguration();
                    reply.writeNoException();
                    // A returned interface is sent as its binder so the caller can keep calling
                    // it; a null result writes a null binder, which the proxy turns back into
                    // null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getFileTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // The long id is the only argument and is read first after the token.
                    _arg0 = data.readLong();
                    IFileTransfer _result = this.getFileTransfer(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_transferFile: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    ContactId _arg1;
                    // Each nullable Parcelable is preceded by an int flag: nonzero means the
                    // object follows and is rebuilt by its CREATOR, and zero means null with
                    // nothing following. For example, a call with a null contact and a non-null
                    // Uri carries 0, then 1 and the Uri data.
                    if ((0 != data.readInt())) {
                        _arg1 = ContactId.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    Uri _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    boolean _arg3;
                    // Any nonzero int is read as true, though Proxy only ever writes 1 or 0.
                    _arg3 = (0 != data.readInt());
                    IFileTransfer _result = this.transferFile(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_transferFileToGroupChat: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    Uri _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    // Decoded like transferFile without the contact: long, flagged Uri, boolean.
                    IFileTransfer _result = this.transferFileToGroupChat(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_markFileTransferAsRead: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.markFileTransferAsRead(_arg0);
                    // For void methods the reply holds only the no-exception marker, which still
                    // lets Proxy block until the service has finished.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addEventListener2: {
                    data.enforceInterface(DESCRIPTOR);
                    IOneToOneFileTransferListener _arg0;
                    // The received binder is wrapped with the listener's own asInterface, so a
                    // listener from another process becomes a proxy the service can call back
                    // through; a null binder gives null.
                    _arg0 = IOneToOneFileTransferListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.addEventListener2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeEventListener2: {
                    data.enforceInterface(DESCRIPTOR);
                    IOneToOneFileTransferListener _arg0;
                    _arg0 = IOneToOneFileTransferListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.removeEventListener2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addEventListener3: {
                    data.enforceInterface(DESCRIPTOR);
                    IGroupFileTransferListener _arg0;
                    // Group listeners are wrapped by their own Stub, mirroring the one-to-one
                    // case.
                    _arg0 = IGroupFileTransferListener.Stub.asInterface(data.readStrongBinder());
                    this.addEventListener3(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeEventListener3: {
                    data.enforceInterface(DESCRIPTOR);
                    IGroupFileTransferListener _arg0;
                    _arg0 = IGroupFileTransferListener.Stub.asInterface(data.readStrongBinder());
                    this.removeEventListener3(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isAllowedToTransferFile: {
                    data.enforceInterface(DESCRIPTOR);
                    ContactId _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ContactId.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The contact is decoded with the same presence flag as in transferFile, so
                    // the service may receive null.
                    boolean _result = this.isAllowedToTransferFile(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isAllowedToTransferFileToGroupChat: {
                    data.enforceInterface(DESCRIPTOR);
                    // Strings need no presence flag because readString itself returns null for a
                    // string that was written as null.
                    String _arg0 = data.readString();
                    boolean _result = this.isAllowedToTransferFileToGroupChat(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_deleteOneToOneFileTransfers: {
                    data.enforceInterface(DESCRIPTOR);
                    // For the bulk delete cases, no arguments follow the token.
                    this.deleteOneToOneFileTransfers();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteGroupFileTransfers: {
                    data.enforceInterface(DESCRIPTOR);
                    this.deleteGroupFileTransfers();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteOneToOneFileTransfers2: {
                    data.enforceInterface(DESCRIPTOR);
                    ContactId _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ContactId.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.deleteOneToOneFileTransfers2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteGroupFileTransfers2: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.deleteGroupFileTransfers2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteFileTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.deleteFileTransfer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearFileTransferDeliveryExpiration: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0;
                    // createStringArrayList builds a fresh list from the count and strings written
                    // by writeStringList, or returns null when the count marks a null list.
                    _arg0 = data.createStringArrayList();
                    clearFileTransferDeliveryExpiration(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCommonConfiguration: {
                    data.enforceInterface(DESCRIPTOR);
                    ICommonServiceConfiguration _result = getCommonConfiguration();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_transferFile2: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    ContactId _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ContactId.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    Uri _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    int _arg3;
                    // The int state is read raw, with no flag, after both flagged objects and
                    // before the encryption boolean; changing this order on one side only would
                    // shift every later field.
                    _arg3 = data.readInt();
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    IFileTransfer _result = this.transferFile2(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_transferFileToGroupChat2: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    Uri _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _arg2;
                    // In the group variant the order is long, flagged Uri, raw int state, then the
                    // boolean.
                    _arg2 = data.readInt();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    IFileTransfer _result = this.transferFileToGroupChat2(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            // Unrecognized codes go to Binder's default handling, which answers a few framework
            // codes and otherwise returns false; Proxy takes a false transact as the cue to try
            // the registered default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * class Proxy.
         */
        public static class Proxy implements IFileTransferService {
            /**
             * Binder of the remote service; every call on this proxy is a transact on it, and
             * asBinder hands it back out.
             */
            public IBinder mRemote;

            /**
             * constructor.
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * asBinder.
             */
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy into another
                // call sends the original service handle.
                return mRemote;
            }

            /**
             * getInterfaceDescriptor.
             */
            public String getInterfaceDescriptor() {
                // Reports the same descriptor Stub uses, which is also the token every call writes
                // first.
                return DESCRIPTOR;
            }

            /**
             * isServiceRegistered
             */
            public boolean isServiceRegistered() throws RemoteException {
                // Both parcels come from Parcel's pool and are returned with recycle in the
                // finally block, whether the call succeeds, throws or uses the fallback.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must be written first, because Stub.onTransact checks it with
                    // enforceInterface before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make a blocking two-way call. The reply is read when transact
                    // succeeded or when no fallback is registered; only a false transact with a
                    // fallback set goes to the fallback.
                    if (mRemote.transact(Stub.TRANSACTION_isServiceRegistered, _data, _reply, 0)
                        || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception that the service side reported in
                        // place of the no-exception marker, so the result int is read only after a
                        // normal return.
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } else {
                        // The fallback runs in this process; returning from inside try still
                        // passes through finally, so both parcels are recycled.
                        return Stub.getDefaultImpl().isServiceRegistered();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * getServiceRegistrationReasonCode.
             */
            public int getServiceRegistrationReasonCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_getServiceRegistrationReasonCode, _data,
                        _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().getServiceRegistrationReasonCode();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * getConfiguration.
             */
            public IFileTransferServiceConfiguration getConfiguration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFileTransferServiceConfiguration _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_getConfiguration, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The binder in the reply is wrapped with the configuration's own
                        // asInterface, which gives the local object when the service is in this
                        // process and a proxy otherwise.
                        _result = IFileTransferServiceConfiguration.Stub.asInterface(_reply
                                .readStrongBinder());
                    } else {
                        return Stub.getDefaultImpl().getConfiguration();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * getFileTransfer.
             */
            public IFileTransfer getFileTransfer(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFileTransfer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is written right after the token, where the
                    // TRANSACTION_getFileTransfer case reads it.
                    _data.writeLong(id);
                    if (mRemote.transact(Stub.TRANSACTION_getFileTransfer, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = IFileTransfer.Stub.asInterface(_reply.readStrongBinder());
                    } else {
                        return Stub.getDefaultImpl().getFileTransfer(id);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * transferFile.
             */
            public IFileTransfer transferFile(long timestamp, ContactId contact, Uri file,
                                              boolean allowMsgWithFileIcon) throws RemoteException {
                // The leading long is written first, unchanged, where Stub reads its first long.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFileTransfer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    // A null contact is sent as the flag 0 with no body, and Stub decodes it back
                    // to null; otherwise the flag 1 is followed by the contact's own writeToParcel
                    // output.
                    if ((contact != null)) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The Uri uses the same flag scheme and is written after the contact, because
                    // Stub reads it in that order.
                    if ((file != null)) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The boolean becomes 1 or 0. For example, a null contact, a Uri and true give
                    // the sequence token, long, 0, 1, Uri data, 1.
                    _data.writeInt(((allowMsgWithFileIcon) ? (1) : (0)));
                    // TRANSACTION_transferFile selects the matching case in Stub.onTransact.
                    if (mRemote.transact(Stub.TRANSACTION_transferFile, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The returned binder is wrapped as an IFileTransfer, or is null if the
                        // service returned none.
                        _result = IFileTransfer.Stub.asInterface(_reply.readStrongBinder());
                    } else {
                        // The fallback receives the caller's original objects, not parcelled
                        // copies.
                        return Stub.getDefaultImpl()
                                .transferFile(timestamp, contact, file, allowMsgWithFileIcon);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * transferFileToGroupChat.
             */
            public IFileTransfer transferFileToGroupChat(long timestamp, Uri file,
                                                         boolean allowMsgWithFileIcon) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFileTransfer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    // No contact is written for group transfers, so the flagged Uri follows the
                    // long directly.
                    if ((file != null)) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((allowMsgWithFileIcon) ? (1) : (0)));
                    if (mRemote.transact(Stub.TRANSACTION_transferFileToGroupChat, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = IFileTransfer.Stub.asInterface(_reply.readStrongBinder());
                    } else {
                        return Stub.getDefaultImpl()
                                .transferFileToGroupChat(timestamp, file, allowMsgWithFileIcon);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * markFileTransferAsRead.
             */
            public void markFileTransferAsRead(long fileTransferId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the long id is sent; the reply is checked for an exception and nothing
                    // else is read from it.
                    _data.writeLong(fileTransferId);
                    if (mRemote.transact(Stub.TRANSACTION_markFileTransferAsRead, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        // Even with no return value, reading the reply is what brings a
                        // service-side exception to the caller.
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().markFileTransferAsRead(fileTransferId);
                        // Returning from inside try still runs finally, so the parcels are
                        // recycled even though they went unused.
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * addEventListener2.
             */
            public void addEventListener2(IOneToOneFileTransferListener listener)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener is sent as its binder rather than copied, so the service can
                    // call it back later; a null listener is written as a null binder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    if (mRemote.transact(Stub.TRANSACTION_addEventListener2, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The fallback gets the listener object itself, with no binder involved.
                        Stub.getDefaultImpl().addEventListener2(listener);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * removeEventListener2.
             */
            public void removeEventListener2(IOneToOneFileTransferListener listener)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded the same way as in addEventListener2.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    if (mRemote.transact(Stub.TRANSACTION_removeEventListener2, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeEventListener2(listener);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * addEventListener3.
             */
            public void addEventListener3(IGroupFileTransferListener listener)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Group listener binder; the service side decodes it with
                    // IGroupFileTransferListener.Stub.asInterface.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    if (mRemote.transact(Stub.TRANSACTION_addEventListener3, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().addEventListener3(listener);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * removeEventListener3.
             */
            public void removeEventListener3(IGroupFileTransferListener listener)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    if (mRemote.transact(Stub.TRANSACTION_removeEventListener3, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeEventListener3(listener);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * getServiceVersion
             */
            public int getServiceVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_getServiceVersion, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().getServiceVersion();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * isAllowedToTransferFile.
             */
            public boolean isAllowedToTransferFile(ContactId contact) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the contact flag scheme from transferFile, here for the only argument.
                    if ((contact != null)) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_isAllowedToTransferFile, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } else {
                        return Stub.getDefaultImpl().isAllowedToTransferFile(contact);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * isAllowedToTransferFileToGroupChat.
             */
            public boolean isAllowedToTransferFileToGroupChat(String groupChatId)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and readString on the service side returns it as
                    // null.
                    _data.writeString(groupChatId);
                    // The unqualified TRANSACTION_isAllowedToTransferFileToGroupChat resolves to
                    // the Stub constant because Proxy is nested inside Stub.
                    if (mRemote.transact(
                            TRANSACTION_isAllowedToTransferFileToGroupChat,
                            _data,
                            _reply,
                            0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } else {
                        return Stub.getDefaultImpl().isAllowedToTransferFileToGroupChat(groupChatId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * deleteOneToOneFileTransfers.
             */
            public void deleteOneToOneFileTransfers() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the call still blocks until the service has finished
                    // and reports any exception.
                    if (mRemote.transact(Stub.TRANSACTION_deleteOneToOneFileTransfers, _data, _reply,
                        0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteOneToOneFileTransfers();
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * deleteGroupFileTransfers.
             */
            public void deleteGroupFileTransfers() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_deleteGroupFileTransfers, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteGroupFileTransfers();
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * deleteOneToOneFileTransfers2.
             */
            public void deleteOneToOneFileTransfers2(ContactId recvContact) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the contact flag scheme from transferFile.
                    if ((recvContact != null)) {
                        _data.writeInt(1);
                        recvContact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_deleteOneToOneFileTransfers2, _data, _reply,
                        0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteOneToOneFileTransfers2(recvContact);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * deleteGroupFileTransfers2.
             */
            public void deleteGroupFileTransfers2(String chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(chatId);
                    if (mRemote.transact(Stub.TRANSACTION_deleteGroupFileTransfers2, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteGroupFileTransfers2(chatId);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * deleteFileTransfer.
             */
            public void deleteFileTransfer(String transferId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The String id is written as it is; Parcel also permits null here.
                    _data.writeString(transferId);
                    if (mRemote.transact(Stub.TRANSACTION_deleteFileTransfer, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteFileTransfer(transferId);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Proxy for clearFileTransferDeliveryExpiration.
             */
            public void clearFileTransferDeliveryExpiration(List<String> fileTransferIds)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes the element count and then each string, or a count of
                    // -1 for a null list, which matches createStringArrayList in Stub.
                    _data.writeStringList(fileTransferIds);
                    if (mRemote.transact(
                            TRANSACTION_clearFileTransferDeliveryExpiration,
                            _data,
                            _reply,
                            0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearFileTransferDeliveryExpiration(fileTransferIds);
                        return;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Proxy for getCommonConfiguration .
             */
            @Override
            public ICommonServiceConfiguration getCommonConfiguration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICommonServiceConfiguration _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_getCommonConfiguration, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Wrapped with ICommonServiceConfiguration.Stub.asInterface, like the
                        // service configuration in getConfiguration.
                        _result = ICommonServiceConfiguration.Stub.asInterface(_reply
                                .readStrongBinder());
                    } else {
                        return Stub.getDefaultImpl().getCommonConfiguration();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the long, the flagged contact, the flagged Uri, the raw int state and the
             * boolean as 1 or 0. For example, a non-null contact and Uri with state 2 and
             * encryption on give long, 1, contact data, 1, Uri data, 2, 1.
             */
            @Override
            public IFileTransfer transferFile2(long timestamp, ContactId contact, Uri file,
                    int fileicon_state, boolean shouldBeEncrypted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFileTransfer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    if ((contact != null)) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((file != null)) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The int state is passed through unchanged; no range is checked on either
                    // side of the call.
                    _data.writeInt(fileicon_state);
                    _data.writeInt(((shouldBeEncrypted) ? (1) : (0)));
                    if (mRemote.transact(Stub.TRANSACTION_transferFile2, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = IFileTransfer.Stub.asInterface(_reply.readStrongBinder());
                    } else {
                        // The fallback gets the same five arguments, unparcelled.
                        return Stub.getDefaultImpl()
                                .transferFile2(timestamp, contact, file, fileicon_state, shouldBeEncrypted);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Group counterpart of transferFile2: long, flagged Uri, raw int state and boolean,
             * with no contact.
             */
            @Override
            public IFileTransfer transferFileToGroupChat2(long timestamp, Uri file,
                    int fileicon_state, boolean shouldBeEncrypted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFileTransfer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    if ((file != null)) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(fileicon_state);
                    _data.writeInt(((shouldBeEncrypted) ? (1) : (0)));
                    if (mRemote.transact(Stub.TRANSACTION_transferFileToGroupChat2, _data, _reply, 0)
                    || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = IFileTransfer.Stub.asInterface(_reply.readStrongBinder());
                    } else {
                        return Stub.getDefaultImpl()
                                .transferFileToGroupChat2(timestamp, file, fileicon_state, shouldBeEncrypted);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Process-wide fallback, set once through Stub.setDefaultImpl and read by every proxy
             * method when transact returns false.
             */
            public static IFileTransferService sDefaultImpl;
        }
    }

    /**
     * No-op implementation returning default values.
     */
    class Default implements IFileTransferService {
        /**
         * Every method here does nothing or returns null, 0 or false. When registered through
         * Stub.setDefaultImpl, it makes calls the remote side does not handle return these neutral
         * results.
         */
        @Override
        public void addEventListener2(IOneToOneFileTransferListener listener) throws RemoteException {}

        @Override
        public void addEventListener3(IGroupFileTransferListener listener) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            // Returns no binder, so wherever this object is written as a binder, a null binder is
            // sent.
            return null;
        }

        @Override
        public void clearFileTransferDeliveryExpiration(List<String> msgIds) throws RemoteException {}

        @Override
        public void deleteFileTransfer(String transferId) throws RemoteException {}

        @Override
        public void deleteGroupFileTransfers() throws RemoteException {}

        @Override
        public void deleteGroupFileTransfers2(String chatId) throws RemoteException {}

        @Override
        public void deleteOneToOneFileTransfers() throws RemoteException {}

        @Override
        public void deleteOneToOneFileTransfers2(ContactId contact) throws RemoteException {}

        @Override
        public ICommonServiceConfiguration getCommonConfiguration() throws RemoteException {
            // Returns null, as every interface-typed result in this class does, so callers that
            // reach this fallback must handle null.
            return null;
        }

        @Override
        public IFileTransferServiceConfiguration getConfiguration() throws RemoteException {
            return null;
        }

        @Override
        public IFileTransfer getFileTransfer(long id) throws RemoteException {
            return null;
        }

        @Override
        public int getServiceRegistrationReasonCode() throws RemoteException {
            // This zero is the int default, not a value reported by any service.
            return 0;
        }

        @Override
        public int getServiceVersion() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isAllowedToTransferFile(ContactId contact) throws RemoteException {
            return false;
        }

        @Override
        public boolean isAllowedToTransferFileToGroupChat(String groupChatId) throws RemoteException {
            return false;
        }

        @Override
        public boolean isServiceRegistered() throws RemoteException {
            // Reports the service as not registered.
            return false;
        }

        @Override
        public void markFileTransferAsRead(long transferId) throws RemoteException {}

        @Override
        public void removeEventListener2(IOneToOneFileTransferListener listener) throws RemoteException {}

        @Override
        public void removeEventListener3(IGroupFileTransferListener listener) throws RemoteException {}

        @Override
        public IFileTransfer transferFile(long groupId, ContactId contact, Uri content,
                                          boolean fileIcon) throws RemoteException {
            // No transfer object is created; callers get null.
            return null;
        }

        @Override
        public IFileTransfer transferFile2(long groupId, ContactId contact, Uri content, int fileicon_state,
                                           boolean shouldBeEncrypted) throws RemoteException {
            return null;
        }

        @Override
        public IFileTransfer transferFileToGroupChat(long groupId, Uri content, boolean fileIcon)
                throws RemoteException {
            return null;
        }

        @Override
        public IFileTransfer transferFileToGroupChat2(long groupId, Uri content, int fileicon_state,
                                                      boolean shouldBeEncrypted) throws RemoteException {
            return null;
        }
    }

}
