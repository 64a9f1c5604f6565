package app.nms.core.mont;

/** The device mapping of one SIM: its phone number (originator) and the mapping entry as JSON. */
public class MappingInfo {
    /**
     * Null when the SIM doesn't report its number.
     */
    public final String originator;
    public final String mappingJson;

    public MappingInfo(String originator, String mappingJson) {
        this.originator = originator;
        this.mappingJson = mappingJson;
    }
}
