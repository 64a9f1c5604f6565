package com.ixlalor.nms.servicenumber.utils;

import app.common.data.account.Account;
import app.common.data.account.manager.AccountManager;

public class AccountUtil {
    public static boolean hasOnlineAccount() {
        for (Account account : AccountManager.getInstance().getAccounts(2)) {
            if (account.isOnline()) {
                return true;
            }
        }
        return false;
    }
}
