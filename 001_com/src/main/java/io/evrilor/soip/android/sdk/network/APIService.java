/*
 * Declares the Retrofit GET calls to the update server for force-update details, brand mask
 * details, MSS data, AI model versions and an AI model download. Each call sends the caller's key
 * in the apikey header and returns a Call that the caller executes or enqueues.
 */
package io.evrilor.soip.android.sdk.network;

import io.evrilor.soip.android.sdk.MaskDetails;
import io.evrilor.soip.android.sdk.models.AIModelResponse;
import io.evrilor.soip.android.sdk.models.AiModelVersionsResponse;
import io.evrilor.soip.android.sdk.models.ForceUpdateModel;
import io.evrilor.soip.android.sdk.models.MSSDataResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {

    @GET("update/v2")
    Call<ForceUpdateModel> getForceUpdateDetails(@Header("apikey") String key);

    @GET("brand")
    Call<List<MaskDetails>> getBrandDetails(@Query(value = "hash", encoded = true) String hash, @Header("apikey") String key);

    @GET("mss/{mssId}")
    Call<MSSDataResponse> getMSSDetails(@Path("mssId") String mssId, @Header("apikey") String key);

    @GET("aimodel/versions")
    Call<List<AiModelVersionsResponse>> getLatestAiModelVersion(@Header("apikey") String key);

    @GET("aimodel")
    Call<AIModelResponse> getAiModelUpdate(@Query(value = "version", encoded = true) String hash, @Header("apikey") String key);
}
