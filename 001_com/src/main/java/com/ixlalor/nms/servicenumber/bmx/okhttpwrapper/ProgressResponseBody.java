/*
 * Wraps a ResponseBody so that each read from its source reports cumulative download progress to a
 * ProgressResponseListener, with length and type taken from the delegate.
 */
package com.ixlalor.nms.servicenumber.bmx.okhttpwrapper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 在读取过程中回调下载进度的ResponseBody
 */

public class ProgressResponseBody extends ResponseBody {
    public final ProgressResponseListener mProgressListener;
    public final ResponseBody mResponseBody;
    public BufferedSource mBufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener progressListener) {
        mResponseBody = responseBody;
        mProgressListener = progressListener;

    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one byte
        // count.
        if (null == mBufferedSource) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            //每次已经读取的字节数
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesread返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                if (null != mProgressListener) {
                    // done is true only on the read that returns -1, so a 1000-byte body read as
                    // 600 then 400 reports (600, 1000, false) and (1000, 1000, false), then (1000,
                    // 1000, true).
                    mProgressListener.onResponseProgress(totalBytesRead, mResponseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
