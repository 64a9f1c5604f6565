package com.calrorix;

import com.calrorix.android.data.SmsEntity;

/**
 * What every parsing engine offers: one message in, its parse result out.
 */
public abstract class SmsParserBase {
    public abstract SmsEntity parser(long msgId, String message, String number, long date);
}
