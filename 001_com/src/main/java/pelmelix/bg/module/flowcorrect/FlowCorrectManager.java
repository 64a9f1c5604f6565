/*
 * Fronts a FlowCorrectImpl with state checks and integer result codes. onCreate builds and
 * registers the implementation, and init must then succeed once to set the inited flag; until then
 * the query and report methods either throw or return -2. release clears the flag and the cached
 * ProvinceCityCarries so that init can run again. The returned codes are the Code4Start values
 * written as literals, and the carrier-dependent methods check CarriesCorrectSupport first.
 */
package pelmelix.bg.module.flowcorrect;

import android.content.Context;
import android.text.TextUtils;

import pelmelix.bg.creator.BaseManagerB;

import tmsdkobf.CarriesCorrectSupport;
import tmsdkobf.ExpiryChecker;
import tmsdkobf.FeatureReporter;
import tmsdkobf.FlowCorrectImpl;
import tmsdkobf.TmsLog;

public class FlowCorrectManager
  extends BaseManagerB
{
  public static final String TAG = "FlowCorrectManager";
  public FlowCorrectImpl impl;
  public boolean inited = false;
  /**
   * Created lazily by getDataConst; volatile lets the double-checked creation publish a fully
   * built object to other threads.
   */
  public volatile ProvinceCityCarries provinceCity;
  
  public FlowCorrectManager() {}
  
  /**
   * Throws instead of returning a code when called before init or without an implementation.
   * Otherwise it gives -1 (E_NOT_SUPPORT) when carrier correction is unsupported, and the
   * implementation's status in every other case.
   */
  public int getCarriesCorrectStatus()
    throws RuntimeException
  {
    if (!this.inited) {
      throw new RuntimeException("not init!");
    }
    if (this.impl == null) {
      throw new RuntimeException("parameter error!");
    }
    if (!CarriesCorrectSupport.isSupported()) {
      return -1;
    }
    return this.impl.getCarriesCorrectStatus();
  }
  
  public ProvinceCityCarries getDataConst()
  {
    if (this.provinceCity == null) {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating an instance.
      synchronized ("FlowCorrectManager")
      {
        if (this.provinceCity == null) {
          this.provinceCity = new ProvinceCityCarries();
        }
      }
    }
    return this.provinceCity;
  }
  
  public String getImsi()
    throws RuntimeException
  {
    if (!this.inited) {
      throw new RuntimeException("not init!");
    }
    if (this.impl == null) {
      throw new RuntimeException("parameter error!");
    }
    return this.impl.getImsi();
  }
  
  @Override
  public int getSingletonType()
  {
    return 2;
  }
  
  public int getSuggestProvinceCityCarries(IProfileCallback callback)
  {
    if (!this.inited) {
      return -2;
    }
    if (this.impl == null) {
      return -1;
    }
    this.impl.getSuggestProvinceCityCarries(callback);
    return 0;
  }
  
  /**
   * The checks run in a fixed order, so the first failing one decides the code. An earlier success
   * gives -4; a missing impl, a null callback, an empty imsi or a card index other than 0 or 1
   * gives -1; expiry gives -7. Any throwable from the implementation gives -5 and leaves inited
   * false, so init may be retried.
   */
  public synchronized int init(String imsi, int cardIndex, IFlowResultCallback callback)
  {
    FeatureReporter.report(1320098);
    if (this.inited)
    {
      TmsLog.warn("FlowCorrectManager", "isInited!!!");
      return -4;
    }
    if (this.impl == null) {
      TmsLog.warn("FlowCorrectManager", "mImpl is null");
      return -1;
    }
    if (callback == null) {
      TmsLog.warn("FlowCorrectManager", "aITrafficGetResult is null");
      return -1;
    }
    if (TextUtils.isEmpty(imsi)) {
      TmsLog.warn("FlowCorrectManager", "aImsi is null or empty");
      return -1;
    }
    if ((cardIndex != 0) && (cardIndex != 1)) {
      TmsLog.warn("FlowCorrectManager", "aCardIndex !=E_CARD_1 or E_CARD_2");
      return -1;
    }
    if (ExpiryChecker.isExpired()) {
      return -7;
    }
    try
    {
      long startTime = System.currentTimeMillis();
      TmsLog.info("FlowCorrectManager", "[aImsi : " + imsi + "][aCardIndex : " + cardIndex + "] init start...");
      this.impl.init(imsi, cardIndex, callback);
      long endTime = System.currentTimeMillis();
      TmsLog.info("FlowCorrectManager", "[aImsi : " + imsi + "][aCardIndex : " + cardIndex + "] init exec time : " + (endTime - startTime) + " end...");
      this.inited = true;
      return 0;
    }
    catch (Throwable localThrowable)
    {
      TmsLog.error("FlowCorrectManager", "[aImsi : " + imsi + "][aCardIndex : " + cardIndex + "]init (Throwable)", localThrowable);
    }
    return -5;
  }
  
  public boolean isRecommendCarries()
    throws RuntimeException
  {
    if (!this.inited) {
      throw new RuntimeException("not init!");
    }
    if (this.impl == null) {
      throw new RuntimeException("parameter error!");
    }
    if (!CarriesCorrectSupport.isSupported()) {
      return false;
    }
    return this.impl.isRecommendCarries();
  }
  
  @Override
  public void onCreate(Context context)
  {
    // init depends on this step, because without onCreate impl stays null and init returns -1.
    this.impl = new FlowCorrectImpl();
    this.impl.onCreate(context);
    registerImpl(this.impl);
  }
  
  public int qureyPortAndCodeFromServer(int province, int city, int carry, int brand)
  {
    if (!this.inited) {
      return -2;
    }
    if (this.impl == null) {
      return -1;
    }
    // An unknown province, city, carrier or brand code returns -1 before the implementation is
    // asked for anything.
    if (!getDataConst().isValid(province, city, carry, brand)) {
      return -1;
    }
    this.impl.queryPortAndCode(province, city, carry, brand, true);
    return 0;
  }
  
  /**
   * Synchronized with init so a release cannot interleave with an initialisation; clearing
   * provinceCity makes the next getDataConst call build a fresh instance.
   */
  public synchronized void release()
  {
    if (this.impl != null) {
      this.impl.release();
    }
    this.provinceCity = null;
    this.inited = false;
  }
  
  public int reportPhoneNumber(String paramString, boolean paramBoolean, IVerifyPhoneCallback paramIVerifyPhoneCallback)
  {
    if (!this.inited) {
      return -2;
    }
    if (this.impl == null) {
      return -1;
    }
    // Returns -6 (E_NOT_SUPPORT_CARRIES_CORRECT) without calling the implementation when carrier
    // correction is unsupported.
    if (!CarriesCorrectSupport.isSupported()) {
      return -6;
    }
    this.impl.reportPhoneNumber(paramString, paramBoolean, paramIVerifyPhoneCallback);
    return 0;
  }
  
  public int reportTrafficSms(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    if (!this.inited) {
      return -2;
    }
    if (this.impl == null) {
      return -1;
    }
    // the implementation takes the last two arguments in swapped order
    this.impl.reportTrafficSms(paramString1, paramString2, paramString4, paramString3);
    return 0;
  }
  
  public int reportVerifyCode(String number, String code, IVerifyPhoneCallback callback)
  {
    if (!this.inited) {
      return -2;
    }
    if (this.impl == null) {
      return -1;
    }
    if (!CarriesCorrectSupport.isSupported()) {
      return -6;
    }
    this.impl.reportVerifyCode(number, code, callback);
    return 0;
  }
  
  public int startByDefaultConfig()
  {
    if (!this.inited) {
      return -2;
    }
    if (this.impl == null) {
      return -1;
    }
    // Any non-zero result from the implementation is collapsed to -3
    // (E_NOT_SET_CITY_CARRIES_NO_SUCCESS), so the caller does not see the implementation's own
    // value.
    if (this.impl.startByDefaultConfig() != 0) {
      return -3;
    }
    return 0;
  }
}
