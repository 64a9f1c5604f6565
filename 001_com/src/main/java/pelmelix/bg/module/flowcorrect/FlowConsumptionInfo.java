/*
 * Holds one flow entry, with mUsed starting at -1 until a value is set.
 */
package pelmelix.bg.module.flowcorrect;

public class FlowConsumptionInfo
{
  public String mDescription = "";
  public String mLeft = "";
  public float mUsed = -1.0F;
}
