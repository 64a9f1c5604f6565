// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// its traffic-correction engine. Every query goes to the SDK maker's server, which isn't there, so
// each one is answered with the SDK's network failure code (E_SHARK_FAILED, -1).
package tmsdkobf;

import android.content.Context;

import pelmelix.bg.module.flowcorrect.IFlowResultCallback;
import pelmelix.bg.module.flowcorrect.IProfileCallback;
import pelmelix.bg.module.flowcorrect.IVerifyPhoneCallback;

public class FlowCorrectImpl {
    public static final int E_SHARK_FAILED = -1;
    public Context context;
    public String imsi;
    public int cardIndex;
    public IFlowResultCallback callback;

    public void onCreate(Context context) {
        this.context = context;
    }

    public void init(String imsi, int cardIndex, IFlowResultCallback callback) {
        this.imsi = imsi;
        this.cardIndex = cardIndex;
        this.callback = callback;
    }

    public String getImsi() {
        return imsi;
    }

    /** ConstCode E_NOT_SUPPORT: the server that verifies the carrier isn't there. */
    public int getCarriesCorrectStatus() {
        return -1;
    }

    public boolean isRecommendCarries() {
        return false;
    }

    public void getSuggestProvinceCityCarries(IProfileCallback callback) {
        callback.onSuggestCityAndCarries(imsi, E_SHARK_FAILED, -1, -1, -1);
    }

    public void queryPortAndCode(int province, int city, int carry, int brand, boolean save) {
        callback.onResult(imsi, E_SHARK_FAILED);
    }

    public void reportTrafficSms(String queryCode, String port, String sms, String time) {
        callback.onResult(imsi, E_SHARK_FAILED);
    }

    public void reportPhoneNumber(String number, boolean save, IVerifyPhoneCallback callback) {
        callback.onResult(number, E_SHARK_FAILED);
    }

    public void reportVerifyCode(String number, String code, IVerifyPhoneCallback callback) {
        callback.onResult(number, E_SHARK_FAILED);
    }

    public int startByDefaultConfig() {
        callback.onResult(imsi, E_SHARK_FAILED);
        return E_SHARK_FAILED;
    }

    public void release() {
        callback = null;
    }
}
