// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// its short-named error log.
package tmsdkobf;

public final class nv {
    private nv() {
    }

    public static void c(String tag, String msg, Throwable t) {
        TmsLog.error(tag, msg, t);
    }
}
