/*
 * Resolves a sender chat id by giving ImAccountFetcher the IM token stored in BmxSpUtils together
 * with the supplied token. A negative account id gives null, and zero or above becomes its decimal
 * string, e.g. 42 becomes "42".
 */
package com.ixlalor.nms.servicenumber.bmx;

import android.content.Context;

import com.ixlalor.nms.servicenumber.account.ImAccountFetcher;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

public class IMAccountManager {

    public static String prepareSenderChatId(Context context, String imToken) {
        String senderChatId = null;
        ImAccountFetcher.Fetcher imAccountNumByTokenFetcher = ImAccountFetcher.newFetcher(BmxSpUtils.getImToken(context), imToken);
        long senderAccountId = imAccountNumByTokenFetcher.getAccountId();
        if (senderAccountId > -1) {
            senderChatId = String.valueOf(senderAccountId);
        }
        return senderChatId;
    }
}
