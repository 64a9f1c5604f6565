/*
 * Caps how much text the compose field accepts. With convertToMms the cap is maxTextLimit.
 * Otherwise it is one SMS segment's capacity, estimated from the current text, times
 * smsToMmsTextThreshold, lowered to smsToMmsLengthThreshold when that is positive and smaller, and
 * never above maxTextLimit. filter then keeps only as much of the inserted text as fits, rejecting
 * all of it when none fits.
 */
package app.conversation.card;

import app.log.Logger;

import android.telephony.SmsMessage;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import app.cache.task.MmsConfig;
import app.messaging.common.text.TextBuilder;

public class SmsLengthFilter implements InputFilter {
    public int smsToMmsTextThreshold;
    public int smsToMmsLengthThreshold;
    public int maxTextLimit;
    public boolean convertToMms;

    public SmsLengthFilter(MmsConfig config) {
        // Missing keys fall back to 10 segments, no length threshold (-1) and conversion on; a
        // negative or missing maxMessageTextSize gives 2000.
        this.smsToMmsTextThreshold = config.bundle.getInt("smsToMmsTextThreshold", 10);
        this.smsToMmsLengthThreshold = config.bundle.getInt("smsToMmsTextLengthThreshold", -1);
        int configMaxMessageTextSize = config.bundle.getInt("maxMessageTextSize", -1);
        this.maxTextLimit = configMaxMessageTextSize > -1 ? configMaxMessageTextSize : 2000;
        this.convertToMms = config.bundle.getBoolean("convertToMMS", true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int max;
        if (this.convertToMms) {
            max = this.maxTextLimit;
        } else {
            // SmsMessage.calculateLength returns message count, code units used and code units
            // remaining; used plus remaining estimates one segment's capacity from the existing
            // text only, not the insertion.
            int[] params = SmsMessage.calculateLength(dest, false);
            int segmentCount = params[0];
            int codeUnitUsedInCurrentSegment = params[1];
            int remainingCodePointsOfCurrentSegment = params[2];
            int totalCodePointCount = codeUnitUsedInCurrentSegment + remainingCodePointsOfCurrentSegment;
            int codePointPerSegment = totalCodePointCount / segmentCount;

            // For example, 50 GSM characters give one segment with 50 used and 110 remaining, so
            // 160 per segment times 10 gives 1600. A length threshold of 500 lowers this to 500,
            // and 1600 is already under the 2000 limit.
            int count = codePointPerSegment * this.smsToMmsTextThreshold;
            if (count > 0) {
                if (count > this.smsToMmsLengthThreshold && this.smsToMmsLengthThreshold > 0) {
                    count = this.smsToMmsLengthThreshold;
                }
            } else {
                // A zero product falls back to the length threshold, and a non-positive result
                // then becomes maxTextLimit.
                count = this.smsToMmsLengthThreshold;
            }
            if (count <= 0 || count > this.maxTextLimit) {
                count = this.maxTextLimit;
            }
            max = count;
            Logger.log(Log.DEBUG, "Mms-dev",
                    "filter", TextBuilder.newBuilder("max = ")
                            .append(max).append(" usedCodePointInCurrent=")
                            .append(codeUnitUsedInCurrentSegment).append(" codePointsRemainingInCurrent=")
                            .append(remainingCodePointsOfCurrentSegment).append(" codePointPerMessage=")
                            .append(codePointPerSegment).append(" mSmsToMmsTextThreshold=")
                            .append(this.smsToMmsTextThreshold)
                            .append(" mMaxTextLimit=").append(this.maxTextLimit)
                            .append(" mSmsToMmsTextLengthThreshold=")
                            .append(this.smsToMmsLengthThreshold).toString());
        }
        // Space left once the replaced range is removed. For example, max 100, 95 characters, no
        // selection and 10 inserted leave 5, so only the first 5 are kept; "" rejects the
        // insertion and null accepts it unchanged.
        int remaining = max - (dest.length() - (dend - dstart));
        if (remaining <= 0) {
            return "";
        }
        if (remaining >= end - start) {
            return null;
        }
        end = start + remaining;
        // Do not cut a surrogate pair in half
        if (Character.isHighSurrogate(source.charAt(end - 1)) && --end == start) {
            return "";
        }
        return source.subSequence(start, end);
    }
}
