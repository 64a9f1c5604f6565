/*
 * Pairs a parent FlowConsumptionInfo with its child entries; both start non-null and empty.
 */
package pelmelix.bg.module.flowcorrect;

import java.util.ArrayList;
import java.util.List;

public class ParticularFlowInfo
{
  public FlowConsumptionInfo mFatherInfo = new FlowConsumptionInfo();
  public List<FlowConsumptionInfo> mSonInfoList = new ArrayList<>();
}
