package com.garvivan.services.rcs.preference;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;

/**
 * Account and activation settings shared by all services of the stack.
 */
public class CommonServiceConfiguration {

    /**
     * Every method below goes through this remote configuration binder.
     */
    public final ICommonServiceConfiguration mIConfig;

    public CommonServiceConfiguration(ICommonServiceConfiguration iConfig) {
        mIConfig = iConfig;
    }

    /**
     * Every method wraps any exception in RcsGenericException with the original as cause. This
     * covers remote failures, runtime errors and a null mIConfig, so callers handle only one type.
     */
    public ContactId getMyContactId() throws RcsGenericException {
        try {
            return mIConfig.getMyContactId();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void setMyContactId(ContactId contact, int rcsFormat) throws RcsGenericException {
        try {
            mIConfig.setMyContactId(contact, rcsFormat);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isEnable() throws RcsGenericException {
        try {
            return mIConfig.isEnable();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void setEnable(boolean enable) throws RcsGenericException {
        try {
            mIConfig.setEnable(enable);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void disableRcs() throws RcsGenericException {
        try {
            mIConfig.disableRcs();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }
}
