package app.mms.util;

import app.file.FeatureFlags;

/** Whether this device runs network messages (NMS). */
public final class NmsDeviceUtil {
    private NmsDeviceUtil() {
    }

    public static boolean isNmsEnabled() {
        // Decided only by the NMS feature flag, not by the SIMs present.
        return FeatureFlags.isEnabled(FeatureFlags.Capability.NMS);
    }
}
