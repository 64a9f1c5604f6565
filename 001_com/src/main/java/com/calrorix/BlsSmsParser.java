package com.calrorix;

import android.content.Context;

import com.calrorix.android.core.OperatorCardbaseParser;
import com.calrorix.android.smscard.CardBase;

/**
 * The last card parser: carrier data-plan messages, read by OperatorCardbaseParser.
 */
public class BlsSmsParser implements SmsParser {
    public static BlsSmsParser instance;
    public final Context context;

    public BlsSmsParser(Context context) {
        this.context = context;
    }

    public static synchronized BlsSmsParser getInstance(Context context) {
        // The first caller's context is kept for every later call; contexts passed afterwards are
        // not used.
        if (instance == null) {
            instance = new BlsSmsParser(context);
        }
        return instance;
    }

    @Override
    public CardBase parseMessage(String number, String body) {
        return OperatorCardbaseParser.getInstance(context).parseMessage(number, body);
    }
}
