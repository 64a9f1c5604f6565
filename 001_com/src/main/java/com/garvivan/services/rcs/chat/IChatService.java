/*
 * Declares the chat service's Binder interface and the code that carries its calls between
 * processes. A service subclasses Stub, whose onTransact reads each incoming Parcel by transaction
 * code, calls the matching method and writes the reply. A client calls Stub.asInterface, which
 * returns the Stub itself when the binder lives in the same process and otherwise a Proxy that
 * packs the arguments into a Parcel and sends them with IBinder.transact. Proxy and onTransact
 * must write and read each call's values in the same order. Default answers every call with false,
 * 0, null or nothing, and one static fallback set through setDefaultImpl serves Proxy calls that
 * the remote end reports as not handled.
 */
package com.garvivan.services.rcs.chat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.contact.ContactId;

import java.util.List;

/**
 * Every method declares RemoteException because a call through a Proxy crosses a process boundary.
 * Chats, messages and configurations come back as Binder interfaces rather than as parcelled data,
 * and listeners are passed in as binders.
 */
public interface IChatService extends IInterface
{
    /**
     * Carried in the reply as an int. The Stub writes 1 for true and 0 for false, and the Proxy
     * treats any nonzero value as true.
     */
    boolean isServiceRegistered() throws RemoteException;

    /**
     * The code crosses the boundary unchanged as a 32-bit int.
     */
    int getServiceRegistrationReasonCode() throws RemoteException;

    /**
     * The result crosses as a strong binder. A caller in another process gets a converted
     * interface object, or null when the service returned null.
     */
    IChatServiceConfiguration getConfiguration() throws RemoteException;

    /**
     * Arguments are sent in the order threadId, contacts, text. The contact list goes as a typed
     * list of ContactId parcelables, so element order is kept and a null list arrives as null.
     */
    IGroupChat initiateGroupChat(long threadId, List<ContactId> contacts, String text) throws RemoteException;

    /**
     * The contact may be null. A leading int marker, 1 or 0, tells the receiver whether ContactId
     * data follows.
     */
    IOneToOneChat getOneToOneChat(long threadId, ContactId contact) throws RemoteException;

    /**
     * Only the thread id is sent. If the service returns null, the caller receives a null binder
     * and therefore null.
     */
    IGroupChat getGroupChat(long threadId) throws RemoteException;

    /**
     * The subject string is written before the contact list, whereas initiateGroupChat writes its
     * text after the list. The two readers in onTransact differ accordingly.
     */
    IGroupChat getGroupChatByNumbers(String subject, List<ContactId> contacts) throws RemoteException;

    /**
     * Both arguments are plain longs sent thread id first. If the order is swapped on either side,
     * the values are silently crossed and no type error shows it.
     */
    void resendMessage(long threadId, long messageId) throws RemoteException;

    /**
     * Carries only the message id as a long. The reply holds nothing except a possible remote
     * exception.
     */
    void markMessageAsRead(long messageId) throws RemoteException;

    /**
     * Has the same wire shape as markMessageAsRead, but the long it carries is a thread id.
     */
    void markMessageAsReadByThread(long threadId) throws RemoteException;

    /**
     * The listener is sent as its binder, and a null listener is sent as a null binder.
     */
    void addEventListener3(IGroupChatListener listener) throws RemoteException;

    /**
     * Uses the same listener type and wire form as addEventListener3. Only the transaction code
     * differs.
     */
    void removeEventListener3(IGroupChatListener listener) throws RemoteException;

    /**
     * Works like the group listener pair, but for IOneToOneChatListener. It is sent as a strong
     * binder, or as null.
     */
    void addEventListener2(IOneToOneChatListener listener) throws RemoteException;

    /**
     * Uses the same encoding as addEventListener2 under its own transaction code.
     */
    void removeEventListener2(IOneToOneChatListener listener) throws RemoteException;

    /**
     * Returned as a plain int read straight from the reply.
     */
    int getServiceVersion() throws RemoteException;

    /**
     * Unlike markMessageAsRead and deleteMessage, which take long message ids, this method takes
     * the id as a String.
     */
    IChatMessage getChatMessage(String messageId) throws RemoteException;

    /**
     * Returned as a binder-backed interface, the same way as getConfiguration.
     */
    ICommonServiceConfiguration getCommonConfiguration() throws RemoteException;

    /**
     * Takes no arguments and returns a boolean, encoded as 1 or 0 on the wire.
     */
    boolean isAllowedToInitiateGroupChat() throws RemoteException;

