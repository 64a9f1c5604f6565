package com.calrorix;

import com.calrorix.android.smscard.CardBase;

/**
 * A parser that turns a message into a card; null when the message is not its kind.
 */
public interface SmsParser {
    CardBase parseMessage(String number, String body);
}
