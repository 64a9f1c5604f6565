/*
 * Declares the Retrofit endpoints that NetworkModule turns into calls. They cover phone
 * registration and OTP verification, device registration, SIM change, push token and last active
 * time reports, user responses, fetching and acknowledging messages for a phone number, and
 * reading the account records. Form posts send their arguments as URL-encoded body fields, the
 * message endpoints authenticate with a key header, and getMe sends its key as a query parameter.
 * Each method returns an unstarted Call, which NetworkModule enqueues with a NetworkResponse
 * callback.
 */
package io.evrilor.registration.network;

import okhttp3.ResponseBody;

import io.evrilor.registration.model.DeviceRegistrationResponse;
import io.evrilor.registration.model.MessageResponse;
import io.evrilor.registration.model.ProcessGetMeResponse;
import io.evrilor.registration.model.SendMessageStatusResponse;
import io.evrilor.registration.model.StatusResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {

    /**
     * sequenceNumber is sent as an int here but as a String in verifyPhoneNumber; both end up as
     * plain text in the form body.
     */
    @FormUrlEncoded
    @POST("/inbox/v1/register/phone")
    Call<StatusResponse> registerPhoneNumber(@Field("apiKey") String accountID, @Field("phoneNumber") String phoneNumber, @Field("sequenceNumber") int sequenceNumber);

    @FormUrlEncoded
    @POST("/inbox/v1/register/verify")
    Call<StatusResponse> verifyPhoneNumber(@Field("apiKey") String accountID,
                                           @Field("phoneNumber") String phoneNumber,
                                           @Field("publicKey") String publicKey,
                                           @Field("simPos") int simPos,
                                           @Field("imsi") String imsi,
                                           @Field("otp") String otp,
                                           @Field("sequenceNumber") String sequenceNumber);

    /**
     * This path has no leading slash, unlike the two above, so Retrofit resolves it relative to
     * the base URL's own path. Paths starting with a slash resolve from the host root instead, so
     * the two styles reach the same place only when the base URL has no path.
     */
    @FormUrlEncoded
    @POST("inbox/v1/register/lastActiveTime/")
    Call<ResponseBody> sendLastActiveTime(@Field("apiKey") String apiKey, @Field("lastActiveTime") long lastActiveTime);

    /**
     * Two separate form fields, apiKey and accountId, receive the first and third arguments.
     */
    @FormUrlEncoded
    @POST("inbox/v1/register/device")
    Call<DeviceRegistrationResponse> registerDevice(@Field("apiKey") String accountID,
                                                    @Field("publicKey") String publicKey,
                                                    @Field("accountId") String accountId,
                                                    @Field("isoCountryCode") String isoCountryCode,
                                                    @Field("modelName") String modelName,
                                                    @Field("modelNumber") String modelNumber,
                                                    @Field("tags") String tags,
                                                    @Field("sim1IMSI") String sim1IMSI,
                                                    @Field("sim2IMSI") String sim2IMSI,
                                                    @Field("pnToken") String pnToken,
                                                    @Field("googlePlayBuild") boolean googlePlayBuild,
                                                    @Field("version") String version);

    @FormUrlEncoded
    @POST("inbox/v1/register/simChange")
    Call<StatusResponse> simChange(@Field("apiKey") String accountID,
                                   @Field("simPosition") String simPosition,
                                   @Field("simState") String simState,
                                   @Field("currentImsi") String currentImsi);


    @FormUrlEncoded
    @POST("inbox/v1/register/pushToken")
    Call<ResponseBody> sendFCMToken(@Field("apiKey") String apiKey, @Field("pushToken") String pushToken);

    @FormUrlEncoded
    @POST("inbox/v1/register/userResponse")
    Call<ResponseBody> userResponse(@Field("apiKey") String apiKey, @Field("simSlot") int simSlot, @Field("userResponse") String userResponse);

    /**
     * Path values are URL-encoded into the segments, and authToken travels in the key header
     * rather than the URL.
     */
    @GET("/inbox/phone/{country_code}/{phone_number}/messages")
    Call<List<MessageResponse>> receiveDataMessages( @Path("country_code") String countryCode, @Path("phone_number") String phoneNumber, @Header("key") String authToken );



    /**
     * This call mixes path segments, form fields and a header: the message id selects the
     * resource, while dest, status and ts go in the form body.
     */
    @FormUrlEncoded
    @POST("/inbox/phone/{country_code}/{phone_number}/messages/{message_id}")
    Call<SendMessageStatusResponse> sendMessageStatus(@Path("country_code") String countryCode, @Path("phone_number") String phoneNumber,
                                                      @Path("message_id") String messageId,
                                                      @Field("dest") String dest,
                                                      @Field("status") String status,
                                                      @Field("ts") long ts,
                                                      @Header("key") String authToken );

    /**
     * This is a GET without form encoding, so apiKey is appended as a query parameter; the reply
     * is a JSON array of records.
     */
    @GET("inbox/v1/register/me")
    Call<List<ProcessGetMeResponse>> getMe(@Query("apiKey") String apiKey);
}
