/*
 * Process-wide holders: one Jackson ObjectMapper used by other classes such as
 * DefaultStructuredMessage, a file directory string, a sixteen-byte array set up in the static
 * block and the cipher name "AES".
 */
package io.evrilor.soip.android.sdk.impl;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Global {
    public static ObjectMapper mapper;
    public static String fileDir = "";
    public static final byte[] kbs;
    public static final String E_TYPE = "AES";

    static {
        mapper = new ObjectMapper();
        // Unknown JSON properties are ignored instead of failing, so extra fields in the input do
        // not abort reading.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Key bytes are stored one higher than their real value and decremented on load
        kbs = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < kbs.length; i++)
            kbs[i]--;
    }

    public static byte[] getKBytes() {
        return kbs;
    }
}
