// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// the SDK's licence expiry check. No licence can be had here, so it answers expired.
package tmsdkobf;

public final class ExpiryChecker {
    private ExpiryChecker() {
    }

    public static boolean isExpired() {
        return true;
    }
}
