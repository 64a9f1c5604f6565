/*
 * Defines a one-method binder callback through which a service delivers a Map result. Stub is the
 * receiving side: onTransact checks the interface token, unpacks the map and calls
 * cloudServiceCallBack. Proxy is the sending side: it writes the token and the map into a Parcel
 * and transacts on the wrapped binder. asInterface picks between the two. A process-wide default
 * kept in Proxy.sDefaultImpl serves calls that the remote side does not handle.
 */
package com.heytap.cloud.sdk.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ICloudBaseCallBack extends IInterface {

    /**
     * No-op implementation whose asBinder returns null, so no binder backs it.
     */
    class Default implements ICloudBaseCallBack {

        public void cloudServiceCallBack(final Map reply) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ICloudBaseCallBack {

        public static final String DESCRIPTOR = "com.heytap.cloud.sdk.base.ICloudBaseCallBack";
        /**
         * Proxy sends this code and onTransact switches on it, so both processes must use the same
         * value.
         */
        public static final int TRANSACTION_cloudServiceCallBack = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * If the binder lives in this process, the local object is returned and calls skip
         * parceling; otherwise the binder is wrapped in a Proxy. A null binder gives null.
         */
        public static ICloudBaseCallBack asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ICloudBaseCallBack)) {
                return (ICloudBaseCallBack) iin;
            }
            return new Proxy(obj);
        }

        public static ICloudBaseCallBack getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once: a second call while one is set throws, and a null impl
         * is ignored and returns false.
         */
        public static boolean setDefaultImpl(ICloudBaseCallBack impl) {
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

        public boolean onTransact(final int code, final Parcel data,
                final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_cloudServiceCallBack:
                    // Rejects any parcel whose leading token is not DESCRIPTOR, which Proxy always
                    // writes first.
                    data.enforceInterface(DESCRIPTOR);
                    Map _arg0 = data.readHashMap(ICloudBaseCallBack.Stub.class.getClassLoader());
                    this.cloudServiceCallBack(_arg0);
                    // Writes the empty exception header that Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICloudBaseCallBack {

            public static ICloudBaseCallBack sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void cloudServiceCallBack(final Map reply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(reply);
                    boolean _status = mRemote.transact(TRANSACTION_cloudServiceCallBack, _data, _reply, 0);
                    // If the remote side does not handle the code, transact returns false and the
                    // call goes to the process-wide default instead, when one is set.
                    if ((!_status) && (getDefaultImpl() != null)) {
                        getDefaultImpl().cloudServiceCallBack(reply);
                        return;
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels come from a pool and go back to it even on the early return or
                    // an exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void cloudServiceCallBack(Map reply) throws RemoteException;
}
