package app.duo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Binder callback of the Duo reachability service (see {@link IReachabilityService}): receives,
 * for each queried number, a Bundle whose "STATUS" tells CALL, INVITE, SETUP or SETUP_AND_CALL.
 */
public interface IReachabilityCallback extends IInterface {

    String DESCRIPTOR = "com.google.android.gms.matchstick.contacts.reachability.IReachabilityCallback";

    void onReachabilityResult(Map<String, Bundle> result) throws RemoteException;

    abstract class Stub extends Binder implements IReachabilityCallback {
        /**
         * Transaction codes must match the service's interface. This is its first and only method,
         * so FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onReachabilityResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onReachabilityResult) {
                return super.onTransact(code, data, reply, flags);
            }
            // A parcel written for another interface makes this throw SecurityException before
            // anything is read.
            data.enforceInterface(DESCRIPTOR);
            // The app's class loader is given so the nested bundles can be unparcelled.
            Bundle bundle = data.readBundle(getClass().getClassLoader());
            Map<String, Bundle> result = new HashMap<>();
            // A null bundle gives an empty map, so the callback always gets a non-null map. A
            // value that is no Bundle comes out as null.
            if (bundle != null) {
                for (String number : bundle.keySet()) {
                    result.put(number, bundle.getBundle(number));
                }
            }
            onReachabilityResult(result);
            // reply is null for a oneway call. Otherwise the caller reads the no-exception header
            // written here.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
