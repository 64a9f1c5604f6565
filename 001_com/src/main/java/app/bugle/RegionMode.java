package app.bugle;

import app.file.FeatureFlags;

/** Which kind of message cards the conversation shows, by the region of the SIMs. */
public class RegionMode {
    /** INDIA: cards of the SoIP classifier; CHINA: cards parsed from the message body. */
    public enum Mode { INDIA, CHINA }

    public Mode currentMode() {
        // Read on every call, not cached; any region other than India gets CHINA.
        return FeatureFlags.isIndiaRegion() ? Mode.INDIA : Mode.CHINA;
    }
}
