/*
 * Binds to a chatbot service hosted in another package and forwards calls over that binder.
 * connect starts the binding. apiConnection's callbacks then store or clear the binder interface
 * through setApi and notify mListener. As a result, mApi is non-null only between
 * onServiceConnected and onServiceDisconnected. Every wrapper throws
 * RcsServiceNotAvailableException while mApi is null. Otherwise it makes one remote call and
 * passes any failure through the two assertException checks before wrapping the rest in
 * RcsGenericException. Callers must therefore call connect and wait for the connected callback
 * before making requests.
 */
package com.garvivan.services.rcs.chatbot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.RcsServiceListener;
import com.garvivan.services.rcs.capability.Capabilities;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsIllegalArgumentException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.garvivan.services.rcs.utils.RcsService;
import com.garvivan.services.rcs.utils.ServiceBindListener;

import java.util.List;

public class ChatbotService extends RcsService {

    /**
     * Holds the typed binder proxy. It is null until the service connects and after the connection
     * is lost, and every wrapper method checks it before calling.
     */
    public IChatbotService mApi;

    /**
     * The same object must be passed to both bindService and unbindService, because Android
     * matches the unbind against the registered connection.
     */
    public ServiceConnection apiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Connect the service API
            setApi(IChatbotService.Stub.asInterface(service));

