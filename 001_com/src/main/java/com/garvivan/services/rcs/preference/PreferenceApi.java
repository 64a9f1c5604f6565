/*
 * Holds one process-wide wrapper around the RCS contact service's common configuration and
 * forwards account and enable-state calls to it. The wrapper stays null until init succeeds and is
 * cleared by destory. Every forwarding method checks it, so before init or after destory the
 * setters do nothing, getAccount returns null and isEnable returns false.
 */
package com.garvivan.services.rcs.preference;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.utils.LogHelper;

public final class PreferenceApi {

    public volatile static PreferenceApi mInstance;

    /**
     * RCS service configuration API
     */
    public CommonServiceConfiguration mCommonConfig;

    /**
     * Double-checked locking: mInstance being volatile makes the constructed object visible to
     * threads that skip the synchronized block.
     */
    public static PreferenceApi getInstance() {
        if (null == mInstance) {
            synchronized (PreferenceApi.class) {
                if (null == mInstance) {
                    mInstance = new PreferenceApi();
                }
            }
        }
        return mInstance;
    }

    public void destory() {
        mCommonConfig = null;
    }

    public void disableRcs() throws RcsGenericException {
        if (mCommonConfig != null) {
            mCommonConfig.disableRcs();
        }
    }

    public ContactId getAccount() throws RcsGenericException {
        if (mCommonConfig != null) {
            return mCommonConfig.getMyContactId();
        }
        return null;
    }

    /**
     * If fetching the configuration throws, the error is logged and mCommonConfig keeps whatever
     * value it had before.
     */
    public void init() {
        try {
            mCommonConfig = new CommonServiceConfiguration(RcsServiceApi.getInstance()
                    .getContactService().getCommonConfiguration());

        } catch (RcsPersistentStorageException | RcsGenericException
                | RcsServiceNotAvailableException e) {
            LogHelper.e("init exception: " + e);
        }
    }

    public boolean isEnable() throws RcsGenericException {
        if (mCommonConfig != null) {
            return mCommonConfig.isEnable();
        }
        return false;
    }

    public void setEnable(boolean enableRcs) throws RcsGenericException {
        if (mCommonConfig != null) {
            mCommonConfig.setEnable(enableRcs);
        }
    }

    public void setMyContactId(ContactId contact, int rcsFormat) throws RcsGenericException {
        if (mCommonConfig != null) {
            mCommonConfig.setMyContactId(contact, rcsFormat);
        }
    }

}