    /**
     * Takes a nullable ContactId, encoded with the same 0/1 presence marker as getOneToOneChat.
     */
    boolean isAllowedToInitiateGroupChat2(ContactId contact) throws RemoteException;

    /**
     * The request carries nothing but the interface token.
     */
    void deleteOneToOneChats() throws RemoteException;

    /**
     * The request carries only the token, under its own transaction code.
     */
    void deleteGroupChats() throws RemoteException;

    /**
     * Uses the nullable ContactId marker. A null contact sends a single int 0 after the token.
     */
    void deleteOneToOneChat(ContactId contact) throws RemoteException;

    /**
     * A single long identifies the thread.
     */
    void deleteChat(long threadId) throws RemoteException;

    /**
     * The whole array goes as one Parcel long array. A null array arrives as null and an empty
     * array as empty.
     */
    void deleteChats(long[] threadId) throws RemoteException;

    /**
     * Sends one long, like deleteChat, but under a different code.
     */
    void deleteGroupChat(long threadId) throws RemoteException;

    /**
     * The message id is a long here, unlike the String id taken by getChatMessage.
     */
    void deleteMessage(long messageId) throws RemoteException;

    /**
     * Message ids travel as a String list, and a null list is preserved as null.
     */
    void clearMessageDeliveryExpiration(List<String> messageIds) throws RemoteException;

    /**
     * Uses the same String list encoding as clearMessageDeliveryExpiration.
     */
    void throwToSpam(List<String> messageIds) throws RemoteException;

    /**
     * Uses the same list encoding again, under the highest transaction code.
     */
    void recoverFromSpam(List<String> messageIds) throws RemoteException;


    /**
     * Default implementation for IChatService.
     */
    class Default implements IChatService
    {
        /**
         * Default answers false. If it is registered through setDefaultImpl, this answer replaces
         * one that an unhandled remote call could not give.
         */
        @Override
        public boolean isServiceRegistered() throws RemoteException
        {
            return false;
        }


        /**
         * Default reports 0 as the reason code.
         */
        @Override
        public int getServiceRegistrationReasonCode() throws RemoteException
        {
            return 0;
        }


        /**
         * Default has no configuration object to return.
         */
        @Override
        public IChatServiceConfiguration getConfiguration() throws RemoteException
        {
            return null;
        }


        /**
         * Default ignores all three arguments and returns no group chat.
         */
        @Override
        public IGroupChat initiateGroupChat(long threadId, List<ContactId> contacts, String text)
                throws RemoteException
        {
            return null;
        }


        /**
         * Default returns null whatever threadId and contact are given.
         */
        @Override
        public IOneToOneChat getOneToOneChat(long threadId, ContactId contact) throws RemoteException
        {
            return null;
        }


        /**
         * Default returns null for any thread id.
         */
        @Override
        public IGroupChat getGroupChat(long threadId) throws RemoteException
        {
            return null;
        }


        /**
         * Default returns null regardless of subject and contacts.
         */
        @Override
        public IGroupChat getGroupChatByNumbers(String subject, List<ContactId> contacts) throws RemoteException
        {
            return null;
        }


        /**
         * Like every void method in Default, this does nothing and throws nothing.
         */
        @Override
        public void resendMessage(long threadId, long messageId) throws RemoteException
        {
        }


        @Override
        public void markMessageAsRead(long messageId) throws RemoteException
        {
        }


        @Override
        public void markMessageAsReadByThread(long threadId) throws RemoteException
        {
        }


        /**
         * Default does not keep the listener, so no events can reach it.
         */
        @Override
        public void addEventListener3(IGroupChatListener listener) throws RemoteException
        {
        }


        @Override
        public void removeEventListener3(IGroupChatListener listener) throws RemoteException
        {
        }


        @Override
        public void addEventListener2(IOneToOneChatListener listener) throws RemoteException
        {
        }


        @Override
        public void removeEventListener2(IOneToOneChatListener listener) throws RemoteException
        {
        }


        /**
         * Default reports version 0.
         */
        @Override
        public int getServiceVersion() throws RemoteException
        {
            return 0;
        }


        /**
         * Default returns null for any message id string.
         */
        @Override
        public IChatMessage getChatMessage(String messageId) throws RemoteException
        {
            return null;
        }


        @Override
        public ICommonServiceConfiguration getCommonConfiguration() throws RemoteException
        {
            return null;
        }


        /**
         * Both group-initiation checks in Default answer false.
         */
        @Override
        public boolean isAllowedToInitiateGroupChat() throws RemoteException
        {
            return false;
        }


