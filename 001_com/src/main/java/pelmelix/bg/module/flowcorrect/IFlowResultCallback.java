/*
 * Receives results from the flow-correct process started through FlowCorrectManager.init, which
 * rejects a null callback; detail notifications carry ParticularFlowInfo lists.
 */
package pelmelix.bg.module.flowcorrect;

import java.util.ArrayList;

public abstract interface IFlowResultCallback
{
  public abstract void onDetailInfoNotify(String paramString, ArrayList<ParticularFlowInfo> paramArrayList);
  
  public abstract void onNeedSms(String paramString1, String paramString2, String paramString3);
  
  public abstract void onResult(String paramString, int paramInt);
  
  public abstract void onTrafficInfoNotify(String paramString, int paramInt1, int paramInt2, long paramLong);
}
