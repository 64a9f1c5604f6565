package lib.net.http.async;

/** Answer of an HttpPoster request; called on the poster's worker thread. */
public abstract class ResponseCallback {

    /** A 2xx answer with its body. */
    public abstract void onSuccess(int statusCode, String response);

    /** Any other answer (statusCode 0 when none came) or a failed connection. */
    public abstract void onFailure(int statusCode, Throwable error);
}
