package app.messaging.model;

import android.telephony.SmsMessage;

import app.cache.task.MmsConfig;

import com.garvivan.rcs.controller.RcsApiInitController;

/**
 * Class used to encapsulate the logic of how to decide whether to send a message as
 * an MMS or as multiple SMSes.
 */
public class SmsToMmsDecider {
    // Number of segments required to send with SMS
    public int segmentCount;
    // Number of characters left in the last segment
    public int charsLeft = Integer.MAX_VALUE;
    // True if the message should be converted to MMS
    public boolean convertToMms;

    // True if the message would need MMS but conversion to MMS is disabled in the config
    public boolean fallbackToMms;

    public SmsToMmsDecider() {}

    /**
     * Examines the message to figure out how many segments are needed to send it as multi-part
     * SMS and thereby determines whether we need to be using MMS to send it instead.
     */
    public void decide(int subId, String messageText) {
        // The result holds segment count, code units used, code units left, and unit size. False
        // allows non-GSM text to use 16-bit units.
        final int[] params = SmsMessage.calculateLength(messageText, false);

        segmentCount = params[0];
        charsLeft = params[2];

        final MmsConfig config = MmsConfig.forSubscription(subId);
        if (config.bundle.getBoolean("enableMultipartSMS", true)
                || config.bundle.getBoolean("sendMultipartSmsAsSeparateMessages",
                false)) {
            final int maxSmsSegment =
                    config.bundle.getInt("smsToMmsTextThreshold", 10);
            // A threshold of 0 or less turns this off. With 10, an 11-segment message converts.
            convertToMms = maxSmsSegment > 0 && segmentCount > maxSmsSegment;
        } else {
            // Multipart SMS is not available, so anything longer than one segment goes as MMS
            convertToMms = segmentCount > 1;
        }

        final int smsThreshold =
               config.bundle.getInt("smsToMmsTextLengthThreshold", -1);
        if (smsThreshold > 0) {
            // Short messages use half of the length threshold
            final int maxChars = params[1] + params[2] < 140 ? smsThreshold / 2 : smsThreshold;
            if (params[1] > maxChars) {
                convertToMms = true;
            }
        }

        // When RCS is registered the decision stands. When convertToMMS is off, the need for MMS
        // moves into fallbackToMms instead.
        if (RcsApiInitController.getRcsRegisterState()) {
            fallbackToMms = false;
        } else if (!config.bundle.getBoolean("convertToMMS", true)) {
            fallbackToMms = convertToMms;
            convertToMms = false;
        } else {
            fallbackToMms = false;
        }
    }
}
