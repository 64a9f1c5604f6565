/*
 * Client side of a binder interface to a number-recognition service. asInterface turns a raw
 * IBinder into an INumberService: it returns the in-process object when the binder has one, and
 * otherwise wraps the binder in NumberServiceProxy. Each proxy call obtains two Parcels and writes
 * the interface token and its arguments. It then sends a numbered transaction, rethrows any
 * exception the reply carries, reads the result and recycles both Parcels.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.recognize.number.entrys.RecognitionNumber;
import com.recognize.number.entrys.RequestData;

public interface INumberService extends IInterface {
    abstract class NumberServiceStub extends Binder implements INumberService {
        public static aidl.INumberService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                // queryLocalInterface finds an object only when the binder lives in this process
                // under this same descriptor string.
                IInterface iInterface = iBinder.queryLocalInterface("com.recognize.number.service.INumberService");
                // Any other case, including a binder from another process, gets a proxy that
                // marshals each call through transact.
                return (((iInterface != null) && (iInterface instanceof aidl.INumberService)) ? (aidl.INumberService) iInterface : new aidl.INumberService.NumberServiceStub.NumberServiceProxy(iBinder));
            }
        }


        public static class NumberServiceProxy implements aidl.INumberService {
            /**
             * The binder that every transaction goes to; NumberClient also reads it directly to
             * send codes this proxy has no method for.
             */
            public IBinder remote;

            public NumberServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryInfo(String number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.recognize.number.service.INumberService");
                    data.writeString(number);
                    remote.transact(2, data, reply, 0);
                    // readException throws here if the reply carries an exception, so a failed
                    // call never reaches readString.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String queryOperator(String number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.recognize.number.service.INumberService");
                    data.writeString(number);
                    // Same token-then-number layout as queryInfo, sent under transaction code 12.
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            public RecognitionNumber recognize(RequestData requestData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                RecognitionNumber number;
                try {
                    data.writeInterfaceToken("com.recognize.number.service.INumberService");
                    // A leading int flags presence: 1 followed by the request's own fields, or 0
                    // alone for a null request.
                    if (requestData != null) {
                        data.writeInt(1);
                        requestData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(7, data, reply, 0);
                    reply.readException();

                    // The reply uses the same marker, so 0 gives a null result without reading any
                    // further.
                    if (reply.readInt() != 0) {
                        number = RecognitionNumber.CREATOR.createFromParcel(reply);
                    } else {
                        number = null;
                    }
                    return number;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