        @Override
        public boolean isAllowedToInitiateGroupChat2(ContactId contact) throws RemoteException
        {
            return false;
        }


        /**
         * The delete methods in Default perform no deletion.
         */
        @Override
        public void deleteOneToOneChats() throws RemoteException
        {
        }


        @Override
        public void deleteGroupChats() throws RemoteException
        {
        }


        @Override
        public void deleteOneToOneChat(ContactId contact) throws RemoteException
        {
        }


        @Override
        public void deleteChat(long threadId) throws RemoteException
        {
        }


        @Override
        public void deleteChats(long[] threadId) throws RemoteException
        {
        }


        @Override
        public void deleteGroupChat(long threadId) throws RemoteException
        {
        }


        @Override
        public void deleteMessage(long messageId) throws RemoteException
        {
        }


        /**
         * The list methods in Default ignore their argument, which may be null.
         */
        @Override
        public void clearMessageDeliveryExpiration(List<String> messageIds) throws RemoteException
        {
        }


        @Override
        public void throwToSpam(List<String> messageIds) throws RemoteException
        {
        }


        @Override
        public void recoverFromSpam(List<String> messageIds) throws RemoteException
        {
        }


        /**
         * Default has no binder. If a service returns a Default object from a method, onTransact
         * writes a null binder, and the caller receives null.
         */
        @Override
        public IBinder asBinder()
        {
            return null;
        }
    }

    abstract class Stub extends Binder implements IChatService
    {
        /**
         * The interface token. The Proxy writes it at the head of every request and onTransact
         * checks it with enforceInterface, so both ends must use the same string. The Stub
         * constructor also attaches itself under this key for queryLocalInterface.
         */
        public static final String DESCRIPTOR = "com.garvivan.services.rcs.chat.IChatService";

        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 here to 29 for recoverFromSpam.
         * This numbering is the wire contract between Proxy and onTransact, so inserting or
         * reordering a code breaks any peer that numbers the calls differently.
         */
        public static final int TRANSACTION_isServiceRegistered = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int TRANSACTION_getServiceRegistrationReasonCode = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static final int TRANSACTION_getConfiguration = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Value 4. The code carries no argument types; the argument layout is fixed only by the
         * matching Proxy method and onTransact case.
         */
        public static final int TRANSACTION_initiateGroupChat = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public static final int TRANSACTION_getOneToOneChat = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public static final int TRANSACTION_getGroupChat = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public static final int TRANSACTION_getGroupChatByNumbers = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public static final int TRANSACTION_resendMessage = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public static final int TRANSACTION_markMessageAsRead = (IBinder.FIRST_CALL_TRANSACTION + 8);

