package app.vcalendar;

import java.io.Serializable;

/**
 * What the SMS classifier found in one message (OTP, bill, offer): the entities the reminder and
 * offer cards show, with the message it came from. Serializable, so lists of them travel in
 * intents and fragment arguments.
 */
public class ParsedSmsInfo implements Serializable {
    /**
     * The final fields are set once by the constructor; messageId, months and title below stay
     * writable so they can be filled in after parsing.
     */
    public final String otpCode;
    public final long timestamp;
    public final String sender;
    public final String amount;
    public final String body;
    public final int simSlot;
    public final String category;
    public final String dueDate;
    public final String purpose;
    public final String discount;
    public final String validity;
    public final String cashBack;
    public final String couponCode;
    /** The structured-message JSON these fields were read from. */
    public final String rawJson;
    /** The id of the stored message, so a dismissed reminder can delete it. */
    public String messageId;
    /** Month names, set by the reminder card when it shows the billed month. */
    public String[] months;
    /** A heading for the card, when the classifier gave one; null otherwise. */
    public String title;

    /** When the message came, as the card shows it (relative to now). */
    public String getTimestampText() {
        // The text is measured from the moment of the call, so it changes over time; timestamp is
        // read as epoch milliseconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(timestamp).toString();
    }

    /**
     * Values are stored as passed, without checks; any string may be null.
     */
    public ParsedSmsInfo(String otpCode, long timestamp, String sender, String amount, String body,
            int simSlot, String category, String dueDate, String purpose, String discount,
            String validity, String cashBack, String couponCode, String rawJson) {
        this.otpCode = otpCode;
        this.timestamp = timestamp;
        this.sender = sender;
        this.amount = amount;
        this.body = body;
        this.simSlot = simSlot;
        this.category = category;
        this.dueDate = dueDate;
        this.purpose = purpose;
        this.discount = discount;
        this.validity = validity;
        this.cashBack = cashBack;
        this.couponCode = couponCode;
        this.rawJson = rawJson;
    }
}
