/*
 * Builds a fixed '#'-joined key format string once, at class load.
 */
package number.recognition;

public class ConfigKeys {

    public static final String KEY_FORMAT;

    static {
        KEY_FORMAT = String.format("%d#%d#%d#%d", -1, 1,
                3, 4);
    }
}
