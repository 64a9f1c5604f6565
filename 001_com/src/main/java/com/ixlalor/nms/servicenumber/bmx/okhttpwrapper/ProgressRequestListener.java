package com.ixlalor.nms.servicenumber.bmx.okhttpwrapper;

/**
 * 上传文件时监听进度的listener相关
 */
public interface ProgressRequestListener {
    //bytesWritten：当前写入字节数； contentLength：写入字节总长度； done：是否写入完毕
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
