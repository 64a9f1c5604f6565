/*
 * Passed to FlowCorrectManager.getSuggestProvinceCityCarries to receive a suggested profile as
 * four integers.
 */
package pelmelix.bg.module.flowcorrect;

public abstract interface IProfileCallback
{
  public abstract void onSuggestCityAndCarries(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4);
}
