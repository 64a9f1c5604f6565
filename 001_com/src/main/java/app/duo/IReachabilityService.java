package app.duo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the Google Play services Duo reachability service
 * (com.google.android.gms/.matchstick.contacts.reachability.ReachabilityService), as compiled into
 * the app from its AIDL: asks which numbers can be reached by Duo; the answer comes back through
 * an {@link IReachabilityCallback}.
 */
public interface IReachabilityService extends IInterface {

    String DESCRIPTOR = "com.google.android.gms.matchstick.contacts.reachability.IReachabilityService";

    void queryReachability(List<String> numbers, IReachabilityCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IReachabilityService {
        /**
         * Must equal the service's code for queryReachability, its first method. Any other code
         * calls a different method or fails.
         */
        static final int TRANSACTION_queryReachability = IBinder.FIRST_CALL_TRANSACTION;

        public static IReachabilityService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder is the service object itself and is called directly.
            // Otherwise calls go through a Proxy that parcels them.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IReachabilityService) {
                return (IReachabilityService) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements IReachabilityService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void queryReachability(List<String> numbers, IReachabilityCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order is the wire format: interface token, number list, callback
                    // binder. The service reads them in this order.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(numbers);
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // flags 0 makes a blocking two-way call. readException rethrows an exception
                    // the service reported.
                    remote.transact(TRANSACTION_queryReachability, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a pool, so both are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
