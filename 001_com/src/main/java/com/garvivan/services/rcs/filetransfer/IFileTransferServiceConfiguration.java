/*
 * Defines a cross-process contract for reading file-transfer limits (sizes, counts, audio
 * duration, group support) and for reading and changing the auto-accept, roaming auto-accept and
 * image-resize settings. Stub is the service side: it extends Binder, and its onTransact maps each
 * numbered transaction code to the matching method and writes a status header plus the result into
 * the reply parcel. Proxy is the client side: each method writes the interface token and any
 * argument, calls transact on the remote binder with the same code, then reads the status and
 * result back in the same order. asInterface chooses between the in-process object and a new
 * Proxy. Default is a no-op implementation, and a process-wide fallback registered once through
 * setDefaultImpl is used by Proxy only when transact returns false.
 */
package com.garvivan.services.rcs.filetransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFileTransferServiceConfiguration extends IInterface {

    /**
     * Every method is declared to throw RemoteException because, through a Proxy, each call
     * becomes a synchronous binder transaction that can fail in the IPC layer. Long results travel
     * as 64-bit values.
     */
    long getMaxAudioMessageDuration() throws RemoteException;

    boolean isGroupFileTransferSupported() throws RemoteException;

    int getMaxFileTransfers() throws RemoteException;

    boolean isAutoAcceptModeChangeable() throws RemoteException;

    boolean isAutoAcceptEnabled() throws RemoteException;

    /**
     * The flag crosses the wire as an int, 1 for true and 0 for false, and the Stub decodes any
     * nonzero int as true.
     */
    void setAutoAccept(boolean autoAccept) throws RemoteException;

    boolean isAutoAcceptInRoamingEnabled() throws RemoteException;

    void setAutoAcceptInRoaming(boolean autoAccept) throws RemoteException;

    long getWarnSize() throws RemoteException;

    long getMaxSize() throws RemoteException;

    long getHttpMaxSize() throws RemoteException;

    int getImageResizeOption() throws RemoteException;

    /**
     * The int is passed through unchanged in both directions; neither Stub nor Proxy checks its
     * range, so an implementation receives whatever the caller sent.
     */
    void setImageResizeOption(int imageResizeOption) throws RemoteException;

    /**
     * Implementation with no behaviour: every getter returns 0 or false and every setter ignores
     * its argument. It can be registered with setDefaultImpl as the Proxy fallback.
     */
    class Default implements IFileTransferServiceConfiguration {
        @Override
        public IBinder asBinder() {
            // Not backed by any binder, so this object cannot be handed to another process.
            return null;
        }

        @Override
        public long getMaxAudioMessageDuration() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isGroupFileTransferSupported() throws RemoteException {
            return false;
        }

        @Override
        public int getMaxFileTransfers() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isAutoAcceptModeChangeable() throws RemoteException {
            return false;
        }

        @Override
        public boolean isAutoAcceptEnabled() throws RemoteException {
            return false;
        }

        @Override
        public void setAutoAccept(boolean autoAccept) throws RemoteException {
        }

        @Override
        public boolean isAutoAcceptInRoamingEnabled() throws RemoteException {
            return false;
        }

        @Override
        public void setAutoAcceptInRoaming(boolean autoAccept) throws RemoteException {
        }

        @Override
        public long getWarnSize() throws RemoteException {
            return 0;
        }

        @Override
        public long getMaxSize() throws RemoteException {
            return 0;
        }

        @Override
        public long getHttpMaxSize() throws RemoteException {
            return 0;
        }

        @Override
        public int getImageResizeOption() throws RemoteException {
            return 0;
        }

        @Override
        public void setImageResizeOption(int imageResizeOption) throws RemoteException {
        }
    }

    /**
     * Service-side base class; a concrete service subclasses it, implements the interface methods,
     * and returns it as its binder.
     */
    abstract class Stub extends Binder implements IFileTransferServiceConfiguration {
        /**
         * Token written first by every Proxy call and checked by enforceInterface in onTransact,
         * so both sides must use exactly this string; it is also the answer to
         * INTERFACE_TRANSACTION.
         */
        public static final String DESCRIPTOR = "com.garvivan.services.rcs.filetransfer.IFileTransferServiceConfiguration";
        /**
         * These literal codes, 1 through 13, each unique, are what travel on the wire; Proxy and
         * Stub must use the same numbers, so renumbering breaks any client built against the old
         * values.
         */
        public static final int TRANSACTION_getHttpMaxSize = 3;
        public static final int TRANSACTION_getImageResizeOption = 11;
        public static final int TRANSACTION_getMaxAudioMessageDuration = 4;
        public static final int TRANSACTION_getMaxFileTransfers = 10;
        public static final int TRANSACTION_getMaxSize = 2;
        public static final int TRANSACTION_getWarnSize = 1;
        public static final int TRANSACTION_isAutoAcceptEnabled = 5;
        public static final int TRANSACTION_isAutoAcceptInRoamingEnabled = 7;
        public static final int TRANSACTION_isAutoAcceptModeChangeable = 9;
        public static final int TRANSACTION_isGroupFileTransferSupported = 13;
        public static final int TRANSACTION_setAutoAccept = 6;
        public static final int TRANSACTION_setAutoAcceptInRoaming = 8;
        public static final int TRANSACTION_setImageResizeOption = 12;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface returns
            // it directly for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into the interface: a null binder gives null, an in-process Stub
         * is returned as itself so calls are plain method calls, and anything else is wrapped in a
         * new Proxy.
         */
        public static IFileTransferServiceConfiguration asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns non-null only when the binder lives in this process and was attached with
            // the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFileTransferServiceConfiguration) {
                return (IFileTransferServiceConfiguration) iin;
            }
            // Each call makes a fresh Proxy; proxies for the same binder share only the static
            // fallback.
            return new Proxy(obj);
        }

        public static IFileTransferServiceConfiguration getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null registration succeeds. For example, a first call with an
         * implementation returns true, and a later call with another implementation returns false
         * and leaves the first one in place; a null argument always returns false.
         */
        public static boolean setDefaultImpl(IFileTransferServiceConfiguration impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Dispatches one incoming call; returning true tells the binder layer the code was
            // handled.
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION is a descriptor query, answered at the end without running any
            // method.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_getWarnSize:
                        // Reads the token written by writeInterfaceToken and rejects the call if
                        // it names another interface; it must run before any argument is read,
                        // because the token sits at the start of the parcel.
                        data.enforceInterface(descriptor);
                        long _result = getWarnSize();
                        // The status header must precede the result, because Proxy calls
                        // readException before readLong; swapping them would misalign the reply.
                        reply.writeNoException();
                        reply.writeLong(_result);
                        return true;
                    case TRANSACTION_getMaxSize:
                        data.enforceInterface(descriptor);
                        long _result2 = getMaxSize();
                        reply.writeNoException();
                        reply.writeLong(_result2);
                        return true;
                    case TRANSACTION_getHttpMaxSize:
                        data.enforceInterface(descriptor);
                        long _result3 = getHttpMaxSize();
                        reply.writeNoException();
                        reply.writeLong(_result3);
                        return true;
                    case TRANSACTION_getMaxAudioMessageDuration:
                        data.enforceInterface(descriptor);
                        long _result4 = getMaxAudioMessageDuration();
                        reply.writeNoException();
                        reply.writeLong(_result4);
                        return true;
                    case TRANSACTION_isAutoAcceptEnabled:
                        data.enforceInterface(descriptor);
                        boolean _result5 = isAutoAcceptEnabled();
                        reply.writeNoException();
                        // Booleans are encoded as int 1 or 0, matching the readInt() != 0 test in
                        // Proxy.
                        reply.writeInt(_result5 ? 1 : 0);
                        return true;
                    case TRANSACTION_setAutoAccept:
                        data.enforceInterface(descriptor);
                        // Any nonzero int becomes true, so a value of 2 from a caller also enables
                        // auto-accept.
                        setAutoAccept(data.readInt() != 0);
                        reply.writeNoException();
                        // Setters reply with only the status header, which Proxy consumes with
                        // readException.
                        return true;
                    case TRANSACTION_isAutoAcceptInRoamingEnabled:
                        data.enforceInterface(descriptor);
                        boolean _result6 = isAutoAcceptInRoamingEnabled();
                        reply.writeNoException();
                        reply.writeInt(_result6 ? 1 : 0);
                        return true;
                    case TRANSACTION_setAutoAcceptInRoaming:
                        data.enforceInterface(descriptor);
                        setAutoAcceptInRoaming(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isAutoAcceptModeChangeable:
                        data.enforceInterface(descriptor);
                        boolean _result7 = isAutoAcceptModeChangeable();
                        reply.writeNoException();
                        reply.writeInt(_result7 ? 1 : 0);
                        return true;
                    case TRANSACTION_getMaxFileTransfers:
                        data.enforceInterface(descriptor);
                        int _result8 = getMaxFileTransfers();
                        reply.writeNoException();
                        reply.writeInt(_result8);
                        return true;
                    case TRANSACTION_getImageResizeOption:
                        data.enforceInterface(descriptor);
                        int _result9 = getImageResizeOption();
                        reply.writeNoException();
                        reply.writeInt(_result9);
                        return true;
                    case TRANSACTION_setImageResizeOption:
                        data.enforceInterface(descriptor);
                        // The option is forwarded as read, with no validation.
                        setImageResizeOption(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isGroupFileTransferSupported:
                        data.enforceInterface(descriptor);
                        boolean _result10 = isGroupFileTransferSupported();
                        reply.writeNoException();
                        reply.writeInt(_result10 ? 1 : 0);
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which handles the framework's own
                        // codes and otherwise returns false; the calling Proxy then sees a false
                        // return from transact.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // Replies to the descriptor query so a client can confirm which interface the binder
            // implements.
            reply.writeString(descriptor);
            return true;
        }

        /**
         * Client-side implementation that turns each method call into a transaction on the remote
         * binder.
         */
        public static class Proxy implements IFileTransferServiceConfiguration {
            /**
             * Shared by every Proxy in the process and set through Stub.setDefaultImpl; it is
             * consulted only when transact returns false.
             */
            public static IFileTransferServiceConfiguration sDefaultImpl;
            /**
             * Binder of the service, supplied by asInterface and returned unchanged by asBinder.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public long getMaxAudioMessageDuration() throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // whether the call returns, falls back, or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the calling thread waits for the reply.
                    // The reply is parsed when transact returns true or when no fallback is
                    // registered; only a false return with a registered fallback sends the call to
                    // the fallback instead.
                    if (this.mRemote.transact(Stub.TRANSACTION_getMaxAudioMessageDuration, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        // Rethrows an exception the service wrote in place of the status header;
                        // otherwise it consumes the header and leaves the result next.
                        _reply.readException();
                        // Read type and order mirror the writeLong in onTransact for this code.
                        return _reply.readLong();
                    }
                    // Fallback path; its result is returned without touching the reply parcel.
                    return Stub.getDefaultImpl().getMaxAudioMessageDuration();
                } finally {
                    // Recycling in finally returns the parcels to the pool even when readException
                    // throws; they must not be used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isGroupFileTransferSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_isGroupFileTransferSupported, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Decodes the 1 or 0 int written by the Stub back into a boolean.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isGroupFileTransferSupported();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMaxFileTransfers() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getMaxFileTransfers, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Reads the plain int the Stub wrote after the status header.
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getMaxFileTransfers();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAutoAcceptModeChangeable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_isAutoAcceptModeChangeable, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isAutoAcceptModeChangeable();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAutoAcceptEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_isAutoAcceptEnabled, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isAutoAcceptEnabled();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoAccept(boolean autoAccept) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The argument follows the token, in the position where onTransact reads it
                    // with readInt.
                    _data.writeInt(autoAccept ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setAutoAccept, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The fallback receives the same argument the caller passed, so a failed
                        // transaction is not silently dropped when a fallback exists.
                        Stub.getDefaultImpl().setAutoAccept(autoAccept);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAutoAcceptInRoamingEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_isAutoAcceptInRoamingEnabled, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isAutoAcceptInRoamingEnabled();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoAcceptInRoaming(boolean autoAccept) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Encoded as 1 or 0 like setAutoAccept, and decoded by the same nonzero test.
                    _data.writeInt(autoAccept ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setAutoAcceptInRoaming, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // Same fallback rule as the getters, applied to a call with no result.
                        Stub.getDefaultImpl().setAutoAcceptInRoaming(autoAccept);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getWarnSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getWarnSize, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The Stub writes this value with writeLong, so it must be read with
                        // readLong to stay aligned.
                        return _reply.readLong();
                    }
                    return Stub.getDefaultImpl().getWarnSize();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getMaxSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getMaxSize, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Same reply layout as getWarnSize: status header first, then one long.
                        return _reply.readLong();
                    }
                    return Stub.getDefaultImpl().getMaxSize();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getHttpMaxSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getHttpMaxSize, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Same reply layout: status header, then one long read in that order.
                        return _reply.readLong();
                    }
                    return Stub.getDefaultImpl().getHttpMaxSize();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getImageResizeOption() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getImageResizeOption, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Reads the int written by the Stub; no range check is applied on this
                        // side either.
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getImageResizeOption();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setImageResizeOption(int imageResizeOption) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written unchanged after the token; the Stub reads it with readInt and
                    // forwards it as is.
                    _data.writeInt(imageResizeOption);
                    if (this.mRemote.transact(Stub.TRANSACTION_setImageResizeOption, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // Forwards the original option to the fallback when transact returns false
                        // and one is registered.
                        Stub.getDefaultImpl().setImageResizeOption(imageResizeOption);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
