/*
 * Performs blocking HTTP work through OkHttp: plain JSON or GET requests, multipart file uploads,
 * and file downloads with progress reporting. For uploads and downloads the caller's thread
 * enqueues the call and then waits on a per-call lock. OkHttp callback threads write into a shared
 * StringBuffer either a progress percentage from 0 to 100 or a final status above 100. The waiting
 * loop passes each value it reads to a ProgressCallback. The public send wrappers mark each file
 * path as busy in a static set and register a LongPeriodOperation, which hasLongPeriodOperation
 * reports while the transfer runs. A 401 answer on the shared client triggers a token refresh and
 * one retry through ResponseCodeInterceptor.
 */
package com.ixlalor.nms.servicenumber.bmx;

import app.log.NmsLogger;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.bmx.okhttpwrapper.OkHttpClientHelper;
import com.ixlalor.nms.servicenumber.bmx.okhttpwrapper.ProgressRequestListener;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import im.floo.floolib.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so the shared client and both busy registries are process-wide.
 */
public class BMXHttpClientImpl {
    public final static String TAG = BMXHttpClientImpl.class.getSimpleName();
    /**
     * Counted in seconds, because the static initializer pairs it with TimeUnit.SECONDS for both
     * connect and read timeouts.
     */
    public static final int TIME_OUT = 100;
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    /**
     * Built once in the static initializer and used by sendRequest and the download path; the
     * upload path gets its client from OkHttpClientHelper instead.
     */
    public static OkHttpClient okHttpClient;

    /**
     * Sent to the ProgressCallback as the final status of a transfer. 101 and 102 are both above
     * 100, so they can never be mistaken for a progress percentage on the same callback.
     */
    public static final int TASK_FAILED = 102;
    public static final int TASK_SUCCESS = 101;

    /**
     * These thresholds apply to the width*100/height ratio in realSendUploadRequest. For example,
     * 40 means a width that is 40% of the height.
     */
    public static final int PERCENT_50 = 50;
    public static final int PERCENT_40 = 40;
    public static final int PERCENT_100 = 100;
    public static final int PERCENT_200 = 200;
    public static final int PERCENT_250 = 250;

    /**
     * Pause in milliseconds that the download callback takes before it posts its final status.
     */
    public static final int DONWLOAD_INTERVAL_MILLIS = 200;

    /**
     * Default thumbnail edge. It is also the value searched for in the width_200 and height_200
     * tokens that the upload rewrites.
     */
    public static final int PIXEL_200 = 200;

    public enum OperationType {
        UPLOAD, DOWNLOAD,
    }

    /**
     * Records which kind of transfer is running and when it started. The time comes from
     * elapsedRealtime, which is monotonic and keeps counting through deep sleep.
     */
    public static class LongPeriodOperation {
        public final OperationType mOperationType;
        public final long mStartETime;

