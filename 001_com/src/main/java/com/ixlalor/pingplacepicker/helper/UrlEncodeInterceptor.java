/*
 * An OkHttp interceptor that rewrites each outgoing request URL. It encodes the URL with
 * UrlSigner, signs that encoded text with a key read from string resources, and appends the
 * signature as a query parameter. It then sends the rebuilt request down the chain. A Context must
 * be supplied through the constructor or setContext before the first request.
 */
package com.ixlalor.pingplacepicker.helper;

import android.content.Context;

import com.ixlalor.pingplacepicker.R;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

public final class UrlEncodeInterceptor implements Interceptor {
    public Context context;

    public UrlEncodeInterceptor() {
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast throws ClassCastException if the chain is not OkHttp's own implementation.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        HttpUrl url = request.url();
        String encodeUrlWithUtf8 = UrlSigner.INSTANCE.encodeUrlWithUtf8(url);
        UrlSigner urlSigner = UrlSigner.INSTANCE;
        Context context = this.context;
        // The Context is needed to read the signing key, so a missing one stops the request here,
        // before it proceeds.
        if (context == null) {
            throw new NullPointerException();
        }
        String signingKey = context.getString(R.string.signing_secret_key);
        // Append the signature computed over the encoded URL
        String signedUrl = encodeUrlWithUtf8 + "&signature=" + urlSigner.generateMapsUrlWithSignature(signingKey, encodeUrlWithUtf8);
        Request.Builder builder = request.newBuilder();
        builder.url(signedUrl);
        return realChain.proceed(builder.build());
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public UrlEncodeInterceptor(Context context) {
        this.context = context;
    }
}
