package com.calrorix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put, and the method they go with; toString gives
 * them as a URL-encoded query.
 */
public class RequestParams {
    public final Map<String, String> values = new LinkedHashMap<String, String>();
    public HttpMethodHelper method = HttpMethodHelper.GET;

    public HttpMethodHelper getMethod() {
        return method;
    }

    public void put(String key, String value) {
        // Null keys or values are dropped silently. A repeated key replaces its value but keeps
        // its first position.
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Form encoding: a space becomes "+", so "a b" is sent as "a+b".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is guaranteed by Java, so this branch is not reached.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
