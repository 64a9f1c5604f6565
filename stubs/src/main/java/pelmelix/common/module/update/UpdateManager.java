// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// its update manager. The stand-in SDK judges messages from the app's own block list and keyword lists
// (com.ixlalor.mms.tms.TMS), so it has no data files of its own: a check finds nothing to update.
package pelmelix.common.module.update;

public class UpdateManager {
    public void check(long flags, ICheckListener listener, long timeoutMillis) {
        listener.onCheckFinished(new CheckResult());
    }
}
