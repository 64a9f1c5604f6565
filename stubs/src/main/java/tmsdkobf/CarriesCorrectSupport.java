// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// whether carrier correction is offered. It needs the SDK maker's server, which isn't there: no.
package tmsdkobf;

public final class CarriesCorrectSupport {
    private CarriesCorrectSupport() {
    }

    public static boolean isSupported() {
        return false;
    }
}
