// Stand-in for the account settings of the RCS stack app (com.garvivan.rcs), which can't be had
// here: the account number and the activation flag ("ServiceActivated" of its settings).
package com.garvivan.rcs.standin;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.contact.ContactId;

public class StackCommonConfiguration extends ICommonServiceConfiguration.Stub {

    public final RcsStack mStack;

    public StackCommonConfiguration(RcsStack stack) {
        mStack = stack;
    }

    @Override
    public ContactId getMyContactId() {
        return mStack.mAccount;
    }

    @Override
    public void setMyContactId(ContactId contact, int rcsFormat) {
        mStack.mAccount = contact;
    }

    @Override
    public boolean isEnable() {
        return Boolean.parseBoolean(mStack.getSetting("ServiceActivated"));
    }

    @Override
    public void setEnable(boolean enable) {
        mStack.setSetting("ServiceActivated", String.valueOf(enable));
    }

    @Override
    public void disableRcs() {
        setEnable(false);
        mStack.setRegistered(false);
    }
}
