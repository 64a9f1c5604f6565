package app.nms.core;

/** An active SIM: its subscription id, IMSI and phone number (null when the SIM doesn't tell). */
public class SimSubscription {
    /**
     * All fields are set once here and never change. Any of them may be null.
     */
    private final String mSubId;
    private final String mImsi;
    private final String mNumber;

    public SimSubscription(String subId, String imsi, String number) {
        mSubId = subId;
        mImsi = imsi;
        mNumber = number;
    }

    public String getSubId() {
        return mSubId;
    }

    public String getImsi() {
        return mImsi;
    }

    public String getNumber() {
        return mNumber;
    }
}
