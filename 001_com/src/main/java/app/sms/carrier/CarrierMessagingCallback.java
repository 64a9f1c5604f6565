/*
 * Client-side binder glue for a callback interface: asInterface turns an IBinder into either the
 * object registered in this process or a Proxy that packs each call into a Parcel and sends it
 * through transact with a fixed transaction code from 1 to 5. Each Proxy method writes the
 * interface token first and then its arguments in order, and the receiving side must read them
 * back in that same order. When transact returns false and a default implementation is set, the
 * call is repeated on that object instead. Both Parcels are recycled on every path.
 */
package app.sms.carrier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CarrierMessagingCallback extends IInterface {

    public abstract class Stub extends Binder implements CarrierMessagingCallback {

        /**
         * Returns null for a null binder. Otherwise it prefers the object registered in this
         * process under the descriptor string, so same-process calls skip marshalling, and only
         * when none is found, or it is of another type, wraps the binder in a new Proxy.
         */
        public static CarrierMessagingCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("android.service.carrier.ICarrierMessagingCallback");
            return (localInterface == null || !(localInterface instanceof CarrierMessagingCallback)) ? new Proxy(iBinder) : (CarrierMessagingCallback) localInterface;
        }

        public static class Proxy implements CarrierMessagingCallback {
            /**
             * Shared by all proxies and read through Stub.getDefaultImpl; while it is null, a
             * false return from transact simply falls through to reading the reply.
             */
            public static CarrierMessagingCallback defaultImpl;
            /**
             * The binder every call is sent through; asBinder hands back this same reference.
             */
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            // When the remote side does not handle the call, it goes to the default implementation.
            public void onSpamCheckResult(int result) throws RemoteException {
                // Each call obtains two fresh Parcels, because the finally block below gives both
                // back to the pool before the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.service.carrier.ICarrierMessagingCallback");
                    data.writeInt(result);
                    // A true return from transact, or a missing fallback, both lead to
                    // readException, which rethrows any exception the remote side wrote into the
                    // reply. Only a false return with a fallback set takes the other branch, and
                    // the cast there requires the fallback to be a Proxy.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ((Proxy) Stub.getDefaultImpl()).onSpamCheckResult(result);
                } finally {
                    // Recycling in finally returns the Parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2 carries two ints, result then value, and the receiver reads them in that
             * order.
             */
            public void onResultPair(int result, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.service.carrier.ICarrierMessagingCallback");
                    data.writeInt(result);
                    data.writeInt(value);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ((Proxy) Stub.getDefaultImpl()).onResultPair(result, value);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeIntArray also encodes the array length and can encode a null array, which lets
             * the service side pass null for values.
             */
            public void onIntArrayResult(int result, int[] values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.service.carrier.ICarrierMessagingCallback");
                    data.writeInt(result);
                    data.writeIntArray(values);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ((Proxy) Stub.getDefaultImpl()).onIntArrayResult(result, values);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern under code 4; writeByteArray likewise accepts a null array.
             */
            public void onByteArrayResult(int result, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.service.carrier.ICarrierMessagingCallback");
                    data.writeInt(result);
                    data.writeByteArray(bytes);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ((Proxy) Stub.getDefaultImpl()).onByteArrayResult(result, bytes);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5 carries one int, just like code 1, so the receiver can tell the two apart
             * only by the transaction code.
             */
            public void onResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.service.carrier.ICarrierMessagingCallback");
                    data.writeInt(result);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    ((Proxy) Stub.getDefaultImpl()).onResult(result);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Static access point that every Proxy method consults when transact returns false.
         */
        public static CarrierMessagingCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }
}