        public LongPeriodOperation(OperationType operationType) {
            mOperationType = operationType;
            mStartETime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Guarded by its own monitor. Entries are compared by identity because equals is not
     * overridden, so each wrapper removes exactly the instance it added.
     */
    public static LinkedList<LongPeriodOperation> sLongPeriodOps = new LinkedList<>();
    /**
     * Paths that currently have an upload or download in progress. Every accessor below
     * synchronizes on this set before touching the HashSet.
     */
    public static HashSet<String> sPathSet = new HashSet<>();

    public static boolean isProcessing(String filePath) {
        synchronized (sPathSet) {

            return sPathSet.contains(filePath);
        }
    }

    /**
     * Returns false if the path was already present.
     */
    public static boolean addPath(String filePath) {
        synchronized (sPathSet) {

            return sPathSet.add(filePath);
        }
    }

    public static boolean removePath(String filePath) {
        synchronized (sPathSet) {

            return sPathSet.remove(filePath);
        }
    }

    /**
     * True while any upload or download wrapper is between its add and remove calls.
     */
    public static boolean hasLongPeriodOperation() {
        synchronized (sLongPeriodOps) {

            return !sLongPeriodOps.isEmpty();
        }
    }

    /**
     * offer on a LinkedList always appends at the tail and returns true.
     */
    public static boolean addLongPeriodOperation(LongPeriodOperation operation) {
        synchronized (sLongPeriodOps) {

            return sLongPeriodOps.offer(operation);
        }
    }

    /**
     * Returns false if the operation was not registered.
     */
    public static boolean removeLongPeriodOperation(LongPeriodOperation operation) {
        synchronized (sLongPeriodOps) {

            return sLongPeriodOps.remove(operation);
        }
    }

    static {
        // Runs once at class load. It sets 100-second connect and read timeouts on the client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        // Added as an application interceptor, which is what allows intercept to call
        // chain.proceed a second time for the retry.
        builder.addInterceptor(new ResponseCodeInterceptor());

        okHttpClient = builder.build();
    }

    /**
     * Uses addHeader rather than header, so a repeated name adds another value instead of
     * replacing the first. The map must not be null.
     */
    public static Request.Builder addHeaders(Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /**
     * {{@link ResponseCodeInterceptor}}
     * okHttpClient 返回 response 之前先获取code
     */
    public static class ResponseCodeInterceptor implements Interceptor {
        /**
         * With 25 polls spaced 200 ms apart, the interceptor waits at most about 5 seconds for a
         * new token.
         */
        public static final int RETRY_INTERVAL_MILLIS = 200; // 重试间隔
        public static final int MAX_RETRY = 25; // 最大重试次数

        /**
         * Reset to 0 at each 401 and counts the polls of the stored token.
         */
        public int mRetryNum = 0;
        public int maxRetry = MAX_RETRY;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The first attempt goes out unchanged; only a 401 leads to a retry.
            Response response = chain.proceed(request);

            if (response.code() == 401) {
                // 说明access_token失效了
                // 获取access_token
                String oldToken = BmxSpUtils.getImToken(SrvSettings.mAppConext);
                // 请求刷新
                BmxSdkMgr.getInstance().refreshToken();

                // 规定次数内, 等待新的access_token
                mRetryNum = 0;
                // Starts equal to the old token. If the stored token never changes during the
                // polls, the retry below is skipped and the original 401 response is returned.
                String newToken = oldToken;
                while (mRetryNum < maxRetry) {
                    try {
                        // Sleeping before each read gives refreshToken time to store a new token.
                        // An interruption is only logged, and polling continues.
                        Thread.sleep(RETRY_INTERVAL_MILLIS);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "e=" + e);
                    }
                    newToken = BmxSpUtils.getImToken(SrvSettings.mAppConext);
                    // TextUtils.equals treats two nulls as equal, so a token that stays null also
                    // counts as unchanged.
                    if (!TextUtils.equals(newToken, oldToken)) {
                        break;
                    }
                    mRetryNum++;
                }

                // Example: the old token is "a" and the third poll reads "b". The access-token
                // header is replaced with "b" and the request is sent once more.
                if (!TextUtils.equals(newToken, oldToken)) {
                    // 需要重新设置新的access_token
                    request = request.newBuilder()
                            .header("access-token", newToken)
                            .build();
                    // Whatever the retried call returns, including another 401, becomes the
                    // result. No further refresh is attempted.
                    response = chain.proceed(request);
                }

            }
            return response;
        }

    }

    /**
     * Runs the request synchronously on the calling thread. It returns the HTTP status, or 0 if
     * any exception occurs before a response arrives. The response text is appended to the
     * caller's StringBuilder. Every method except GET sends requestBody as a JSON body.
     */
    public static int sendRequest(String url, String requestMethod, Map<String, String> headers,
            String requestBody, StringBuilder responseBody) {
        Call call;
        int code = 0;
        try {
            Request.Builder requestBuilder = addHeaders(headers);
            Request request;
            // A null requestMethod makes the String switch throw NullPointerException. The generic
            // catch then handles it and 0 is returned.
            switch (requestMethod) {
                case GET:
                    requestBuilder.url(url).get();
                    request = requestBuilder.build();
                    break;
                default:
                    // Covers POST, PUT and any other method name, each with the JSON body.
                    RequestBody body = RequestBody
                            .create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                    requestBuilder.url(url).method(requestMethod, body);
                    request = requestBuilder.build();
                    break;

            }
            call = okHttpClient.newCall(request);

            Response response = call.execute();
            // The status is saved before the body is read, so a failure while reading the body
            // still returns the real HTTP code.
            code = response.code();
            // Decodes the body as UTF-8 whatever charset the response declares.
            String res = new String(response.body().bytes(), StandardCharsets.UTF_8);
            responseBody.append(res);
            Log.i(TAG, "sendRequest request:" + url + " body:" + requestBody + "response:"
                    + responseBody.toString());

        } catch (MalformedURLException e) {
            Log.e(TAG, "sendRequest MalformedURLException:" + url);
        } catch (IOException e) {
            Log.e(TAG,
                    "sendRequest IOException:" + url + " exception:" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "sendRequest Exception:" + url + " exception:" + e.getMessage());
        }

        return code;
    }

