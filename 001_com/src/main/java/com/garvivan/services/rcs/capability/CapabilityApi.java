package com.garvivan.services.rcs.capability;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;

/**
 * Facade over the capability service (and the chatbot service for chatbot capabilities); every
 * call uses the services that RcsServiceApi holds at call time.
 */
public final class CapabilityApi {

    public static volatile CapabilityApi mInstance;

    /**
     * Double-checked locking: volatile makes the finished object visible to other threads, and
     * getInstance creates at most one.
     */
    public static CapabilityApi getInstance() {
        if (mInstance == null) {
            synchronized (CapabilityApi.class) {
                if (mInstance == null) {
                    mInstance = new CapabilityApi();
                }
            }
        }
        return mInstance;
    }

    public Capabilities getMyCapabilities() throws RcsServiceNotAvailableException,
            RcsGenericException {
        // Nothing is cached here; a rebind inside RcsServiceApi takes effect on the next call.
        return RcsServiceApi.getInstance().getCapabilityService().getMyCapabilities();
    }

    public Capabilities getContactCapabilities(ContactId contact)
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getCapabilityService().getContactCapabilities(contact);
    }

    public void requestContactCapabilities(ContactId contact, boolean force)
            throws RcsServiceNotAvailableException, RcsGenericException {
        RcsServiceApi.getInstance().getCapabilityService().requestContactCapabilities(contact, force);
    }

    public void addCapabilitiesListener(CapabilitiesListener listener)
            throws RcsServiceNotAvailableException, RcsGenericException {
        RcsServiceApi.getInstance().getCapabilityService().addCapabilitiesListener(listener);
    }

    public void removeCapabilitiesListener(CapabilitiesListener listener)
            throws RcsServiceNotAvailableException, RcsGenericException {
        RcsServiceApi.getInstance().getCapabilityService().removeCapabilitiesListener(listener);
    }

    public void forceRequestChatbotCapabilities(ContactId chatbotId)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException,
            RcsGenericException {
        // Chatbot capabilities go through the chatbot service, which can also fail with
        // RcsServiceNotRegisteredException.
        RcsServiceApi.getInstance().getChatbotService().forceRequestChatbotCapabilities(chatbotId);
    }
}