        public static final int TRANSACTION_markMessageAsReadByThread = (IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Value 11. The group listener add and remove pair takes codes 11 and 12, and the
         * one-to-one pair takes 13 and 14.
         */
        public static final int TRANSACTION_addEventListener3 = (IBinder.FIRST_CALL_TRANSACTION + 10);

        public static final int TRANSACTION_removeEventListener3 = (IBinder.FIRST_CALL_TRANSACTION + 11);

        public static final int TRANSACTION_addEventListener2 = (IBinder.FIRST_CALL_TRANSACTION + 12);

        public static final int TRANSACTION_removeEventListener2 = (IBinder.FIRST_CALL_TRANSACTION + 13);

        /**
         * Value 15.
         */
        public static final int TRANSACTION_getServiceVersion = (IBinder.FIRST_CALL_TRANSACTION + 14);

        public static final int TRANSACTION_getChatMessage = (IBinder.FIRST_CALL_TRANSACTION + 15);

        public static final int TRANSACTION_getCommonConfiguration = (IBinder.FIRST_CALL_TRANSACTION + 16);

        public static final int TRANSACTION_isAllowedToInitiateGroupChat = (IBinder.FIRST_CALL_TRANSACTION + 17);

        public static final int TRANSACTION_isAllowedToInitiateGroupChat2 = (IBinder.FIRST_CALL_TRANSACTION + 18);

        public static final int TRANSACTION_deleteOneToOneChats = (IBinder.FIRST_CALL_TRANSACTION + 19);

        public static final int TRANSACTION_deleteGroupChats = (IBinder.FIRST_CALL_TRANSACTION + 20);

        public static final int TRANSACTION_deleteOneToOneChat = (IBinder.FIRST_CALL_TRANSACTION + 21);

        public static final int TRANSACTION_deleteChat = (IBinder.FIRST_CALL_TRANSACTION + 22);

        public static final int TRANSACTION_deleteChats = (IBinder.FIRST_CALL_TRANSACTION + 23);

        public static final int TRANSACTION_deleteGroupChat = (IBinder.FIRST_CALL_TRANSACTION + 24);

        public static final int TRANSACTION_deleteMessage = (IBinder.FIRST_CALL_TRANSACTION + 25);

        public static final int TRANSACTION_clearMessageDeliveryExpiration = (IBinder.FIRST_CALL_TRANSACTION + 26);

        public static final int TRANSACTION_throwToSpam = (IBinder.FIRST_CALL_TRANSACTION + 27);

        /**
         * Value 29, the highest code. A new call should take the next offset, so that every
         * existing code keeps its value.
         */
        public static final int TRANSACTION_recoverFromSpam = (IBinder.FIRST_CALL_TRANSACTION + 28);

        /**
         * Cast an IBinder object into an com.garvivan.services.rcs.chat.IChatService
         * interface, generating a proxy if needed.
         */
        public static IChatService asInterface(IBinder obj)
        {
            // A null binder maps to a null interface, so an absent service shows up as null rather
            // than as a Proxy around nothing.
            if (obj == null) {
                return null;
            }

            // queryLocalInterface finds the object that the Stub constructor attached under
            // DESCRIPTOR. It is non-null only when the Stub lives in this process. In that case
            // calls go straight to the object with no parcelling, and arguments are passed by
            // reference.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also rules out a local object attached under this descriptor
            // that does not implement IChatService.
            if ((iin != null) && (iin instanceof IChatService)) {
                return (IChatService)iin;
            }

            // In every other case, calls are marshalled through a Proxy. Each call to asInterface
            // on a remote binder creates a new Proxy.
            return new Proxy(obj);
        }


        public Stub()
        {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it directly instead of wrapping it.
            this.attachInterface(this, DESCRIPTOR);
        }


        @Override
        public IBinder asBinder()
        {
            // A Stub is its own binder. This is what onTransact's callers and Parcel writers send
            // when a service instance is passed to another process.
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Each case checks the token, reads the arguments in the order the Proxy wrote them,
            // calls the implementation, then writes the no-exception header followed by any
            // result. Returning true tells the sender the code was handled.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is the platform's descriptor query. Answering with
                    // DESCRIPTOR lets another process learn which interface this binder serves. No
                    // token check precedes it.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_isServiceRegistered: {
                    // enforceInterface reads the token the Proxy wrote and throws
                    // SecurityException if it differs from DESCRIPTOR. A request aimed at another
                    // interface is therefore refused before any argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    // The boolean is mapped to an int: true becomes 1 and false becomes 0.
                    int result = (isServiceRegistered() ? 1 : 0);
                    // The header must come before the result, because the Proxy's readException
                    // consumes it before calling readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getServiceRegistrationReasonCode: {
                    data.enforceInterface(DESCRIPTOR);

                    // The int is passed on as it is, with no mapping.
                    int result = getServiceRegistrationReasonCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getConfiguration: {
                    data.enforceInterface(DESCRIPTOR);

                    IChatServiceConfiguration result = getConfiguration();
                    reply.writeNoException();
                    // An interface result is sent as its binder. A null result is written as a
                    // null binder, so the Proxy's asInterface call yields null.
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_initiateGroupChat: {
                    data.enforceInterface(DESCRIPTOR);

                    // These reads mirror Proxy.initiateGroupChat exactly: a long, a typed
                    // ContactId list, then a String. Reading in any other order would misparse
                    // every byte after the first mismatch.
                    long arg0 = data.readLong();
                    // createTypedArrayList rebuilds each element with ContactId.CREATOR, and a
                    // list that was written as null comes back as null.
                    List<ContactId> arg1 = data.createTypedArrayList(ContactId.CREATOR);
                    String arg2 = data.readString();

                    IGroupChat result = initiateGroupChat(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_getOneToOneChat: {
                    data.enforceInterface(DESCRIPTOR);

                    long arg0 = data.readLong();
                    // The 0/1 marker is read first. Only a nonzero marker is followed by ContactId
                    // data. For example, a null contact arrives as the long threadId, then int 0,
                    // then nothing, and the implementation receives null.
                    ContactId arg1 = ((data.readInt() != 0) ? ContactId.CREATOR.createFromParcel(data) : null);

                    IOneToOneChat result = getOneToOneChat(arg0, arg1);
                    reply.writeNoException();
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_getGroupChat: {
                    data.enforceInterface(DESCRIPTOR);

                    long arg0 = data.readLong();

                    // Only the long thread id is read before the call.
                    IGroupChat result = getGroupChat(arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_getGroupChatByNumbers: {
                    data.enforceInterface(DESCRIPTOR);

                    // The subject string is read first, then the contacts, matching the write
                    // order in Proxy.getGroupChatByNumbers.
                    String arg0 = data.readString();
                    List<ContactId> arg1 = data.createTypedArrayList(ContactId.CREATOR);

                    IGroupChat result = getGroupChatByNumbers(arg0, arg1);
                    reply.writeNoException();
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_resendMessage: {
                    data.enforceInterface(DESCRIPTOR);

                    // The first long is the thread id and the second is the message id.
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();

                    resendMessage(arg0, arg1);
                    // A void call still writes the no-exception header, which is all the Proxy
                    // reads back.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_markMessageAsRead: {
                    data.enforceInterface(DESCRIPTOR);

                    // A single long holds the message id.
                    long arg0 = data.readLong();

                    markMessageAsRead(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_markMessageAsReadByThread: {
                    data.enforceInterface(DESCRIPTOR);

                    // A single long holds the thread id.
                    long arg0 = data.readLong();

                    markMessageAsReadByThread(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_addEventListener3: {
                    data.enforceInterface(DESCRIPTOR);

                    // The listener arrives as a strong binder and is converted by
                    // IGroupChatListener.Stub.asInterface before the implementation sees it.
                    IGroupChatListener arg0 = IGroupChatListener.Stub.asInterface(data.readStrongBinder());

                    addEventListener3(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeEventListener3: {
                    data.enforceInterface(DESCRIPTOR);

                    // Decoded the same way as in the addEventListener3 case; only the method
                    // called differs.
                    IGroupChatListener arg0 = IGroupChatListener.Stub.asInterface(data.readStrongBinder());

                    removeEventListener3(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_addEventListener2: {
                    data.enforceInterface(DESCRIPTOR);

                    // One-to-one listeners are converted by their own Stub.asInterface.
                    IOneToOneChatListener arg0 = IOneToOneChatListener.Stub.asInterface(data.readStrongBinder());

                    addEventListener2(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeEventListener2: {
                    data.enforceInterface(DESCRIPTOR);

                    // Decoded like addEventListener2 and passed to the remove method.
                    IOneToOneChatListener arg0 = IOneToOneChatListener.Stub.asInterface(data.readStrongBinder());

                    removeEventListener2(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);

                    // No arguments are read, and the version int is written after the header.
                    int result = getServiceVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_getChatMessage: {
                    data.enforceInterface(DESCRIPTOR);

                    // The message id is read with readString here, unlike the long ids read for
                    // the other message calls.
                    String arg0 = data.readString();

                    IChatMessage result = getChatMessage(arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_getCommonConfiguration: {
                    data.enforceInterface(DESCRIPTOR);

                    ICommonServiceConfiguration result = getCommonConfiguration();
                    reply.writeNoException();
                    // Sent as a binder, or as null when there is no common configuration.
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    return true;
                }

                case TRANSACTION_isAllowedToInitiateGroupChat: {
                    data.enforceInterface(DESCRIPTOR);

                    boolean result = isAllowedToInitiateGroupChat();
                    reply.writeNoException();
                    // Written as 1 or 0, matching the Proxy's nonzero test.
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }

                case TRANSACTION_isAllowedToInitiateGroupChat2: {
                    data.enforceInterface(DESCRIPTOR);

                    // The same presence marker decoding as in getOneToOneChat, with the contact as
                    // the only argument.
                    ContactId arg0 = ((data.readInt() != 0) ? ContactId.CREATOR.createFromParcel(data) : null);

                    boolean result = isAllowedToInitiateGroupChat2(arg0);
                    reply.writeNoException();
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }

                case TRANSACTION_deleteOneToOneChats: {
                    data.enforceInterface(DESCRIPTOR);

                    // Nothing follows the token in this request.
                    deleteOneToOneChats();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deleteGroupChats: {
                    data.enforceInterface(DESCRIPTOR);

                    deleteGroupChats();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deleteOneToOneChat: {
                    data.enforceInterface(DESCRIPTOR);

                    // A marker of 0 passes null to deleteOneToOneChat.
                    ContactId arg0 = ((data.readInt() != 0) ? ContactId.CREATOR.createFromParcel(data) : null);

                    deleteOneToOneChat(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deleteChat: {
                    data.enforceInterface(DESCRIPTOR);

                    // One long holds the thread id.
                    long arg0 = data.readLong();

                    deleteChat(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deleteChats: {
                    data.enforceInterface(DESCRIPTOR);

                    // createLongArray rebuilds the array the Proxy wrote with writeLongArray,
                    // keeping its length and keeping a null array as null.
                    long[] arg0 = data.createLongArray();

                    deleteChats(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deleteGroupChat: {
                    data.enforceInterface(DESCRIPTOR);

                    // One long holds the thread id.
                    long arg0 = data.readLong();

                    deleteGroupChat(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deleteMessage: {
                    data.enforceInterface(DESCRIPTOR);

                    // One long holds the message id.
                    long arg0 = data.readLong();

                    deleteMessage(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_clearMessageDeliveryExpiration: {
                    data.enforceInterface(DESCRIPTOR);

                    // createStringArrayList pairs with the Proxy's writeStringList, and a null
                    // list stays null.
                    List<String> arg0 = data.createStringArrayList();

                    clearMessageDeliveryExpiration(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_throwToSpam: {
                    data.enforceInterface(DESCRIPTOR);

                    // Uses the same list decoding as clearMessageDeliveryExpiration.
                    List<String> arg0 = data.createStringArrayList();

                    throwToSpam(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_recoverFromSpam: {
                    data.enforceInterface(DESCRIPTOR);

                    // The last known code, with the same String list decoding.
                    List<String> arg0 = data.createStringArrayList();

                    recoverFromSpam(arg0);
                    reply.writeNoException();
                    return true;
                }

                default: {
                    // Unknown codes go to Binder.onTransact, which handles the platform's reserved
                    // codes and returns false for the rest. A false result is what makes a Proxy
                    // try the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        /**
         * Returns true only when this call stored impl. A later call, or any call with null,
         * returns false and leaves the stored value unchanged.
         */
        public static boolean setDefaultImpl(IChatService impl)
        {
            // Only the first non-null implementation is kept.
            if (Proxy.sDefaultImpl == null && impl != null) {
                // Stored in the static Proxy field, so it is shared by every Proxy in the process,
                // whatever binder each one wraps.
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static IChatService getDefaultImpl()
        {
            // May return null. Each Proxy method checks for that before falling back.
            return Proxy.sDefaultImpl;
        }

        /**
         * The client side. Each method writes the token and its arguments, sends them with a
         * blocking transact, rethrows any remote exception, then unpacks the result. Both Parcels
         * are recycled in finally on every path.
         */
        public static class Proxy implements IChatService
        {
            /**
             * Set by the constructor. asBinder returns it, so writing a Proxy into a Parcel passes
             * along the remote binder itself.
             */
            public IBinder mRemote;

            /**
             * The fallback used by all Proxy instances. It is set through Stub.setDefaultImpl and
             * consulted only after transact returns false.
             */
            public static IChatService sDefaultImpl;


            public Proxy(IBinder remote)
            {
                // asInterface never reaches this constructor with null, because it returns early
                // for a null binder.
                mRemote = remote;
            }


            @Override
            public IBinder asBinder()
            {
                // Returns the wrapped remote binder rather than the Proxy object, so a round trip
                // through a Parcel delivers the original binder.
                return mRemote;
            }


            public String getInterfaceDescriptor()
            {
                // The same token that each method writes first into its request.
                return DESCRIPTOR;
            }


            @Override
            public boolean isServiceRegistered() throws RemoteException
            {
                // Parcel.obtain takes Parcels from a pool. Both are handed back by recycle in
                // finally, including on the early fallback return and when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean replyVal = false;
                try {
                    // The token must come first, because onTransact calls enforceInterface before
                    // reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Flag 0 makes this a two-way call, so the thread blocks until the remote
                    // onTransact has filled _reply. transact returns false when the remote end
                    // does not handle the code.
                    boolean status = mRemote.transact(Stub.TRANSACTION_isServiceRegistered, _data, _reply, 0x0);
                    // Falls back only when the code was not handled and a default implementation
                    // exists. A handled call that failed is rethrown by readException below
                    // instead.
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().isServiceRegistered();
                        return replyVal;
                    }

                    // readException consumes the header written by writeNoException, or rethrows
                    // the exception that the remote side recorded, before any result is read.
                    _reply.readException();

                    // Any nonzero int counts as true, matching the 1 or 0 that the Stub writes.
                    replyVal = (_reply.readInt() != 0);
                } finally {
                    // Recycled Parcels go back to the pool and must not be used afterwards.
                    // replyVal has already been copied out of _reply.
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public int getServiceRegistrationReasonCode() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int replyVal = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_getServiceRegistrationReasonCode, _data, _reply,
                            0x0);
                    // The fallback answer is returned as is, and _reply is left unread.
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getServiceRegistrationReasonCode();
                        return replyVal;
                    }

                    _reply.readException();

                    // The reason code is read with readInt after the exception header has been
                    // consumed.
                    replyVal = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public IChatServiceConfiguration getConfiguration() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IChatServiceConfiguration replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The request holds only the token.
                    boolean status = mRemote.transact(Stub.TRANSACTION_getConfiguration, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getConfiguration();
                        return replyVal;
                    }

                    _reply.readException();

                    // The returned binder is converted by
                    // IChatServiceConfiguration.Stub.asInterface, and a null binder gives null.
                    replyVal = IChatServiceConfiguration.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public IGroupChat initiateGroupChat(long threadId, List<ContactId> contacts, String text)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IGroupChat replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order of long, typed list, then String must match the three reads
                    // in onTransact's initiateGroupChat case.
                    _data.writeLong(threadId);
                    // writeTypedList writes each ContactId through its writeToParcel. A null list
                    // is recorded so that the reader gets null back.
                    _data.writeTypedList(contacts);
                    _data.writeString(text);

                    boolean status = mRemote.transact(Stub.TRANSACTION_initiateGroupChat, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        // The fallback receives the caller's original objects, not copies read
                        // back from a Parcel.
                        replyVal = Stub.getDefaultImpl().initiateGroupChat(threadId, contacts, text);
                        return replyVal;
                    }

                    _reply.readException();

                    // The group chat comes back as a binder and is converted by
                    // IGroupChat.Stub.asInterface.
                    replyVal = IGroupChat.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public IOneToOneChat getOneToOneChat(long threadId, ContactId contact) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IOneToOneChat replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(threadId);
                    // A 1 followed by the ContactId fields, or a lone 0 for null, is the layout
                    // that onTransact's readInt check expects. For example, a null contact with
                    // threadId 7 sends the token, the long 7, then int 0.
                    if (contact != null) {
                        _data.writeInt(1);
                        // Flag 0 asks for an ordinary parcelable write with no special write
                        // flags.
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean status = mRemote.transact(Stub.TRANSACTION_getOneToOneChat, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getOneToOneChat(threadId, contact);
                        return replyVal;
                    }

                    _reply.readException();

                    // A null binder in the reply becomes a null chat.
                    replyVal = IOneToOneChat.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public IGroupChat getGroupChat(long threadId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IGroupChat replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The thread id is the only argument written after the token.
                    _data.writeLong(threadId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_getGroupChat, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getGroupChat(threadId);
                        return replyVal;
                    }

                    _reply.readException();

                    // Converted the same way as in initiateGroupChat.
                    replyVal = IGroupChat.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public IGroupChat getGroupChatByNumbers(String subject, List<ContactId> contacts) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IGroupChat replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The subject is written before the contacts, the order that onTransact reads
                    // them.
                    _data.writeString(subject);
                    _data.writeTypedList(contacts);

                    boolean status = mRemote.transact(Stub.TRANSACTION_getGroupChatByNumbers, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getGroupChatByNumbers(subject, contacts);
                        return replyVal;
                    }

                    _reply.readException();

                    // The result is converted by IGroupChat.Stub.asInterface.
                    replyVal = IGroupChat.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public void resendMessage(long threadId, long messageId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Thread id, then message id. Both are longs, so their order is the only thing
                    // that tells them apart on the receiving side.
                    _data.writeLong(threadId);
                    _data.writeLong(messageId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_resendMessage, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        // A void fallback returns at once, and nothing is read from _reply.
                        Stub.getDefaultImpl().resendMessage(threadId, messageId);
                        return;
                    }

                    // Even with no return value, readException is needed so that a failure in the
                    // service surfaces here as an exception.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void markMessageAsRead(long messageId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The message id is written as a long.
                    _data.writeLong(messageId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_markMessageAsRead, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().markMessageAsRead(messageId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void markMessageAsReadByThread(long threadId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The thread id is written as a long.
                    _data.writeLong(threadId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_markMessageAsReadByThread, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().markMessageAsReadByThread(threadId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void addEventListener3(IGroupChatListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder is written, and a null listener is written as a null
                    // binder.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    boolean status = mRemote.transact(Stub.TRANSACTION_addEventListener3, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().addEventListener3(listener);
                        return;
                    }

                    // A listener registration that fails on the service side is rethrown to the
                    // caller here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void removeEventListener3(IGroupChatListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same binder form used for adding, under the remove code.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    boolean status = mRemote.transact(Stub.TRANSACTION_removeEventListener3, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().removeEventListener3(listener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void addEventListener2(IOneToOneChatListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-to-one listeners use the same null-safe binder write.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    boolean status = mRemote.transact(Stub.TRANSACTION_addEventListener2, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().addEventListener2(listener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void removeEventListener2(IOneToOneChatListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the same way as in addEventListener2.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    boolean status = mRemote.transact(Stub.TRANSACTION_removeEventListener2, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().removeEventListener2(listener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public int getServiceVersion() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int replyVal = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The request holds only the token.
                    boolean status = mRemote.transact(Stub.TRANSACTION_getServiceVersion, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getServiceVersion();
                        return replyVal;
                    }

                    _reply.readException();

                    // The version int follows the exception header.
                    replyVal = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public IChatMessage getChatMessage(String messageId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IChatMessage replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written with writeString, so a null id is carried as null.
                    _data.writeString(messageId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_getChatMessage, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getChatMessage(messageId);
                        return replyVal;
                    }

                    _reply.readException();

                    // Converted by IChatMessage.Stub.asInterface, and a null binder gives null.
                    replyVal = IChatMessage.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public ICommonServiceConfiguration getCommonConfiguration() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ICommonServiceConfiguration replyVal = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The request has no arguments after the token.
                    boolean status = mRemote.transact(Stub.TRANSACTION_getCommonConfiguration, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().getCommonConfiguration();
                        return replyVal;
                    }

                    _reply.readException();

                    // Converted by ICommonServiceConfiguration.Stub.asInterface.
                    replyVal = ICommonServiceConfiguration.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public boolean isAllowedToInitiateGroupChat() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean replyVal = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_isAllowedToInitiateGroupChat, _data, _reply,
                            0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().isAllowedToInitiateGroupChat();
                        return replyVal;
                    }

                    _reply.readException();

                    // Decoded as nonzero means true, as in isServiceRegistered.
                    replyVal = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public boolean isAllowedToInitiateGroupChat2(ContactId contact) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean replyVal = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 0/1 marker comes first, then the contact data only when it is present.
                    if (contact != null) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean status = mRemote.transact(Stub.TRANSACTION_isAllowedToInitiateGroupChat2, _data, _reply,
                            0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        replyVal = Stub.getDefaultImpl().isAllowedToInitiateGroupChat2(contact);
                        return replyVal;
                    }

                    _reply.readException();

                    // The permission answer arrives as an int, and any nonzero value is true.
                    replyVal = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return replyVal;
            }


            @Override
            public void deleteOneToOneChats() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // Only the token is written.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteOneToOneChats, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteOneToOneChats();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteGroupChats() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // Only the token is written, under the group-chat code.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteGroupChats, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteGroupChats();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteOneToOneChat(ContactId contact) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null contact is written as a lone int 0.
                    if (contact != null) {
                        _data.writeInt(1);
                        contact.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteOneToOneChat, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteOneToOneChat(contact);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteChat(long threadId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One long holds the thread id.
                    _data.writeLong(threadId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteChat, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteChat(threadId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteChats(long[] threadId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeLongArray records the length before the elements, and a null array is
                    // written so that createLongArray returns null.
                    _data.writeLongArray(threadId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteChats, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteChats(threadId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteGroupChat(long threadId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One long holds the thread id.
                    _data.writeLong(threadId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteGroupChat, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteGroupChat(threadId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteMessage(long messageId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One long holds the message id.
                    _data.writeLong(messageId);

                    boolean status = mRemote.transact(Stub.TRANSACTION_deleteMessage, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().deleteMessage(messageId);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void clearMessageDeliveryExpiration(List<String> messageIds) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList pairs with createStringArrayList in onTransact, and a null
                    // list is sent as null.
                    _data.writeStringList(messageIds);

                    boolean status = mRemote.transact(Stub.TRANSACTION_clearMessageDeliveryExpiration, _data, _reply,
                            0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().clearMessageDeliveryExpiration(messageIds);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void throwToSpam(List<String> messageIds) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same String list write as clearMessageDeliveryExpiration.
                    _data.writeStringList(messageIds);

                    boolean status = mRemote.transact(Stub.TRANSACTION_throwToSpam, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().throwToSpam(messageIds);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void recoverFromSpam(List<String> messageIds) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same String list write again, under the highest code.
                    _data.writeStringList(messageIds);

                    boolean status = mRemote.transact(Stub.TRANSACTION_recoverFromSpam, _data, _reply, 0x0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().recoverFromSpam(messageIds);
                        return;
                    }

                    // Rethrows a remote failure before both Parcels are recycled in finally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