    /**
     * For a name ending in .temp, this cuts everything from the last '-' onward. Example:
     * /d/a.jpg-17.temp becomes /d/a.jpg. With no '-', or a '-' only at index 0, the path is
     * returned unchanged.
     */
    public static String getRealPath(String filePath) {
        String realPath = filePath;
        if (filePath.endsWith(".temp")) {
            int pos = filePath.lastIndexOf('-');
            if (pos > 0) {
                realPath = filePath.substring(0, pos);
            }
        }

        return realPath;
    }

    /**
     * Checks only that something exists at the path, not its size or whether it is a file.
     */
    public static boolean isRealFileExist(String realPath) {
        File realFile = new File(realPath);
        if (realFile.exists()) {
            Log.d(TAG, "sendDownloadRequest file exist:" + realPath);
            return true;
        }

        return false;

    }

    /**
     * A status code divided by 100 equals this digit for every 2xx code; for example, 204/100 is
     * 2.
     */
    public static final int HTTP_OK_TOP_DIGIT = 2;

    /**
     * Returned when an upload cannot be built or enqueued, and used as the starting code of a
     * download. It is unboxed when assigned to an int.
     */
    public static final Integer ERROR_HTTP_FAILED = 3;

    public static final int NUM_HUNDRED = 100;

    public static final int PIXEL_400 = 400;

    public static final int PIXEL_500 = 500;

    public static final int DEGREE_180 = 180;
    public static final int DEGREE_0 = 0;

