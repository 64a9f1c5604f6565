package shared.common.base.config;

/** Package names of the brand's own apps that this app deals with. */
public class PackageNameConfig {
    private static final String MARKET_PACKAGE_NAME = "com.oppo.market";

    /** The app market of the brand's devices (the HeyTap market and game centre are named apart). */
    public static String getMarketPackageName() {
        return MARKET_PACKAGE_NAME;
    }
}
