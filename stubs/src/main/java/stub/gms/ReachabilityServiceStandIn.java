/*
 * Stand-in for the Duo reachability service of Google Play services
 * (com.google.android.gms/.matchstick.contacts.reachability.ReachabilityService), another app's
 * service that can't be had here. It keeps the numbers that have set up Duo (register) and answers
 * each query over the service's binder protocol (interface token, number list, callback binder) as
 * the service does: status CALL for a number that has Duo; numbers without Duo are left out of the
 * answer.
 */
package stub.gms;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReachabilityServiceStandIn extends Service {

    public static final String PACKAGE = "com.google.android.gms";
    public static final String SERVICE = PACKAGE + ".matchstick.contacts.reachability.ReachabilityService";
    public static final String DESCRIPTOR = "com.google.android.gms.matchstick.contacts.reachability.IReachabilityService";
    public static final String CALLBACK_DESCRIPTOR = "com.google.android.gms.matchstick.contacts.reachability.IReachabilityCallback";

    /** Numbers that have set up Duo. */
    public final Set<String> registered = ConcurrentHashMap.newKeySet();

    public final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            ArrayList<String> numbers = data.createStringArrayList();
            IBinder callback = data.readStrongBinder();
            if (reply != null) {
                reply.writeNoException();
            }
            answer(numbers, callback);
            return true;
        }
    };

    public void register(String number) {
        registered.add(number);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void answer(ArrayList<String> numbers, IBinder callback) throws RemoteException {
        Bundle result = new Bundle();
        for (String number : numbers) {
            if (registered.contains(number)) {
                Bundle status = new Bundle();
                status.putString("STATUS", "CALL");
                result.putBundle(number, status);
            }
        }
        Parcel out = Parcel.obtain();
        try {
            out.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            out.writeBundle(result);
            callback.transact(IBinder.FIRST_CALL_TRANSACTION, out, null, IBinder.FLAG_ONEWAY);
        } finally {
            out.recycle();
        }
    }
}
