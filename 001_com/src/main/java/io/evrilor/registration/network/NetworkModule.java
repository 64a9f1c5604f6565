/*
 * Builds a shared Retrofit client and exposes a static wrapper for each APIService endpoint that
 * enqueues the call asynchronously. Each wrapper first calls getInstance, which builds the OkHttp
 * and Retrofit stack, then getAPIService, which creates the APIService proxy and caches it in a
 * static field. Results reach the caller's NetworkResponseListener through a NetworkResponse
 * callback. That callback retries verifyPhoneNumber once, and the push token and last active time
 * posts up to five times.
 */
package io.evrilor.registration.network;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import io.evrilor.registration.constants.BaseConfig;
import io.evrilor.registration.model.DeviceRegistrationResponse;
import io.evrilor.registration.model.MessageResponse;
import io.evrilor.registration.model.ProcessGetMeResponse;
import io.evrilor.registration.model.SendMessageStatusResponse;
import io.evrilor.registration.model.StatusResponse;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.registration.utils.PreferenceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {
    /**
     * getInstance creates this lazily, and every static wrapper obtains the module through it.
     */
    public static NetworkModule sInstance;
    /**
     * This field is static, so the proxy built from the first instance's Retrofit is reused by any
     * later instance.
     */
    public static APIService apiService;
    public Retrofit mRetrofit;

    public static NetworkModule getInstance() {
        if (sInstance == null) {
            synchronized (NetworkModule.class) {
                sInstance = new NetworkModule();
            }
        }
        return sInstance;
    }

    private APIService getAPIService() {
        if (apiService == null) {
            synchronized (APIService.class) {
                // Retrofit creates a dynamic proxy whose methods build Calls from the APIService
                // annotations.
                apiService = mRetrofit.create(APIService.class);
            }
        }
        return apiService;
    }

    /**
     * Sets up the HTTP stack for this instance. OkHttp retries connection failures itself and
     * waits up to 60 seconds each to connect and to read; NetworkResponse's own retries come on
     * top of this.
     */
    public NetworkModule() {

        // setup OkHttp
        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();

        // The base URL comes from BaseConfig and is fixed for the life of mRetrofit. A custom call
        // factory replaces the default so that each request carries a reference to its own OkHttp
        // Call. A Gson converter maps JSON bodies onto the model classes through their
        // SerializedName keys.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(BaseConfig.BASE_URL)
                .client(httpClient)
                .callFactory(new Call.Factory() {
                    @Override
                    public Call newCall(Request request) {
                        // tag the request with a holder that receives the call created for it
                        request =  request.newBuilder().tag(Object.class, new Object[]{null}).build();
                        // Request is immutable, so it was rebuilt above with a one-element array
                        // as its tag under the Object.class key. Once the call exists, slot 0 of
                        // that array is filled, so reading request.tag(Object.class) from the
                        // call's request yields the call that sends it.
                        Call call = httpClient.newCall(request);
                        ((Object[]) request.tag(Object.class))[0] = call;
                        return call;
                    }
                })
                // add gson adapter
                .addConverterFactory(GsonConverterFactory.create(new Gson()));

        mRetrofit = retrofitBuilder.build();

    }


    /**
     * Returns at once. Later, on Retrofit's callback executor (the main thread on Android), the
     * listener receives the result, with no retries.
     */
    public static void registerPhoneNumber(String accountID,
                                           String phoneNumber,
                                           int sequenceNumber,
                                           NetworkResponseListener<StatusResponse> listener) {

        NetworkModule.getInstance()
                .getAPIService().registerPhoneNumber(accountID, phoneNumber, sequenceNumber)
                .enqueue(new NetworkResponse(listener));
    }

    public static void verifyPhoneNumber(String accountID,
                                         String phoneNumber,
                                         String publicKey,
                                         int simPos,
                                         String imsi,
                                         String otp,
                                         String sequenceNumber,
                                         NetworkResponseListener<StatusResponse> listener) {

        // The retry total is 1, so a failed verification is sent at most twice before the listener
        // hears of it.
        NetworkModule.getInstance()
                .getAPIService().verifyPhoneNumber(accountID,
                phoneNumber,
                publicKey,
                simPos,
                imsi,
                otp,
                sequenceNumber)
                .enqueue(new NetworkResponse(listener, 1));
    }

    public static void simChange(String accountID,
                                 String simPosition,
                                 String simState,
                                 String currentImsi,
                                 NetworkResponseListener<StatusResponse> listener) {

        // String.valueOf on a String returns it unchanged, or the text null when the argument is
        // null.
        NetworkModule.getInstance()
                .getAPIService().simChange(accountID,
                String.valueOf(simPosition),
                simState,
                currentImsi)
                .enqueue(new NetworkResponse(listener));
    }

    public static void deviceRegistration(String accountID,
                                          String publicKey,
                                          String accountId,
                                          String isoCountryCode,
                                          String modelName,
                                          String modelNumber,
                                          String tags,
                                          String sim1IMSI,
                                          String sim2IMSI,
                                          String pnToken,
                                          boolean googlePlayBuild,
                                          String version,
                                          NetworkResponseListener<DeviceRegistrationResponse> listener) {
        // Arguments are passed on in order, so accountID fills the apiKey field and accountId the
        // separate accountId field; swapping them would swap which form field each value lands in.
        NetworkModule.getInstance()
                .getAPIService().registerDevice(accountID,
                publicKey,
                accountId,
                isoCountryCode,
                modelName,
                modelNumber,
                tags,
                sim1IMSI,
                sim2IMSI,
                pnToken,
                googlePlayBuild,
                version)
                .enqueue(new NetworkResponse(listener));
    }

    /**
     * With five retries, a push token post can be made six times in all before onErrorResponse or
     * onFailure is called.
     */
    public static void sendFCMToken(String apiKey, String pushToken, NetworkResponseListener<ResponseBody> listener) {
        NetworkModule.getInstance()
                .getAPIService().sendFCMToken(apiKey, pushToken)
                .enqueue(new NetworkResponse<ResponseBody>(listener, 5));
    }

    /**
     * Only success has an effect here: the sent lastActiveTime is saved through PreferenceManager,
     * so the stored value is the last one the server accepted. Errors and failures that remain
     * after five retries are ignored.
     */
    public static void sendLastActiveTime(Context context, String apiKey, final long lastActiveTime) {
        NetworkModule.getInstance()
                .getAPIService().sendLastActiveTime(apiKey , lastActiveTime)
                .enqueue(new NetworkResponse<ResponseBody>(new NetworkResponseListener<ResponseBody>() {
                    @Override
                    public void onSuccessfulResponse(ResponseBody response) {
                        PreferenceManager.getInstance(context).setLastDeviceStatusUpdateTimestamp(lastActiveTime);
                    }

                    @Override
                    public void onErrorResponse(int errorCode, ResponseBody errorResponse) {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }, 5));
    }

    public static void userResponse(Context context, int simSlot, String userResponse, NetworkResponseListener<ResponseBody> listener) {
        // The apiKey is derived from the context by EvrilorUtils rather than supplied by the
        // caller.
        String apiKey = EvrilorUtils.generateAPIKey(context);
        NetworkModule.getInstance()
                .getAPIService().userResponse(apiKey , simSlot, userResponse)
                .enqueue(new NetworkResponse<ResponseBody>(listener));
    }

    /**
     * No retries are made; the listener receives either the parsed message list or the HTTP code
     * with its error body.
     */
    public static void receiveDataMessages(String countryCode, String phone_number, String authToken, NetworkResponseListener<List<MessageResponse>> listener) {
        NetworkModule.getInstance()
                .getAPIService().receiveDataMessages(countryCode, phone_number, authToken)
                .enqueue(new NetworkResponse<List<MessageResponse>>(listener));
    }

    public static void sendMessageStatus(String countryCode, String phonenumber, String mid, String dest, String status,
                                         long ts, String auth, NetworkResponseListener<SendMessageStatusResponse> listener) {
        NetworkModule.getInstance()
                .getAPIService().sendMessageStatus(countryCode, phonenumber, mid, dest, status, ts, auth)
                .enqueue(new NetworkResponse<SendMessageStatusResponse>(listener));
    }


    public static void getMe(String token, NetworkResponseListener<List<ProcessGetMeResponse>> listener) {
        NetworkModule.getInstance()
                .getAPIService().getMe(token)
                .enqueue(new NetworkResponse<List<ProcessGetMeResponse>>(listener));
    }
}
