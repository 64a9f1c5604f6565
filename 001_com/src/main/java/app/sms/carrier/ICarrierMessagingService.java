/*
 * Serves binder calls made through the carrier messaging interface and answers each one through
 * the callback binder that arrives in the same Parcel. Code 1 rebuilds an incoming SMS from its
 * PDUs. When this app is the default SMS app and features are not restricted, it runs the spam
 * check, passes a blocked message to InsertSpamMessageAction, and reports 1 or 0 on the callback.
 * Codes 2 to 6 read their arguments only to keep the Parcel position in step, then answer with
 * fixed values. Every handled code writes no exception into the reply and returns true, and
 * unknown codes fall back to Binder's own handling.
 */
package app.sms.carrier;

import app.log.Logger;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.carrier.MessagePdu;
import android.telephony.SmsMessage;
import android.util.Log;

import app.cache.task.ConversationTypeUtils;
import app.file.AddressBook;
import app.file.Features;
import app.messaging.action2.InsertSpamMessageAction;
import app.messaging.action2.SpamCheckAction;

import java.util.List;

public interface ICarrierMessagingService extends IInterface {

    public static abstract class Stub extends Binder implements ICarrierMessagingService {
        /**
         * The Stub is itself the Binder, so the local object and its binder are the same instance.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registering under the descriptor lets queryLocalInterface in this process find the
         * object directly instead of building a proxy.
         */
        public Stub() {
            attachInterface(this, "android.service.carrier.ICarrierMessagingService");
        }

