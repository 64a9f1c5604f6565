/*
 * Defines the binder call by which a client asks a cloud service to run an API, named by a service
 * string and an int ID, with a Map of arguments. The three variants differ in how results come
 * back: execute returns only a boolean, execute1 also sends a reply map out and back, and execute2
 * passes an ICloudBaseCallBack binder the service can call later. Proxy parcels the arguments on
 * the client side, and Stub.onTransact unparcels them in the same order inside the service. A
 * default in Proxy.sDefaultImpl takes calls the remote side does not recognize.
 */
package com.heytap.cloud.sdk.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ICloudBaseTunnelAidl extends IInterface {

    /**
     * No-op implementation: every execute variant returns false and asBinder returns null.
     */
    class Default implements ICloudBaseTunnelAidl {

        public boolean execute(final String serviceName, int apiID, final Map request)
                throws RemoteException {
            return false;
        }

        public boolean execute1(final String serviceName, int apiID,
                final Map request, final Map reply) throws RemoteException {
            return false;
        }

        public boolean execute2(final String serviceName, int apiID,
                final Map request, ICloudBaseCallBack callback) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ICloudBaseTunnelAidl {

        public static final String DESCRIPTOR = "com.heytap.cloud.sdk.base.ICloudBaseTunnelAidl";
        /**
         * The codes are numbered from FIRST_CALL_TRANSACTION in declaration order, and the service
         * and its clients must agree on them, so renumbering or inserting one breaks calls between
         * the two processes.
         */
        public static final int TRANSACTION_execute = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_execute1 = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_execute2 = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * If the binder lives in this process, the local object is returned directly; otherwise
         * the binder is wrapped in a Proxy. A null binder gives null.
         */
        public static ICloudBaseTunnelAidl asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ICloudBaseTunnelAidl)) {
                return (com.heytap.cloud.sdk.base.ICloudBaseTunnelAidl) iin;
            }
            return new Proxy(obj);
        }

        public static ICloudBaseTunnelAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }


        /**
         * The default can be set only once: a second call while one is set throws, and a null impl
         * is ignored and returns false.
         */
        public static boolean setDefaultImpl(ICloudBaseTunnelAidl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                final int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_execute:
                    // The arguments are read in the exact order Proxy.execute wrote them (name,
                    // ID, then map), and the map's values load with this class's class loader.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    Map _arg2 = data.readHashMap(ICloudBaseTunnelAidl.Stub.class.getClassLoader());
                    boolean _result = this.execute(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_execute1:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg01 = data.readString();
                    int _arg11 = data.readInt();
                    Map _arg21 = data.readHashMap(ICloudBaseTunnelAidl.Stub.class.getClassLoader());
                    // The caller's reply map arrives here and goes to the implementation, which
                    // may add entries to it.
                    Map _arg3 = data.readHashMap(ICloudBaseTunnelAidl.Stub.class.getClassLoader());
                    boolean _result1 = this.execute1(_arg01, _arg11, _arg21, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    // This is written after the result, so Proxy reads the header, then the
                    // boolean, then this map, and whatever execute1 put into the map returns to
                    // the caller.
                    reply.writeMap(_arg3);
                    return true;
                case TRANSACTION_execute2:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg02 = data.readString();
                    int _arg12 = data.readInt();
                    Map _arg22 = data.readHashMap(ICloudBaseTunnelAidl.Stub.class.getClassLoader());
                    // The callback arrives as a binder: asInterface returns the caller's object
                    // directly when both are in one process, a Proxy otherwise, and null if none
                    // was sent.
                    ICloudBaseCallBack _arg4 = com.heytap.cloud.sdk.base.ICloudBaseCallBack.Stub.asInterface(data.readStrongBinder());
                    boolean _result2 = this.execute2(_arg02, _arg12, _arg22, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                default:
                    // Binder.onTransact returns false for codes it does not know, and that false
                    // is what makes a Proxy fall back to its default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICloudBaseTunnelAidl {

            public static ICloudBaseTunnelAidl sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }


            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean execute(final String serviceName, int apiID, final Map request)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    _data.writeInt(apiID);
                    _data.writeMap(request);
                    // On a false return with a default set, the call goes there, and the finally
                    // block still recycles both parcels.
                    boolean success  = mRemote.transact(TRANSACTION_execute, _data, _reply, 0);
                    if ((!success) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().execute(serviceName, apiID, request);
                    }
                    // Rethrows here any exception that the service's reply header reports.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                }  finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The reply map is sent to the remote side, then the returned entries are read back
             * into the caller's reply map.
             */
            public boolean execute1(final String serviceName, int apiID,
                    final Map request, final Map reply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    _data.writeInt(apiID);
                    _data.writeMap(request);
                    // The reply map is sent as well, so the service starts from the caller's
                    // entries.
                    _data.writeMap(reply);
                    boolean success = mRemote.transact(TRANSACTION_execute1, _data, _reply, 0);
                    if ((!success) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().execute1(serviceName, apiID, request, reply);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    // The map is read into the caller's reply map, in the same order onTransact
                    // wrote it.
                    _reply.readMap(reply, this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean execute2(final String serviceName, int apiID,
                    final Map request, ICloudBaseCallBack callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    _data.writeInt(apiID);
                    _data.writeMap(request);
                    // Only the callback's binder crosses processes; a null callback is sent as a
                    // null binder.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    boolean success = mRemote.transact(TRANSACTION_execute2, _data, _reply, 0);
                    if ((!success) && (getDefaultImpl() != null)) {
                        return getDefaultImpl().execute2(serviceName, apiID, request, callback);
                    }
                    _reply.readException();
                    // Only the boolean is read back; unlike execute1, no map follows it in the
                    // reply.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * When called from another process, the implementation runs on a binder thread rather than the
     * caller's thread.
     */
    boolean execute(final String serviceName, int apiID, final Map request) throws RemoteException;

    boolean execute1(final String serviceName, int apiID, final Map request,
            final Map reply) throws RemoteException;

    boolean execute2(final String serviceName, int apiID, final Map request,
            ICloudBaseCallBack callback) throws RemoteException;

}
