/*
 * Binder IPC plumbing that carries group chat listener callbacks between processes. A caller's
 * Proxy packs each callback's arguments into a Parcel behind the interface token and sends it with
 * a transaction code. On the receiving side, Stub.onTransact checks the token, reads the arguments
 * back in the same order and calls the matching abstract method on the concrete listener.
 * asInterface picks between the local object and a new Proxy. All proxies share one static
 * fallback listener, set once through setDefaultImpl. A proxy uses it when transact returns false.
 * Default supplies empty bodies for every callback.
 */
package com.garvivan.services.rcs.chat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garvivan.services.rcs.contact.ContactId;

import java.util.List;

/**
 * Group Chat listener
 */
public interface IGroupChatListener extends IInterface
{
    /**
     * Local stub implementation
     */
    public static abstract class Stub extends Binder implements IGroupChatListener
    {
        /**
         * Token that each proxy call writes first and each stub case checks with enforceInterface.
         * It is also the key that attachInterface and queryLocalInterface use, and the reply to
         * INTERFACE_TRANSACTION, so both processes must use the identical string.
         */
        public static final String DESCRIPTOR = "com.garvivan.services.rcs.chat.IGroupChatListener";

        /**
         * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION, so onStateChanged
         * is FIRST_CALL_TRANSACTION + 0 and onMessagesDeleted is + 6. Sender and receiver must be
         * built with the same numbering. Otherwise a call is dispatched to the wrong method or
         * falls through to the default case.
         */
        public static final int TRANSACTION_onStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int TRANSACTION_onComposingEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static final int TRANSACTION_onMessageStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static final int TRANSACTION_onMessageGroupDeliveryInfoChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public static final int TRANSACTION_onParticipantStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public static final int TRANSACTION_onDeleted = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public static final int TRANSACTION_onMessagesDeleted = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it within the same process and returns it directly, with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garvivan.services.rcs.chat.IGroupChatListener
         * interface, generating a proxy if needed.
         *
         * @param iBinder the binder.
         * @return the interface.
         */
        public static com.garvivan.services.rcs.chat.IGroupChatListener asInterface(IBinder iBinder)
        {
            // A null binder gives a null listener rather than a proxy around nothing.
            if ((iBinder == null)) {
                return null;
            }

            // A non-null result means the binder is a Stub in this process, so its methods are
            // called directly. Any other binder gets a fresh Proxy on each call, so two calls
            // return different wrapper objects.
            IInterface iIntf = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iIntf != null) && (iIntf instanceof IGroupChatListener))) {
                return ((com.garvivan.services.rcs.chat.IGroupChatListener) iIntf);

            } else {
                return new com.garvivan.services.rcs.chat.IGroupChatListener.Stub.Proxy(iBinder);
            }
        }

        /*
         * (non-Javadoc)
         * @see android.os.IInterface#asBinder()
         */
        public android.os.IBinder asBinder()
        {
            // The stub is its own binder, which is what gets handed to the other process.
            return this;
        }

        /**
         * Invoked when a remote method has been called by the client application.
         *
         * @param code the transaction's code of the called method
         * @param data the parcel wrapping method parameters
         * @param reply the parcel wrapping return value
         * @param flags additional information about the invocation
         * @return true or false
         * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // Each case reads its arguments in the exact order the matching Proxy method wrote
            // them. Adding, removing or reordering a parameter means changing both sides together.
            switch (code) {
                // Answers a descriptor query without enforceInterface, since this transaction
                // carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;

                }
                case TRANSACTION_onStateChanged: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read. It then reads the chat id as a long followed by state and reason as
                    // two ints.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    onStateChanged(_arg0, _arg1, _arg2);
                    // Marks success in the reply so that the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_onComposingEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // A nullable ContactId travels as an int flag: 0 means null and nothing
                    // follows. Any non-zero value means the contact's parcel data follows and is
                    // rebuilt through CREATOR.
                    com.garvivan.services.rcs.contact.ContactId _arg1 = null;
                    if ((0 != data.readInt())) {
                        _arg1 = com.garvivan.services.rcs.contact.ContactId.CREATOR
                                .createFromParcel(data);
                    }
                    // The boolean travels as an int: the proxy writes 1 or 0, and any non-zero
                    // value reads as true.
                    boolean _arg2 = (0 != data.readInt());
                    onComposingEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_onMessageStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // readString returns null when the sender wrote a null string, so the listener
                    // can receive a null MIME type or message id.
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    onMessageStatusChanged(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_onMessageGroupDeliveryInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // The same flag-then-data encoding as in onComposingEvent, followed by the two
                    // strings and the status and reason ints.
                    com.garvivan.services.rcs.contact.ContactId _arg1 = null;
                    if ((0 != data.readInt())) {
                        _arg1 = com.garvivan.services.rcs.contact.ContactId.CREATOR
                                .createFromParcel(data);
                    }
                    java.lang.String _arg2 = data.readString();
                    java.lang.String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    onMessageGroupDeliveryInfoChanged(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_onParticipantStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // The contact uses the flag encoding, and the participant status int comes
                    // after it.
                    com.garvivan.services.rcs.contact.ContactId _arg1 = null;
                    if ((0 != data.readInt())) {
                        _arg1 = com.garvivan.services.rcs.contact.ContactId.CREATOR
                                .createFromParcel(data);
                    }
                    int _arg2 = data.readInt();
                    onParticipantStatusChanged(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_onDeleted: {
                    data.enforceInterface(DESCRIPTOR);
                    // Builds a new list from the parcel. A null list written by writeStringList
                    // arrives as null, not as an empty list.
                    java.util.List<java.lang.String> _arg0 = data.createStringArrayList();
                    onDeleted(_arg0);
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_onMessagesDeleted: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // The chat id comes first, then the list of message ids, mirroring
                    // onMessagesDeleted in the proxy.
                    java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                    onMessagesDeleted(_arg0, _arg1);
                    reply.writeNoException();
                    return true;

                }
                default: {
                    // Codes not listed here, including framework-defined ones, go to Binder's own
                    // handling, which decides the return value.
                    return super.onTransact(code, data, reply, flags);

                }
            }
        }

        /**
         * Proxy
         */
        public static class Proxy implements IGroupChatListener
        {
            /**
             * Static, so one fallback listener is shared by every Proxy in the process. It is read
             * through Stub.getDefaultImpl and written only by setDefaultImpl.
             */
            public static IGroupChatListener sDefaultImpl;

            /**
             * The binder of the remote listener; every call is sent through it, and asBinder hands
             * it back.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onStateChanged(long groupChatId, int state, int reasonCode)
                    throws RemoteException {
                // Both parcels come from the pool, and the finally block recycles them on every
                // exit path: normal return, early fallback return or a thrown exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token has to come first because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupChatId);
                    _data.writeInt(state);
                    _data.writeInt(reasonCode);
                    // Flags of 0 make the call synchronous, so the caller blocks until the stub
                    // has run and filled the reply.
                    boolean _status = mRemote.transact(TRANSACTION_onStateChanged, _data, _reply, 0);
                    // A false status means the remote side did not handle the code. If a default
                    // listener is set, it receives the same arguments and the reply is not read.
                    // With no default, readException still runs on the reply.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStateChanged(groupChatId, state, reasonCode);
                        return;
                    }

                    // Returns normally after writeNoException, or rethrows on this side an
                    // exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onComposingEvent(long groupChatId, ContactId contact,
                    boolean composingStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupChatId);
                    // Writes the presence flag the stub tests before rebuilding the ContactId. For
                    // example, a null contact becomes the single int 0.
                    if ((contact != null)) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Encodes the boolean as 1 or 0, matching the stub's non-zero test.
                    _data.writeInt(((composingStatus) ? (1) : (0)));
                    boolean _status = mRemote.transact(TRANSACTION_onComposingEvent, _data, _reply,
                            0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onComposingEvent(groupChatId, contact,
                                composingStatus);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessageStatusChanged(long groupChatId, String mimeType, String msgId,
                    int status, int reasonCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupChatId);
                    // The MIME type is written before the message id, in the order the stub reads
                    // them. Swapping these two lines would silently swap the values at the
                    // listener, since both are strings.
                    _data.writeString(mimeType);
                    _data.writeString(msgId);
                    _data.writeInt(status);
                    _data.writeInt(reasonCode);
                    boolean _status = mRemote.transact(TRANSACTION_onMessageStatusChanged, _data,
                            _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onMessageStatusChanged(groupChatId, mimeType, msgId,
                                status, reasonCode);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessageGroupDeliveryInfoChanged(long groupChatId, ContactId contact,
                    String mimeType, String msgId, int status, int reasonCode)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupChatId);
                    // Same contact flag encoding as onComposingEvent. Here it sits between the
                    // chat id and the two strings, the position the stub's case expects.
                    if ((contact != null)) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(mimeType);
                    _data.writeString(msgId);
                    _data.writeInt(status);
                    _data.writeInt(reasonCode);
                    boolean _status = mRemote.transact(TRANSACTION_onMessageGroupDeliveryInfoChanged, _data,
                            _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onMessageGroupDeliveryInfoChanged(groupChatId, contact,
                                mimeType, msgId, status, reasonCode);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onParticipantStatusChanged(long groupChatId, ContactId contact, int status)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupChatId);
                    // The contact is encoded before the status int, in the order the stub reads
                    // them.
                    if ((contact != null)) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(status);
                    boolean _status = mRemote.transact(TRANSACTION_onParticipantStatusChanged, _data,
                            _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onParticipantStatusChanged(groupChatId, contact,
                                status);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeleted(List<String> chatIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the list's size followed by each string. The stub's
                    // createStringArrayList reverses this.
                    _data.writeStringList(chatIds);
                    boolean _status = mRemote.transact(TRANSACTION_onDeleted, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeleted(chatIds);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessagesDeleted(long chatId, List<String> msgIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The long chat id precedes the id list, so the stub's readLong and
                    // createStringArrayList line up.
                    _data.writeLong(chatId);
                    _data.writeStringList(msgIds);
                    boolean _status = mRemote.transact(TRANSACTION_onMessagesDeleted, _data, _reply,
                            0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onMessagesDeleted(chatId, msgIds);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only the first non-null listener is accepted. For example, setDefaultImpl(a) returns
         * true, then setDefaultImpl(b) returns false and a stays in place. setDefaultImpl(null)
         * always returns false, and nothing here clears the field once set.
         */
        public static boolean setDefaultImpl(IGroupChatListener impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * May return null when no default has been set, which is why each proxy method checks it
         * before calling.
         */
        public static IGroupChatListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation
     */
    public static class Default implements IGroupChatListener
    {
        /**
         * Default has no binder of its own and returns null, so it is meant for in-process use,
         * such as the fallback passed to setDefaultImpl.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * All Default callbacks have empty bodies, so events passed to it are dropped without
         * error.
         */
        @Override
        public void onComposingEvent(long groupChatId, ContactId contact, boolean status)
                throws RemoteException {}

        /**
         * Does nothing with the list, so null and empty inputs are treated alike.
         */
        @Override
        public void onDeleted(List<String> groupChatIds) throws RemoteException {}

        /**
         * Ignores all six arguments, including a null contact.
         */
        @Override
        public void onMessageGroupDeliveryInfoChanged(long groupChatId, ContactId contact,
                String mimeType, String msgId, int status, int reasonCode) throws RemoteException {}

        /**
         * Like the rest of Default, returns at once without using any argument.
         */
        @Override
        public void onMessageStatusChanged(long groupChatId, String mimeType, String msgId, int status,
                int reasonCode) throws RemoteException {}

        /**
         * Does nothing, so a null or empty id list has no effect.
         */
        @Override
        public void onMessagesDeleted(long groupChatId, List<String> msgIds) throws RemoteException {}

        /**
         * Ignores the contact and status.
         */
        @Override
        public void onParticipantStatusChanged(long groupChatId, ContactId contact, int status)
                throws RemoteException {}

        /**
         * Ignores the state and reason.
         */
        @Override
        public void onStateChanged(long groupChatId, int state, int rejectReason)
                throws RemoteException {}
    }

    /**
     * Returns a non-null IBinder
     */
    public IBinder asBinder();

    /**
     * Callback called when the state of the group chat changes.
     *
     * @param groupChatId the group chat ID
     * @param state the state of the group chat
     * @param rejectReason the reason of the change for this state
     */
    public void onStateChanged(long groupChatId, int state, int rejectReason)
            throws RemoteException;

    /**
     * Callback called when someone is composing a group chat message.
     *
     * @param groupChatId the chat ID
     * @param contact the contact
     * @param status composing status
     */
    public void onComposingEvent(long groupChatId, ContactId contact, boolean status)
            throws RemoteException;

    /**
     * Callback called to inform the message new status
     *
     * @param groupChatId the chat ID
     * @param mimeType the MIME-type
     * @param msgId the message ID
     * @param status the new status
     * @param reasonCode the reason code
     */
    public void onMessageStatusChanged(long groupChatId, String mimeType, String msgId, int status,
            int reasonCode) throws RemoteException;

    /**
     * Callback called when an aggregation info is received
     *
     * @param groupChatId the chat ID
     * @param contact the contact
     * @param mimeType the MIME-type
     * @param msgId the message ID
     * @param status the new status
     * @param reasonCode the reason code
     */
    public void onMessageGroupDeliveryInfoChanged(long groupChatId, ContactId contact,
            String mimeType, String msgId, int status, int reasonCode) throws RemoteException;

    /**
     * Callback called when a group chat participant status changes.
     *
     * @param groupChatId the group chat ID
     * @param contact the contact of the participant
     * @param status the status
     */
    public void onParticipantStatusChanged(long groupChatId, ContactId contact, int status)
            throws RemoteException;

    /**
     * Callback called when group chats are deleted.
     *
     * @param groupChatIds the deleted group chat IDs
     */
    public void onDeleted(List<String> groupChatIds) throws RemoteException;

    /**
     * Callback called when messages are deleted.
     *
     * @param groupChatId the unique ID of the GroupChat
     * @param msgIds the unique IDs of the messages
     */
    public void onMessagesDeleted(long groupChatId, List<String> msgIds) throws RemoteException;
}
