/*
 * Wraps a RequestBody so that each chunk written to the network sink also reports cumulative
 * upload progress to a ProgressRequestListener. writeTo routes the delegate body through a
 * forwarding sink that counts bytes, while length and media type come straight from the delegate.
 */
package com.ixlalor.nms.servicenumber.bmx.okhttpwrapper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * 上传文件时，在写入过程中回调上传进度的RequestBody
 */
public class ProgressRequestBody extends RequestBody {
    public BufferedSink mBufferedSink;
    public RequestBody mRequestBody;
    public ProgressRequestListener mProgressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        mRequestBody = requestBody;
        mProgressListener = progressListener;
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            public long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            public long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting follows the downstream write, so a write that throws is never reported.
                super.write(source, byteCount);

                // Length is fetched lazily on the first write; e.g. for 3000 bytes written as 2048
                // then 952, the listener sees (2048, 3000, false) then (3000, 3000, true).
                if (contentLength == 0) {
                    //获得contentLength的值
                    contentLength = contentLength();
                }

                bytesWritten += byteCount;
                if (null != mProgressListener) {
                    mProgressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a retry's body goes to the new request and
        // its progress counts from zero.
        //包装完成的BufferedSink
        mBufferedSink = Okio.buffer(sink(sink));

        mRequestBody.writeTo(mBufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        mBufferedSink.flush();
    }

}
