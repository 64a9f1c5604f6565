/*
 * Receives a string and an integer result from phone-number and verify-code reporting.
 */
package pelmelix.bg.module.flowcorrect;

public abstract interface IVerifyPhoneCallback
{
  public abstract void onResult(String paramString, int paramInt);
}
