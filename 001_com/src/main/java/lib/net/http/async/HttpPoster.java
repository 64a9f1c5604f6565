package lib.net.http.async;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/** Posts a body to a URL on a worker thread and hands the answer to a callback. */
public class HttpPoster {
    public static final int TIMEOUT_MILLIS = 15000;

    public void post(Context context, final String url, final HttpEntity entity, final String contentType,
            final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MILLIS);
                    conn.setReadTimeout(TIMEOUT_MILLIS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (contentType != null) {
                        conn.setRequestProperty("Content-Type", contentType);
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        if (entity != null) {
                            entity.writeTo(out);
                        }
                    }
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = read(in);
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(status, e);
                    }
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (callback == null) {
                    return;
                }
                if (status >= 200 && status < 300) {
                    callback.onSuccess(status, body);
                } else {
                    callback.onFailure(status, new IOException("HTTP " + status + ": " + body));
                }
            }
        }, "HttpPoster").start();
    }

    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
