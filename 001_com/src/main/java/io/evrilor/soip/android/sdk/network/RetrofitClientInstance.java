/*
 * Lazily builds one Retrofit client on the first getInstance call and returns that cached instance
 * afterwards. The client uses OkHttp for transport, Gson for JSON conversion and the SDK's update
 * URL as its base.
 */
package io.evrilor.soip.android.sdk.network;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import io.evrilor.soip.android.sdk.impl.DefaultSDK;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    public static Retrofit retrofit = null;
    public static final String BASE_URL = "https://sdk-updates.example/updateserver/";
    public static Retrofit getInstance(){
        if(retrofit == null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and the full request and response bodies; only the apikey
            // header is masked.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Keep the API key out of the logs
            loggingInterceptor.redactHeader("apikey");
            builder.addInterceptor(loggingInterceptor);
            builder.retryOnConnectionFailure(true);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60,TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Retrofit.Builder retBuilder = new Retrofit.Builder();
            // The base URL is read from DefaultSDK only when the client is first built, so later
            // changes never reach the cached instance. Retrofit rejects a base URL that does not
            // end in a slash.
            retBuilder.baseUrl(DefaultSDK.instance().getUPDATE_URL());
            retBuilder.client(client);
            retBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            retrofit = retBuilder.build();
        }
        return retrofit;
    }

}