            // Notify event listener
            if (mListener != null) {
                // The disconnect callback must pass the same service identifier.
                mListener.onServiceConnected(RcsServiceApi.RCS_CHATBOT_SERVICE);
            }
        }

        // Android calls this when the hosting process dies, not when unbindService is called. So
        // disconnect() alone never produces this CONNECTION_LOST notification.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Disconnect the service API
            setApi(null);

            // Notify event listener
            if (mListener != null) {
                mListener.onServiceDisconnected(RcsServiceApi.RCS_CHATBOT_SERVICE,
                        RcsServiceListener.ReasonCode.CONNECTION_LOST);
            }
        }
    };

    /**
     * Constructor
     *
     * @param ctx      The context
     * @param listener Service listener
     */
    public ChatbotService(Context ctx, ServiceBindListener listener) {
        super(ctx, listener);
    }

    /**
     * Connects to the API
     */
    @Override
    public final void connect() {
        // The interface name becomes the intent action, and setPackage makes the intent explicit
        // for that one package, which bindService requires on current Android. With flags 0 (no
        // BIND_AUTO_CREATE), this bind does not create the service. The connection arrives only
        // once the service is running, and bindService's return value is ignored.
        Intent intent = new Intent(IChatbotService.class.getName());
        intent.setPackage("com.garvivan.rcs");
        mCtx.bindService(intent, apiConnection, 0);
    }

    /**
     * Disconnects from the API
     */
    @Override
    public void disconnect() {
        // unbindService throws IllegalArgumentException if the connection is not registered, for
        // example when disconnect runs without a prior connect or runs twice. That case is
        // deliberately swallowed.
        try {
            mCtx.unbindService(apiConnection);
        } catch (IllegalArgumentException e) {
            // Nothing to do
        }
    }

    /**
     * Updates the superclass first, then keeps a typed copy. A null argument passes through the
     * cast, which is how onServiceDisconnected clears mApi.
     */
    @Override
    public void setApi(IInterface api) {
        super.setApi(api);
        mApi = ((IChatbotService) api);
    }

    /**
     * Gets the chatbot contact of chatbot id.
     *
     * @param chatbotId the chatbot id.
     * @return Chatbot
     */
    public Chatbot getChatbot(String chatbotId)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        // Each wrapper below follows this pattern. The null check comes first, then one remote
        // call. Any exception is offered to the illegal-argument check and then to the
        // not-registered check, and whatever gets past both is rethrown wrapped in
        // RcsGenericException. The initial null is returned only if the remote side itself returns
        // null.
        Chatbot result = null;
        if (mApi != null) {
            try {
                result = mApi.getChatbot(chatbotId);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
        return result;
    }

    /**
     * Set the flag of chatbot contact if favorited.
     *
     * @param favorite true when favorite chatbot, false otherwise.
     */
    public void setFavorite(String chatbotId, boolean favorite)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        // On success nothing is returned, so a caller learns about failure only through the thrown
        // exceptions.
        if (mApi != null) {
            try {
                mApi.setFavorite(chatbotId, favorite);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }

    }

    /**
     * Removes the chatbot contact from the favorite list.
     */
    public int removeChatbotFromFavorite(String chatbotId)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        // The starting value 0 is never returned on failure, because every failure path throws.
        // The caller sees whatever int the remote side returns.
        int ret = 0;
        if (mApi != null) {
            try {
                ret = mApi.removeChatbotFromFavorite(chatbotId);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }

        return ret;
    }

    /**
     * Save the chatbot object.
     */
    public void saveChatbot(Chatbot chatbot)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        if (mApi != null) {
            try {
                // The Chatbot object is sent across the binder, so the remote side works on its
                // own copy, not on the caller's object.
                mApi.saveChatbot(chatbot);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
    }

    /**
     * request the chatbot of chatbotId.
     */
    public void requestChatbot(String chatbotId, IChatbotListener listener)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        if (mApi != null) {
            try {
                // Returns as soon as the request is handed over. The chatbot or a failure reason
                // comes later through the listener's callbacks.
                mApi.requestChatbot(chatbotId, listener);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
    }

    /**
     * request the chatbot list about chatbot service.
     */
    public void requestChatbotDirectory(String argument,
                                        int index,
                                        int offset,
                                        IChatbotListener listener)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        if (mApi != null) {
            try {
                // This public method is named for the directory, but it calls the remote
                // requestChatbotList method. The paging values index and offset are forwarded
                // unchanged.
                mApi.requestChatbotList(argument, index, offset, listener);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }

    }

    /**
     * Hide the menu of chatbot.
     *
     * @param chatbotId the chatbot id.
     */
    public int hideChatbotMenu(String chatbotId)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        int ret = 0;
        if (mApi != null) {
            try {
                // The int result comes straight from the remote call, and the 0 default is never
                // returned on failure.
                ret = mApi.hideChatbotMenu(chatbotId);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }

        return ret;
    }

    /**
     * Gets the chatbot contact of chatbot phone number.
     *
     * @param chatbotPhoneNumber the chatbot phone number
     * @return Chatbot
     */
    public Chatbot getChatbotFromNumber(String chatbotPhoneNumber)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        Chatbot result = null;
        if (mApi != null) {
            try {
                // The phone number is passed as given, with no formatting or validation on this
                // side.
                result = mApi.getChatbotFromNumber(chatbotPhoneNumber);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
        return result;
    }

    public void reportSpam(ContactId contactId, List<String> listReason, String detail)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        if (mApi != null) {
            try {
                // The reason list and detail text are forwarded as is. A null or empty list is not
                // checked here.
                mApi.reportSpam(contactId, listReason, detail);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
    }

    /**
     * Asks the remote service to query the chatbot's capabilities again. This method returns
     * nothing, so any result must be read later, for example with getChatbotCapabilities.
     */
    public void forceRequestChatbotCapabilities(ContactId chatbotId)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        if (mApi != null) {
            try {
                mApi.forceRequestChatbotCapabilities(chatbotId);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
    }

    public Capabilities getChatbotCapabilities(ContactId chatbotId)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        // Returns whatever the remote side has for this contact, which may be null.
        Capabilities capabilities = null;
        if (mApi != null) {
            try {
                capabilities = mApi.getChatbotCapabilities(chatbotId);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }
        return capabilities;
    }

    /**
     * Gets the list of chatbot.
     *
     * @param criteria the argument about chatbot search, filter etc.
     * @return List<Chatbot> the list of chatbot contact.
     */
    public List<Chatbot> getChatbotList(String criteria)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        // The list may be null if the remote side returns null. Callers should check it before
        // iterating.
        List<Chatbot> chatbotList = null;
        if (mApi != null) {
            try {
                chatbotList = mApi.getChatbotList(criteria);
            } catch (Exception e) {
                RcsIllegalArgumentException.assertException(e);
                RcsServiceNotRegisteredException.assertException(e);
                throw new RcsGenericException(e);
            }
        } else {
            throw new RcsServiceNotAvailableException();
        }

        return chatbotList;
    }
}
