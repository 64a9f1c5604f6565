// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// the listener of an update check.
package pelmelix.common.module.update;

public interface ICheckListener {
    void onCheckFinished(CheckResult result);
}
