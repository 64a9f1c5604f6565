/*
 * Receives cumulative download bytes, total length and a finished flag.
 */
package com.ixlalor.nms.servicenumber.bmx.okhttpwrapper;

/**
 * 下载文件时监听进度的listener相关
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
