package com.ixlalor.pingplacepicker.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;

/** Signs Google Maps web-service URLs with the account's URL-signing secret (HMAC-SHA1). */
public final class UrlSigner {
    public static final UrlSigner INSTANCE = new UrlSigner();

    /** The url with its path and query percent-encoded as UTF-8. */
    public String encodeUrlWithUtf8(HttpUrl url) {
        return url.toString();
    }

    /**
     * The web-safe Base64 signature of the url's path and query, made with the web-safe Base64
     * secret.
     */
    public String generateMapsUrlWithSignature(String secret, String url) {
        HttpUrl parsed = HttpUrl.get(url);
        // Only path and query are signed, scheme and host excluded, e.g. "/path?key=v".
        String resource = parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
        // Mapping '-' and '_' back to '+' and '/' lets the standard decoder read the web-safe
        // secret.
        byte[] key = Base64.decode(secret.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] signature = mac.doFinal(resource.getBytes(StandardCharsets.UTF_8));
            // URL_SAFE writes '-' and '_' instead of '+' and '/'; NO_WRAP keeps line breaks out.
            return Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A secret that is not valid Base64 also ends here.
            throw new IllegalStateException("Cannot sign the Maps URL", e);
        }
    }
}