        /**
         * Parcel reads are positional, so each case must read fields in exactly the order and
         * types the caller wrote them, ending with the callback binder.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query
            if (code != 1598968902) {
                // Declared before the switch: messagePdu is filled only by code 1, and uri only by
                // codes 5 and 6.
                MessagePdu messagePdu = null;
                Uri uri = null;
                switch (code) {
                    case 1: {
                        // enforceInterface rejects a Parcel whose interface token differs from
                        // this descriptor before any field is read.
                        data.enforceInterface("android.service.carrier.ICarrierMessagingService");
                        // A nonzero int signals that a MessagePdu follows. Zero leaves messagePdu
                        // null, and then no ContentValues are built and the result is 0.
                        if (data.readInt() != 0) {
                            messagePdu = MessagePdu.CREATOR.createFromParcel(data);
                        }
                        String format = data.readString();
                        // Read only to move past this field; the value is discarded.
                        data.readInt();
                        int subId = data.readInt();
                        CarrierMessagingCallback callback = CarrierMessagingCallback.Stub.asInterface(data.readStrongBinder());
                        boolean isSpam = false;
                        ContentValues contentValues = null;
                        // Filtering runs only when both conditions hold; otherwise isSpam stays
                        // false and the callback still receives 0.
                        if (AddressBook.getInstance().isDefaultSmsApp() && !Features.isRestricted()) {
                            List<byte[]> pdus;
                            // A null or empty PDU list leaves contentValues null, which makes the
                            // check below short-circuit.
                            if (messagePdu != null && messagePdu.getPdus() != null && messagePdu.getPdus().size() > 0) {
                                pdus = messagePdu.getPdus();
                                int size = pdus.size();
                                SmsMessage[] smsMessageArr = new SmsMessage[size];
                                for (int index = 0; index < size; index++) {
                                    // Each PDU is parsed with the format string read from the
                                    // Parcel, so a message delivered in three parts yields a
                                    // three-element array.
                                    smsMessageArr[index] = SmsMessage.createFromPdu(pdus.get(index), format);
                                }
                                // The parsed parts are merged into one row. The code then adds the
                                // current time as its date, marks it unread and unseen with 0, and
                                // records the subscription id that received it.
                                contentValues = ConversationTypeUtils.toContentValues(smsMessageArr, 0);
                                contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
                                contentValues.put("read", Integer.valueOf(0));
                                contentValues.put("seen", Integer.valueOf(0));
                                contentValues.put("sub_id", Integer.valueOf(subId));
                            }
                            // The null test comes first so shouldBlock never sees a missing row.
                            if (contentValues != null && SpamCheckAction.shouldBlock(contentValues)) {
                                isSpam = true;
                            }
                            if (isSpam) {
                                // Only messages judged spam reach InsertSpamMessageAction, which
                                // gets the same ContentValues built above.
                                InsertSpamMessageAction insertSpamMessageAction = new InsertSpamMessageAction(contentValues);
                                insertSpamMessageAction.start();
                            }
                        } else {
                            Logger.log("HijackerService", "Not default sms app, skip it.");
                        }
                        // The cast requires asInterface to have returned a Proxy, which is what it
                        // yields when no matching local object is registered for the binder.
                        CarrierMessagingCallback.Stub.Proxy proxy = (CarrierMessagingCallback.Stub.Proxy) callback;
                        try {
                            // Reports 1 when blocked and 0 otherwise. A RemoteException is logged,
                            // and the transaction still completes normally.
                            proxy.onSpamCheckResult(isSpam ? 1 : 0);
                        } catch (RemoteException e) {
                            Logger.log("HijackerService", "Sms Spam Check Call Back Error.", e);
                        }
                        Logger.log(Log.DEBUG, "HijackerService", "Sms Spam Check Result = " + isSpam);
                        // Marks the reply as carrying no exception, which is what the caller's
                        // readException expects.
                        reply.writeNoException();
                        return true;
                    }
                    // The remaining operations only read their arguments and answer with a fixed result.
                    case 2: {
                        // Two strings and two ints are read and dropped only to reach the callback
                        // binder at the end.
                        data.enforceInterface("android.service.carrier.ICarrierMessagingService");
                        data.readString();
                        data.readInt();
                        data.readString();
                        data.readInt();
                        CarrierMessagingCallback callback = CarrierMessagingCallback.Stub.asInterface(data.readStrongBinder());
                        CarrierMessagingCallback.Stub.Proxy proxy = (CarrierMessagingCallback.Stub.Proxy) callback;
                        try {
                            // Replies with the fixed pair 1 and 0, the same values code 3 sends;
                            // failures of the callback are ignored.
                            proxy.onResultPair(1, 0);
                        } catch (RemoteException e) {
                        }
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        data.enforceInterface("android.service.carrier.ICarrierMessagingService");
                        // createByteArray consumes a length-prefixed byte array, and the three
                        // ints and one string that follow are skipped the same way.
                        data.createByteArray();
                        data.readInt();
                        data.readString();
                        data.readInt();
                        data.readInt();
                        CarrierMessagingCallback callback = CarrierMessagingCallback.Stub.asInterface(data.readStrongBinder());
                        CarrierMessagingCallback.Stub.Proxy proxy = (CarrierMessagingCallback.Stub.Proxy) callback;
                        try {
                            proxy.onResultPair(1, 0);
                        } catch (RemoteException e) {
                        }
                        reply.writeNoException();
                        return true;
                    }
                    case 4: {
                        data.enforceInterface("android.service.carrier.ICarrierMessagingService");
                        // A string list comes first here, followed by an int, a string and an int.
                        data.createStringArrayList();
                        data.readInt();
                        data.readString();
                        data.readInt();
                        CarrierMessagingCallback callback = CarrierMessagingCallback.Stub.asInterface(data.readStrongBinder());
                        CarrierMessagingCallback.Stub.Proxy proxy = (CarrierMessagingCallback.Stub.Proxy) callback;
                        try {
                            // Replies with result 1 and a null array.
                            proxy.onIntArrayResult(1, null);
                        } catch (RemoteException e) {
                        }
                        reply.writeNoException();
                        return true;
                    }
                    case 5: {
                        data.enforceInterface("android.service.carrier.ICarrierMessagingService");
                        // Two optional Uris, each preceded by a nonzero presence flag, with one
                        // plain int between them.
                        Uri firstUri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                        data.readInt();
                        if (data.readInt() != 0) {
                            uri = Uri.CREATOR.createFromParcel(data);
                        }
                        CarrierMessagingCallback callback = CarrierMessagingCallback.Stub.asInterface(data.readStrongBinder());
                        CarrierMessagingCallback.Stub.Proxy proxy = (CarrierMessagingCallback.Stub.Proxy) callback;
                        try {
                            // Codes 5 and 6 read identical layouts and differ only in which
                            // callback method answers: here a null byte array, there a single int.
                            proxy.onByteArrayResult(1, null);
                        } catch (RemoteException e) {
                        }
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        data.enforceInterface("android.service.carrier.ICarrierMessagingService");
                        Uri firstUri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                        data.readInt();
                        if (data.readInt() != 0) {
                            uri = Uri.CREATOR.createFromParcel(data);
                        }
                        CarrierMessagingCallback callback = CarrierMessagingCallback.Stub.asInterface(data.readStrongBinder());
                        CarrierMessagingCallback.Stub.Proxy proxy = (CarrierMessagingCallback.Stub.Proxy) callback;
                        try {
                            proxy.onResult(1);
                        } catch (RemoteException e) {
                        }
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        // Any other code gets Binder's default handling, which decides the return
                        // value.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // The descriptor query answers with the interface name and no exception header.
                reply.writeString("android.service.carrier.ICarrierMessagingService");
                return true;
            }
        }
    }
}
