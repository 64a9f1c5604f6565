// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// the result of an update check, the data files that have newer versions.
package pelmelix.common.module.update;

import java.util.ArrayList;
import java.util.List;

public class CheckResult {
    public final List<String> mUpdateInfoList = new ArrayList<>();
}
