/*
 * Runs queued video compression jobs one at a time on a background HandlerThread and reports each
 * job's lifecycle to its listener. addVideoToQueue appends a bean to a list and posts it to
 * ConvertVideoThread, whose callback blocks in the native TransFile call. While that call runs, a
 * second thread polls native progress every 500 ms and forwards it to the current listener. When
 * TransFile returns, polling stops, the listener gets onSuccess or onFail, and the bean leaves the
 * list. The cancel methods drop still-queued beans from both the list and the message queue, or
 * ask the native side to cancel the running one.
 */
package com.garvivan.rcs.compress;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Suppresses lint API-level checks for calls such as Looper.getQueue and HandlerThread.quitSafely.
 */
@SuppressLint("NewApi")
public class VideoController {
    static {
        // Runs once when this class is initialized, before any job reaches the CompressJNI natives
        // through it.
        System.loadLibrary("compress");
    }
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile VideoController Instance = null;
    public interface CompressListener {
        void onStart();
        /**
         * Receives the native progress int, widened to float, about every 500 ms while a job runs.
         */
        void onProgress(float percent);
        void onSuccess();
        /**
         * Receives the negative result code that TransFile returned.
         */
        void onFail(int err);
    }
    /**
     * Holds beans that are queued or running; a bean leaves it when its job finishes or when it is
     * cancelled while still queued.
     */
    public List<VideoCompressBean> mVideoCompressBeanList = new ArrayList<VideoCompressBean>();
    public volatile VideoCompressBean mCurrentCompressBean;
    /**
     * Set when a job starts and reset to null when it ends; the progress poller and
     * cancelTransFile treat null as no job running.
     */
    public volatile VideoController.CompressListener mCurrentListener;
    public HandlerThread mConvertVideoThread;
    public Handler mConvertVideoHandler;
    public HandlerThread mGetProgressThread;
    public Handler mGetProgressHandler;

    public static VideoController getInstance() {
        if (Instance == null) {
            synchronized (VideoController.class) {
                if (Instance == null) {

                    Instance = new VideoController();
                }
            }
        }
        return Instance;
    }

    /**
     * Does nothing when no instance exists yet, so cancelling never creates the controller.
     */
    public static void cancelAll(Context context) {
        if (Instance != null) {
            getInstance().cancelAllTransFile(context);
        }
    }

    public Handler.Callback mConvertVideoCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on ConvertVideoThread, which handles one message at a time, so queued jobs are
            // compressed strictly in posting order.
            mCurrentCompressBean = (VideoCompressBean)msg.obj;
            mCurrentListener = mCurrentCompressBean.listener;
            mCurrentListener.onStart();
            // The progress thread is quit after every job, so it is recreated here for each new
            // one.
            if (mGetProgressThread == null || !mGetProgressThread.isAlive()) {
                mGetProgressThread = new HandlerThread("GetProgressThread");
                mGetProgressThread.start();
                mGetProgressHandler = new Handler(mGetProgressThread.getLooper(), mGetProgressCallback);
            }
            // Polling must start before TransFile because that call blocks this thread until
            // compression ends.
            mGetProgressHandler.sendEmptyMessage(0);
            // Bean fields map positionally to TransFile's parameters: maxOutputSize to maxBit,
            // force to maxSize and percent to alg.
            int result = Compress.TransFile(mCurrentCompressBean.input,
                    mCurrentCompressBean.output,
                    mCurrentCompressBean.maxOutputSize,
                    mCurrentCompressBean.force,
                    mCurrentCompressBean.percent);
            mGetProgressHandler.removeMessages(0);
            mGetProgressThread.quitSafely();
            mGetProgressThread = null;
            // Zero or positive counts as success; a negative code such as -3 becomes onFail(-3).
            if (result >= 0) {
                mCurrentListener.onSuccess();
            } else {
                mCurrentListener.onFail(result);
            }
            mCurrentListener = null;
            // mCurrentCompressBean still points at the finished bean until the next job replaces
            // it.
            mVideoCompressBeanList.remove(mCurrentCompressBean);
            return true;
        }
    };

    public Handler.Callback mGetProgressCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on GetProgressThread, concurrently with the blocking TransFile call.
            int percent = CompressJNI.GetProgress();
            if (mCurrentListener != null) {
                mCurrentListener.onProgress(percent);
            }
            // poll the native progress again in half a second
            mGetProgressHandler.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    };

    public void addVideoToQueue(VideoCompressBean bean) {
        // Starts a fresh worker if none was started yet or cancelTransFile quit the previous one.
        if (mConvertVideoThread == null || !mConvertVideoThread.isAlive()) {
            mConvertVideoThread = new HandlerThread("ConvertVideoThread");
            mConvertVideoThread.start();
            mConvertVideoHandler = new Handler(mConvertVideoThread.getLooper(), mConvertVideoCallback);
        }
        mVideoCompressBeanList.add(bean);
        // The bean is the message object so it can later be matched and dropped with
        // removeMessages(0, bean).
        Message msg = mConvertVideoHandler.obtainMessage(0, bean);
        mConvertVideoHandler.sendMessage(msg);
    }

    private void cancelAllTransFile(Context context) {
        try {
            if (mConvertVideoThread == null || !mConvertVideoThread.isAlive()) {
                return;
            }
            Iterator<VideoCompressBean> beanIterator = mVideoCompressBeanList.iterator();
            while (beanIterator.hasNext()) {
                VideoCompressBean bean = beanIterator.next();
                // Reference comparison: only jobs created with this exact Context instance are
                // cancelled.
                if (bean.context == context) {
                    mConvertVideoHandler.removeMessages(0, bean);
                    // Removing through the iterator keeps the loop free of
                    // ConcurrentModificationException.
                    beanIterator.remove();
                }
            }
            // The running job is no longer in the message queue, so it can only be stopped through
            // the native cancel.
            if (mCurrentCompressBean.context == context) {
                CompressJNI.CancelTransFile();
            }
        } catch (Exception e) { Logger.e("RCS_TAG", e.getMessage(), e); }
    }
    /**
     * Cancels one job: the running one through the native cancel, a still-queued one by removing
     * it from the list and the message queue.
     */
    public void cancelTransFile(VideoCompressBean bean) {
        try {
            if (mCurrentCompressBean == bean) {
                CompressJNI.CancelTransFile();
            } else if (mConvertVideoHandler.hasMessages(0, bean)) {
                mVideoCompressBeanList.remove(bean);
                mConvertVideoHandler.removeMessages(0, bean);
            }
            // Quits the worker only when nothing is queued and no job is running; the next
            // addVideoToQueue then starts a new thread.
            if (mConvertVideoThread.getLooper().getQueue().isIdle() && mCurrentListener == null) {
                mConvertVideoThread.quitSafely();
            }
        } catch (Exception e) { Logger.e("RCS_TAG", e.getMessage(), e); }
    }
}
