package com.garvivan.services.rcs.contact;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;

/**
 * Facade over the stack's spam (blocked) number list, kept by the contact service.
 */
public final class SpamApi {

    /**
     * Volatile is required by the double-checked locking below; without it another thread could
     * see the reference before the SpamApi is fully built.
     */
    public static volatile SpamApi mInstance;

    /**
     * Creates the single instance lazily. The second null check under the lock stops two racing
     * threads from each creating one.
     */
    public static SpamApi getInstance() {
        if (mInstance == null) {
            synchronized (SpamApi.class) {
                if (mInstance == null) {
                    mInstance = new SpamApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * The contact service is looked up on every call, so nothing is cached here.
     */
    public boolean isSpamNumber(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getContactService().isSpamNumber(contact);
    }

    public void addSpamNumber(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getContactService().addSpamNumber(contact);
    }

    public void deleteSpamNumber(ContactId contact) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getContactService().deleteSpamNumber(contact);
    }
}
