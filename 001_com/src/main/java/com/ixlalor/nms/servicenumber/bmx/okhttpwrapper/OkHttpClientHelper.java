package com.ixlalor.nms.servicenumber.bmx.okhttpwrapper;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpClientHelper {

    /**
     * Each call builds a new client. Timeouts are 100 s for connect and for read, and this
     * replaces each request's body, if it has one, with a progress-reporting wrapper.
     */
    public static OkHttpClient addProgressRequestListener(ProgressRequestListener progressListener){
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(100, TimeUnit.SECONDS);
        client.readTimeout(100, TimeUnit.SECONDS);
        client.addInterceptor(new Interceptor(){
            @Override
            public Response intercept(Chain chain)throws IOException {
                Request original = chain.request();
                //用带进度回调的RequestBody替换原请求体
                Request.Builder request = original.newBuilder();
                // A request without a body, as with GET, keeps none.
                request.method(original.method(),original.body() == null ? null
                        : new ProgressRequestBody(original.body(), progressListener));
                Request build = request.build();
                return chain.proceed(build);
            }
        });
        return client.build();
    }

    /**
     * This client keeps OkHttp's default timeouts. Progress is reported as the caller reads the
     * body, not while the response arrives.
     */
    public static OkHttpClient addProgressResponseListener(ProgressResponseListener progressListener){
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        //添加拦截器
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(
                    Chain chain)
                    throws IOException {
                // 拿到进度，封装在Response中
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
            }
        });
        return client.build();
    }
}
