/*
 * Reports whether any account the app's nms manager returns for argument 2 is online, stopping at
 * the first online one.
 */
package com.ixlalor.nms.servicenumber.utils;

import app.bugle.AppContext;
import nms.engine.Account;

public class AccountUtil {
    public static boolean hasOnlineAccount() {
        for (Account account : ((AppContext) AppContext.instance).nmsManager.getAccounts(2)) {
            if (account.isOnline()) {
                return true;
            }
        }
        return false;
    }
}