    /**
     * Tries three sources in order and moves to the next only while width or height is still 0.
     * First comes BitmapFactory bounds with EXIF orientation for images, then
     * MediaMetadataRetriever, then track 0 of MediaExtractor. A rotation of 90 or 270 swaps the
     * dimensions, and Size(0, 0) is returned if every source fails.
     */
    public static Size getMediaSize(String mediaPath) {
        int width = 0;
        int height = 0;
        int rotation = 0;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Reads only the header into opts; no pixel memory is allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaPath, opts);
            // BitmapFactory sets -1 when the file cannot be decoded as an image, for example a
            // video, which leaves 0x0 so the video fallbacks run.
            if (opts.outWidth == -1 || opts.outHeight == -1) {
                height = width = 0;
            } else {
                width = opts.outWidth;
                height = opts.outHeight;

                ExifInterface exifInterface = null;

                // If EXIF cannot be read, the decoded dimensions are kept and rotation stays 0.
                try {
                    exifInterface = new ExifInterface(mediaPath);
                } catch (IOException e) {
                    NmsLogger.log(Log.DEBUG, TAG,
                            "getMediaRotation from exif exception:" + e.getMessage());
                }

                if (exifInterface != null) {
                    switch (exifInterface
                            .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL)) {
                        // Only the three pure rotations are mapped. Mirrored and transverse
                        // orientations fall to default and keep rotation 0.
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        default:
                            break;
                    }
                }
                NmsLogger.log(Log.DEBUG, TAG,
                        "getMediaSize by BitmapFactory:" + mediaPath + " width:" + width + " height:"
                                + height + " rotation:" + rotation);
            }
        } catch (Exception e) {
            NmsLogger.log(Log.DEBUG, TAG,
                    "getMediaSize by BitmapFactory exception:" + e.getMessage());
        }

        String strWidth;
        String strHeight;
        String strRotation;
        if (width == 0 || height == 0) {
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(mediaPath);

                strWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                strHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                strRotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                media.release();

                Log.d(TAG, "getMediaSize:" + mediaPath
                        + " width:" + strWidth
                        + " height:" + strHeight
                        + " rotation:" + strRotation);

                // A missing key yields null, and parseInt(null) throws. Fields parsed before the
                // failure keep their values; for example, width and height are kept when only the
                // rotation is missing.
                width = Integer.parseInt(strWidth);
                height = Integer.parseInt(strHeight);
                rotation = Integer.parseInt(strRotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (width == 0 || height == 0) {
            MediaFormat mediaFormat;
            try {
                MediaExtractor mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(mediaPath);

                // Only the first track is read. A missing KEY_ROTATION throws after width and
                // height are already set, so the dimensions survive and any exception is ignored.
                mediaFormat = mediaExtractor.getTrackFormat(0);
                width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                rotation = mediaFormat.getInteger(MediaFormat.KEY_ROTATION);
                Log.d(TAG, "getMediaSize2:" + mediaPath
                        + " width:" + width
                        + " height:" + height
                        + " rotation:" + rotation);
            } catch (Exception e) {
            }
        }

        //Exchange width and height if the rotation is not 0 or 180 degree
        if (rotation != DEGREE_0 && rotation != DEGREE_180) {
            // Example: a 1920x1080 video with rotation 90 comes back as Size(1080, 1920).
            int temp = width;
            width = height;
            height = temp;
        }

        return new Size(width, height);
    }

    /**
     * Values above 100 are final results, meaning an HTTP status or 400 on network failure; values
     * from 0 to 100 are progress.
     */
    private static boolean isFinished(StringBuffer percent) {
        if (Integer.parseInt(percent.toString()) > 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a multipart POST whatever requestMethod says. Each non-File value in headers becomes
     * a form field rather than an HTTP header, and the file goes in a part named "file". The
     * method blocks until a final status arrives. It returns 0 for a 2xx, the HTTP code for any
     * other response, 400 for a network failure, and 3 if the call could not be built or enqueued.
     */
    public static int realSendUploadRequest(ProgressCallback callback, String url, Map<String, Object> headers,
            Map<String, Object> forms,
            String requestMethod, String filePath, StringBuilder responseBody, Long messid) {
        int code = ERROR_HTTP_FAILED;

        Call call;
        // fileLock and percent are shared between the OkHttp threads and the waiting caller.
        // percent always holds the decimal digits of the latest value.
        final Object fileLock = new Object();
        StringBuffer percent = new StringBuffer("0");
        try {
            OkHttpClient client = OkHttpClientHelper.addProgressRequestListener(
                    new ProgressRequestListener() {
                        @Override
                        public void onRequestProgress(long bytesWritten, long contentLength,
                                boolean isWriteDone) {
                            // Integer percentage of the bytes written so far; for example, 512 of
                            // 2048 bytes gives 25.
                            long progress = bytesWritten * NUM_HUNDRED / contentLength;

                            long percentNow = Long.parseLong(percent.toString());

                            // Only an increase, or a report of 100, is published. This spares the
                            // waiter a wakeup for every write that does not change the percentage.
                            if (progress - percentNow > 0
                                    || progress == NUM_HUNDRED) {
                                synchronized (fileLock) {
                                    percent.delete(0, percent.length());
                                    percent.append(progress);
                                    fileLock.notifyAll();
                                }
                            }
                        }
                    });

            String boundary = UUID.randomUUID().toString();
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary);
            multipartBuilder.setType(MultipartBody.FORM);
            // The size is measured before the form fields are added because the x-amz-process
            // value is rewritten from it.
            Size size = getMediaSize(filePath);
            //Adding Header into multipartBuilder
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                Object value = entry.getValue();
                if (!(value instanceof File)) {
                    String object = value.toString();
                    if (entry.getKey().equals("x-amz-process")) {
                        if (size.getWidth() > 0 && size.getHeight() > 0) {

                            // Integer ratio of width*100 to height, mapped to target dimensions.
                            // Example: 1080x1920 gives 56, so the target is 224x400. Example:
                            // 1920x1080 gives 177, so the target is 400x225. A ratio of 40 gives
                            // 200x500, and 300 gives 500x200.
                            long ratio = size.getWidth() * 100 / size.getHeight();
                            long width = PIXEL_200;
                            long height = PIXEL_200;

                            if (ratio < PERCENT_40) {
                                width = 200;
                                height = PIXEL_500;
                            } else if (ratio >= PERCENT_40 && ratio <= PERCENT_50) {
                                width = 200;
                                height = 20000 / ratio;
                            } else if (ratio > PERCENT_50 && ratio < 100) {
                                width = ratio * PIXEL_400 / PERCENT_100;
                                height = PIXEL_400;
                            } else if (ratio >= 100 && ratio < PERCENT_200) {
                                width = PIXEL_400;
                                height = 40000 / ratio;
                            } else if (ratio >= PERCENT_200 && ratio < PERCENT_250) {
                                width = ratio * PIXEL_200 / PERCENT_100;
                                height = PIXEL_200;
                            } else {
                                width = PIXEL_500;
                                height = PIXEL_200;
                            }

                            // replaceAll takes a regular expression, and these tokens contain no
                            // special characters. If the value has no width_200 or height_200
                            // token, it passes through unchanged.
                            object = object.replaceAll("width_" + PIXEL_200, "width_" + width);
                            object = object.replaceAll("height_" + PIXEL_200, "height_" + height);
                        }
                    }
                    multipartBuilder.addFormDataPart(entry.getKey(), object);
                }
            }

            //Adding file into multipartBuilder
            File file = new File(filePath);
            // The file name is URL-encoded as UTF-8, so non-ASCII characters become %XX escapes
            // and spaces become '+'.
            RequestBody body = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    file);
            multipartBuilder.addFormDataPart("file",
                    URLEncoder.encode(file.getName(), "UTF-8"), body);

            MultipartBody multipartBody = multipartBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            Request request;
            requestBuilder.url(url);
            requestBuilder.method(POST, multipartBody);
            request = requestBuilder.build();

            Log.d(TAG, "sendUploadRequest begin:" + url);
            call = client.newCall(request);
        } catch (Exception e) {
            Log.e(TAG, "sendUploadRequest exception:" + url + " excpt:" + e.toString());
            return code;
        }

        // A failure writes 400 and a response writes its status code. Both are above 100, so
        // either one ends the wait loop below.
        Callback httpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "sendUploadRequest failure:" + url + " error:" + e.toString());
                synchronized (fileLock) {
                    percent.delete(0, percent.length());
                    percent.append(400);
                    fileLock.notifyAll();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                int errCode = response.code();
                synchronized (fileLock) {
                    percent.delete(0, percent.length());
                    percent.append(errCode);
                    fileLock.notifyAll();
                }
            }
        };
        try {
            // Sends the request asynchronously on OkHttp's dispatcher, so the progress and result
            // callbacks run on other threads.
            call.enqueue(httpCallback);
        } catch (Exception e) {
            Log.e(TAG, "sendUploadRequest exception:" + url + " excpt:" + e.toString());
            return code;
        }

        //waiting the respond
        synchronized (fileLock) {
            try {
                // The value is checked under the lock before waiting, so a notify sent before wait
                // is not lost. Updates that arrive between wakeups overwrite each other, and the
                // callback sees only the latest value.
                while (true) {
                    if (!isFinished(percent)) {
                        fileLock.wait();
                    }

                    int p = Integer.parseInt(percent.toString());
                    if (p > 100) {
                        code = p;
                        // Example: 201 becomes 0 and reports TASK_SUCCESS. A 413 is returned as
                        // 413 and reports TASK_FAILED.
                        if (code / 100 == HTTP_OK_TOP_DIGIT) {
                            code = 0;
                        }
                        Log.d(TAG, "sendUploadRequest url:" + url + " result code" + percent);
                        // The callback is skipped while the SDK is not running, but the return
                        // code is unaffected.
                        if (BmxSdkMgr.getInstance().isRunning()) {
                            callback
                                    .callback(messid, code == 0 ? TASK_SUCCESS : TASK_FAILED);
                        }
                        break;
                    } else {
                        if (BmxSdkMgr.getInstance().isRunning()) {
                            callback.callback(messid, Integer.valueOf(percent.toString()));
                        }
                        Log.v(TAG, "sendUploadRequest progress:" + url + " :" + percent);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Downloads into filePath, which may be a .temp path whose real name comes from getRealPath.
     * It returns 0 without any network call when filePath already holds data. Otherwise it blocks
     * like the upload path, returning 0 for a 2xx, the HTTP code for any other response, or 400
     * for a failure.
     */
    public static int realSendDownloadRequest(ProgressCallback callback, String url,
            String requestMethod, Map<String, String> headers,
            String requestBody, String filePath, Long messid) {
        Call call;
        int code = ERROR_HTTP_FAILED;
        Log.d(TAG, "sendDownloadRequest begin:" + url);

        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            Log.d(TAG, "sendDownloadRequest temp file exist:" + filePath);
            code = 0;
            return code;
        }

        String realPath = getRealPath(filePath);
        if (isRealFileExist(realPath)
                && file.length() > 0) {
            code = 0;
            return code;
        }

        Request.Builder httpBuilder = addHeaders(headers);
        Request request;
        switch (requestMethod) {
            case GET:
                httpBuilder.url(url);
                httpBuilder.get();
                request = httpBuilder.build();
                break;
            default:
                RequestBody body = RequestBody
                        .create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                httpBuilder.url(url);
                httpBuilder.method(requestMethod, body);
                request = httpBuilder.build();
                break;
        }
        // Uses the shared client, so the 401 token-refresh retry applies to downloads.
        call = okHttpClient.newCall(request);

        final Object fileLock = new Object();
        StringBuffer percent = new StringBuffer("0");
        Callback httpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "sendDownloadRequest failure:" + url + " error:" + e.toString());

                synchronized (fileLock) {
                    percent.delete(0, percent.length());
                    percent.append(400);
                    fileLock.notifyAll();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                int errCode = response.code();
                // Only a 2xx response body is written to disk; any other code is posted straight
                // to the waiter.
                if (errCode / 100 == HTTP_OK_TOP_DIGIT) {
                    int count = 0;
                    long realFileSize = 0L;
                    String realPath = getRealPath(filePath);
                    byte[] bytes = new byte[2048];

                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        long sum = 0;
                        long presum = 0;
                        is = response.body().byteStream();

                        fos = new FileOutputStream(file);
                        // The progress percentage below is computed against this length.
                        realFileSize = response.body().contentLength();
                        while ((count = is.read(bytes)) != -1) {
                            // This check runs for each 2 KB chunk. Writing continues while
                            // filePath is already the real path, or while nothing exists at the
                            // real path yet.
                            if (realPath.equals(filePath) || !isRealFileExist(realPath)) {
                                sum += count;
                                // Example: with a 10000-byte body, the first 2048 bytes give 20.
                                long progress = sum * NUM_HUNDRED / realFileSize;
                                fos.write(bytes, 0, count);
                                long gap = progress - presum;
                                // A chunk that neither raises the percentage nor reaches 100 is
                                // written without waking the waiter.
                                if (gap <= 0 && progress != NUM_HUNDRED) {
                                    continue;
                                }
                                presum = progress;
                                synchronized (fileLock) {
                                    percent.delete(0, percent.length());
                                    percent.append(progress);
                                    fileLock.notifyAll();
                                }
                            } else {
                                // the real file already exists, drop the temp file
                                if (fos != null) {
                                    fos.close();
                                    fos = null;
                                }
                                File tempFile = new File(filePath);
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                break;
                            }
                        }
                        if (fos != null) {
                            fos.flush();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "sendDownloadRequest:" + url
                                + " exception:" + e.getMessage());
                        // A read or write error turns the result into 400 and deletes the partial
                        // file at filePath.
                        errCode = 400;
                        if (fos != null) {
                            fos.close();
                            fos = null;
                        }
                        File tempFile = new File(filePath);
                        if (tempFile.isFile() && tempFile.exists()) {
                            tempFile.delete();
                            Log.e(TAG, "sendDownloadRequest:" + filePath + " deleted");
                        }
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "sendDownloadRequest:" + url
                                    + " exception2:" + e.getMessage());
                            errCode = 400;
                        } finally {
                            // This runs on every 2xx path and posts the final code. The sleep
                            // happens while fileLock is held, so the waiter can only read the
                            // final code after it, and any progress value it has not yet read is
                            // replaced.
                            synchronized (fileLock) {
                                try {
                                    Thread.sleep(DONWLOAD_INTERVAL_MILLIS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                percent.delete(0, percent.length());
                                percent.append(errCode);
                                fileLock.notifyAll();
                            }
                        }
                    }
                } else {
                    // No file is created for a non-2xx answer; the status code becomes the result.
                    Log.e(TAG,
                            "sendDownloadRequest failure:" + url + " http code:" + errCode);
                    synchronized (fileLock) {
                        percent.delete(0, percent.length());
                        percent.append(errCode);
                        fileLock.notifyAll();
                    }
                }
            }
        };
        call.enqueue(httpCallback);

        //waiting the respond
        synchronized (fileLock) {
            try {
                // Same wait loop as the upload. Each progress value is forwarded while the SDK
                // runs, and the loop ends at the first value above 100.
                while (true) {
                    if (!isFinished(percent)) {
                        fileLock.wait();
                    }

                    int p = Integer.parseInt(percent.toString());
                    if (p > 100) {
                        code = p;
                        // A 2xx becomes 0, which the wait loop reports as TASK_SUCCESS.
                        if (code / 100 == 2) {
                            code = 0;
                        }
                        Log.d(TAG, "sendDownloadRequest url:" + url + " result code" + percent);
                        if (BmxSdkMgr.getInstance().isRunning()) {
                            callback.callback(messid, code == 0 ? TASK_SUCCESS : TASK_FAILED);
                        }
                        break;
                    } else {
                        if (BmxSdkMgr.getInstance().isRunning()) {
                            callback.callback(messid, Integer.valueOf(percent.toString()));
                        }
                        Log.v(TAG, "sendDownloadRequest progress:" + url + " :" + percent);
                    }
                }
            } catch (InterruptedException e) {
                Log.e(TAG,
                        "sendDownloadRequest:" + url + " exception3:" + e.getMessage());
            }
        }
        return code;
    }

    /**
     * Returns 0 at once if the same path is already being transferred. That is the same value a
     * successful download returns. Otherwise the path and a DOWNLOAD operation are registered, and
     * finally removes both even if realSendDownloadRequest throws.
     */
    public static int sendDownloadRequest(ProgressCallback callback, String url,
            String requestMethod, Map<String, String> headers,
            String requestBody, String filePath, Long messid) {

        if (isProcessing(filePath)) {
            return 0;
        }

        addPath(filePath);
        final LongPeriodOperation operation = new LongPeriodOperation(OperationType.DOWNLOAD);
        addLongPeriodOperation(operation);
        try {
            return realSendDownloadRequest(callback, url, requestMethod, headers, requestBody,
                    filePath, messid);
        } finally {
            removeLongPeriodOperation(operation);
            removePath(filePath);
        }
    }

    /**
     * Mirrors sendDownloadRequest. A path already in progress returns 0, and registration is
     * undone in finally however the upload ends.
     */
    public static int sendUploadRequest(ProgressCallback callback, String url,
            Map<String, Object> headers,
            Map<String, Object> forms,
            String requestMethod, String filePath, StringBuilder responseBody, Long messid) {
        if (isProcessing(filePath)) {
            return 0;
        }

        addPath(filePath);
        final LongPeriodOperation operation = new LongPeriodOperation(OperationType.UPLOAD);
        addLongPeriodOperation(operation);
        try {
            return realSendUploadRequest(callback, url, headers, forms, requestMethod, filePath,
                    responseBody, messid);
        } finally {
            removeLongPeriodOperation(operation);
            removePath(filePath);
        }
    }
}
