// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// its feature-use report, written to the log.
package tmsdkobf;

public final class FeatureReporter {
    private FeatureReporter() {
    }

    public static void report(int featureId) {
        TmsLog.info("FeatureReporter", "feature used: " + featureId);
    }
}
