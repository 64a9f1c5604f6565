/*
 * Gives a client-side chat API that binds to a remote chat service and forwards each call to it
 * over a binder interface. connect() sends a bind request, and the connection callback stores the
 * resulting proxy through setApi and tells the listener. Until that callback runs, and again after
 * the connection is lost, the proxy is null and every operation throws
 * RcsServiceNotAvailableException. Each operation reads the proxy once, calls the matching remote
 * method, and turns any failure into an Rcs exception, either through TextBuilder.toRcsException,
 * a chain of assertException checks, or a plain RcsGenericException.
 */
package com.garvivan.services.rcs.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.rcs.common.exceptions.TextBuilder;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.RcsServiceListener;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsIllegalArgumentException;
import com.garvivan.services.rcs.exception.RcsMaxAllowedSessionLimitReachedException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.garvivan.services.rcs.utils.RcsService;
import com.garvivan.services.rcs.utils.ServiceBindListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ChatService extends RcsService {

    /**
     * Holds the remote proxy that setApi sets; it is null before the first connection and after a
     * lost connection, so callers must wait for the listener's connected callback before using any
     * operation.
     */
    public IChatService mApi;

    /**
     * The same instance is passed to both bindService and unbindService, so it must not be
     * replaced while bound, or disconnect would unbind a connection that was never bound.
     */
    public ServiceConnection apiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface turns the raw binder into an IChatService proxy, and setApi stores it
            // both in the superclass and in mApi.
            setApi(IChatService.Stub.asInterface(service));
            // The listener is optional, so a connection with no listener still stores the proxy
            // but notifies no one.
            if (mListener != null) {
                mListener.onServiceConnected(RcsServiceApi.RCS_CHAT_SERVICE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the proxy first means any later call throws RcsServiceNotAvailableException
            // until the service connects again.
            setApi(null);
            if (mListener == null) {
                return;
            }
            mListener.onServiceDisconnected(RcsServiceApi.RCS_CHAT_SERVICE, RcsServiceListener.ReasonCode.CONNECTION_LOST);
        }
    };

    /**
     * Only stores the context and listener through the superclass; nothing is bound until
     * connect() is called.
     */
    public ChatService(Context context, ServiceBindListener listener) {
        super(context, listener);
    }

    public void clearMessageDeliveryExpiration(Set<String> msgIds)
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        // Copying the field into a local keeps the null check and the remote call on the same
        // proxy, even if the connection callback clears mApi in between.
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // The set is copied into an ArrayList because the remote method takes a list; a null
            // set throws NullPointerException inside the try and is converted like any remote
            // failure.
            api.clearMessageDeliveryExpiration(new ArrayList<>(msgIds));
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex, ex);
        }
    }

    @Override
    public final void connect() throws RcsPermissionDeniedException {
        // The intent action is the interface's fully qualified class name, and setPackage limits
        // resolution to that single package.
        Intent intent = new Intent(IChatService.class.getName());
        intent.setPackage("com.garvivan.rcs");
        // With flags 0, which omits BIND_AUTO_CREATE, the binding does not create the service;
        // onServiceConnected runs asynchronously once the service is available, so mApi stays null
        // right after this call returns.
        mCtx.bindService(intent, this.apiConnection, 0);
    }

    public void deleteChat(long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.deleteChat(chatId);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public void deleteChats(List<Long> chatIds) throws RcsGenericException,
            RcsServiceNotAvailableException {
        if (mApi == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Unboxes the list into the primitive array the remote method expects, for example
            // [3L, 7L] becomes {3, 7}; a null element or a null list throws NullPointerException
            // inside the try and is converted.
            long[] ids = new long[chatIds.size()];
            for (int i = 0; i < chatIds.size(); i += 1) {
                ids[i] = chatIds.get(i);
            }
            mApi.deleteChats(ids);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public void deleteGroupChat(long chatId)
            throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.deleteGroupChat(chatId);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public void deleteGroupChats() throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Unlike the single-chat deletes, any failure here is wrapped directly in
            // RcsGenericException rather than passed through TextBuilder.
            api.deleteGroupChats();
            return;
        } catch (Exception ex) {
            throw new RcsGenericException(ex);
        }
    }

    public void deleteMessage(long messageId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.deleteMessage(messageId);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public void deleteOneToOneChat(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.deleteOneToOneChat(contact);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public void deleteOneToOneChats() throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.deleteOneToOneChats();
            return;
        } catch (Exception ex) {
            throw new RcsGenericException(ex);
        }
    }

    @Override
    public void disconnect() {
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example after an earlier disconnect or when connect never ran; swallowing it lets
            // disconnect be called more than once.
            mCtx.unbindService(this.apiConnection);
        } catch (IllegalArgumentException ex) {

        }
    }

    public ChatMessage getChatMessage(String msgId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // An exception thrown while building the ChatMessage from the remote result is caught
            // by the same handler as a remote failure.
            ChatMessage chatMessage = new ChatMessage(api
                    .getChatMessage(msgId));
            return chatMessage;
        }
        catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public ChatServiceConfiguration getConfiguration() throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Every failure, including one from building the configuration wrapper, becomes
            // RcsGenericException.
            ChatServiceConfiguration configuration = new ChatServiceConfiguration(
                    api.getConfiguration());
            return configuration;
        }
        catch (Exception ex) {
            throw new RcsGenericException(ex);
        }
    }

    public GroupChat getGroupChat(long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            IGroupChat groupChat = api.getGroupChat(chatId);
            // The method returns null when the remote side has no group chat for this id, so
            // callers must check the result.
            if (groupChat != null)
                return new GroupChat(this.mApi.getGroupChat(chatId));
            return null;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public GroupChat getGroupChatByNumbers(String chatId, Set<ContactId> contacts)
            throws RcsServiceNotAvailableException, RcsPermissionDeniedException,
            RcsServiceNotRegisteredException, RcsMaxAllowedSessionLimitReachedException,
            RcsPersistentStorageException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // The contacts set is copied into a list for the remote call; a null return means no
            // matching group chat and is passed to the caller as null.
            IGroupChat groupChat = api.getGroupChatByNumbers(chatId,
                    new ArrayList<>(contacts));
            if (groupChat != null)
                return new GroupChat(groupChat);
            return null;
        } catch (Exception ex) {
            // Any failure goes through these five assertException calls in this order, and the
            // method throws RcsGenericException only when control gets past all of them.
            RcsIllegalArgumentException.assertException(ex);
            RcsPermissionDeniedException.assertException(ex);
            RcsServiceNotRegisteredException.assertException(ex);
            RcsMaxAllowedSessionLimitReachedException.assertException(ex);
            RcsPersistentStorageException.assertException(ex);
            throw new RcsGenericException(ex);
        }
    }

    public OneToOneChat getOneToOneChat(long _id, ContactId contact)
            throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Passes both the id and the contact to the remote lookup and wraps whatever it
            // returns.
            OneToOneChat chat = new OneToOneChat(api
                    .getOneToOneChat(_id, contact));
            return chat;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public GroupChat initiateGroupChat(long chatId,
                                       Set<ContactId> contacts, String subject)
            throws RcsPermissionDeniedException, RcsServiceNotRegisteredException,
            RcsMaxAllowedSessionLimitReachedException, RcsPersistentStorageException,
            RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            IGroupChat iGroupChat = api.initiateGroupChat(
                    chatId, new ArrayList<>(contacts), subject);
            // This exception is thrown inside the try, so the catch below handles it and it goes
            // through the same assertException chain as a remote failure.
            if (iGroupChat == null) {
                throw new RcsServiceNotAvailableException();
            }
            return new GroupChat(iGroupChat);
        } catch (Exception ex) {
            RcsIllegalArgumentException.assertException(ex);
            RcsPermissionDeniedException.assertException(ex);
            RcsServiceNotRegisteredException.assertException(ex);
            RcsMaxAllowedSessionLimitReachedException.assertException(ex);
            RcsPersistentStorageException.assertException(ex);
            throw new RcsGenericException(ex);
        }
    }

    public boolean isAllowedToInitiateGroupChat() throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            return api.isAllowedToInitiateGroupChat();
        } catch (Exception ex) {
            throw new RcsGenericException(ex);
        }
    }

    /**
     * Unlike the other operations, a RemoteException is not converted and reaches the caller
     * unchanged.
     */
    public boolean isServiceRegistered() throws RcsServiceNotAvailableException, RemoteException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        return api.isServiceRegistered();
    }

    public void markMessageAsRead(long messageId) throws RcsServiceNotAvailableException,
            RcsPersistentStorageException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            api.markMessageAsRead(messageId);
            return;
        } catch (Exception ex) {
            // Uses the three-argument TextBuilder form, as clearMessageDeliveryExpiration does,
            // matching the RcsPersistentStorageException this method declares.
            throw TextBuilder.toRcsException(ex, ex, ex);
        }
    }

    public void markMessageAsReadByThread(long threadId) throws RcsServiceNotAvailableException,
            RcsPersistentStorageException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Marks messages by thread id rather than by message id, and converts failures the
            // same way markMessageAsRead does.
            api.markMessageAsReadByThread(threadId);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex,
                    ex);
        }
    }

    public void recoverFromSpam(Set<String> messages)
            throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Like throwToSpam, the set of message ids is copied into a list before the remote
            // call.
            api.recoverFromSpam(new ArrayList<>(messages));
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    public void resendMessage(long messageId, long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // Both the message id and the chat id go to the remote side, which decides how to
            // resend.
            api.resendMessage(messageId, chatId);
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    @Override
    public void setApi(IInterface api) {
        super.setApi(api);
        mApi = (IChatService) api;
    }

    public void throwToSpam(Set<String> messages)
            throws RcsServiceNotAvailableException, RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            // A null set throws NullPointerException inside the try and is converted like a remote
            // failure.
            api.throwToSpam(new ArrayList<>(messages));
            return;
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex);
        }
    }

    /**
     * This overload takes a contact and calls the separate remote method
     * isAllowedToInitiateGroupChat2, and it converts failures with the three-argument TextBuilder
     * form, unlike the no-argument version.
     */
    public boolean isAllowedToInitiateGroupChat(ContactId contact)
            throws RcsPersistentStorageException, RcsServiceNotAvailableException,
            RcsGenericException {
        IChatService api = mApi;
        if (api == null) {
            throw new RcsServiceNotAvailableException();
        }
        try {
            return api.isAllowedToInitiateGroupChat2(contact);
        } catch (Exception ex) {
            throw TextBuilder.toRcsException(ex, ex, ex);
        }
    }
}
