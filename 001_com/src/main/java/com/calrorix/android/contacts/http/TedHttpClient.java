package com.calrorix.android.contacts.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP posts of the SDK.
 */
public class TedHttpClient {
    public static final int TIMEOUT_MILLIS = 15000;

    public interface Callback {
        void onSuccess(int status, String body);

        void onFailure(String error);
    }

    /**
     * Posts the body to url and reports the answer to the callback, on the calling thread.
     */
    public static void syncPost(String url, String body, Callback callback) {
        // An empty url fails at once, without opening a connection.
        if (url == null || url.length() == 0) {
            callback.onFailure("no address");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; the
            // body is then empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            // Every answer from the server, 4xx and 5xx included, reaches onSuccess; only I/O
            // errors reach onFailure.
            callback.onSuccess(status, buf.toString("UTF-8"));
        } catch (IOException e) {
            callback.onFailure(e.toString());
        } finally {
            if (conn != null) {
                // Disconnecting in finally frees the connection even when writing or reading
                // failed.
                conn.disconnect();
            }
        }
    }
}
