/*
 * Reports compression progress from a separate thread by posting HANDLE_COMPRESS_PROGRESS_CHANGE
 * messages, with the value in arg2, to the given handler. Each begin call creates a new thread and
 * records its hash code. A loop keeps running only while the flag is set and its own thread's hash
 * code matches the recorded one, so a later begin or a stop ends the earlier loop at its next
 * check. Simulated progress rises by mSpeed every 300 ms, capped at 99. Video progress repeats one
 * fixed value every second, clamped to 0 through 99.
 */
package com.garvivan.rcs.mdiacompress;

import android.os.Handler;
import android.os.Message;

public class CompressProgressManager {

    public static final int INT_THREAD_HASH_CODE = -1;
    public int mSpeed = 10;
    //是否显示进度

    public volatile boolean mIsShowProgress = false;
    //当前线程hashCode
    public int mCurrentThreadHashCode = INT_THREAD_HASH_CODE;
    //进度更新线程
    public Thread mProgressThread;

    private boolean isNeedRunProgressThread() {

        // Thread does not override hashCode, so this compares identity hashes and effectively asks
        // whether the current thread is the most recently started one.
        return (Thread.currentThread().hashCode() == mCurrentThreadHashCode && mIsShowProgress);
    }

    //开启模拟进度更新
    public void beginSimulateProgress(final Handler handler, int speedMode) {
        mIsShowProgress = true;
        mSpeed = getSpeedFormMode(speedMode);
        mProgressThread = new Thread(new Runnable() {
            public int progress = 0;

            @Override
            public void run() {

                while (isNeedRunProgressThread()) {

                    // With speed 30 the values sent are 0, 30, 60, 90, then 99 repeatedly until
                    // stopped.
                    if (progress >= 99) {
                        progress = 99;
                    }

                    Message progressMsg = Message.obtain();
                    progressMsg.arg1 = CompressManager.HANDLE_COMPRESS_PROGRESS_CHANGE;
                    progressMsg.arg2 = progress;

                    handler.sendMessage(progressMsg);
                    // mSpeed is read from the shared field on every pass, so a later begin call
                    // changes the step.
                    progress += mSpeed;

                    delay300MS();
                }
            }
        });
        //传值进度操作线程
        mCurrentThreadHashCode = mProgressThread.hashCode();
        mProgressThread.start();
    }

    //开启视频压缩进度显示
    public void beginVideoCompressProgress(final Handler handler, int percent) {
        mIsShowProgress = true;

        mProgressThread = new Thread(new Runnable() {
            // The value is never advanced inside the loop, so the same clamped percent is sent
            // every second; for example, 150 is sent as 99 and -5 as 0.
            public int progress = percent;

            @Override
            public void run() {
                while (isNeedRunProgressThread()) {
                    if (progress >= 100) {

                        progress = 99;
                    }

                    if (progress < 0) {

                        progress = 0;
                    }
                    Message progressMsg = Message.obtain();
                    progressMsg.arg1 = CompressManager.HANDLE_COMPRESS_PROGRESS_CHANGE;
                    progressMsg.arg2 = progress;

                    handler.sendMessage(progressMsg);
                    delay1000MS();
                }
            }
        });

        // The hash is recorded before start, so the new thread's first loop check already matches.
        mCurrentThreadHashCode = mProgressThread.hashCode();
        mProgressThread.start();
    }

    public void delay1000MS() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void delay300MS() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void delay800MS() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is interrupted. A running loop ends after its current sleep, at the next check,
     * without sending another message.
     */
    public void stopSimulateProgress() {
        mIsShowProgress = false;
        mCurrentThreadHashCode = INT_THREAD_HASH_CODE;
    }

    public void stopVideoCompressProgress() {
        stopSimulateProgress();
    }

    /**
     * Any mode other than the three constants falls back to a step of 10.
     */
    private int getSpeedFormMode(int mode) {
        int speed = 10;
        switch (mode) {
            case MODE_SPEED_NORMAL: {
                speed = 10;
                break;
            }
            case MODE_SPEED_QUICK: {
                speed = 30;
                break;
            }
            case MODE_SPEED_SLOW: {
                speed = 5;
                break;
            }
            default: {
                speed = 10;
                break;
            }
        }
        return speed;
    }

    public static final int MODE_SPEED_NORMAL = 0;
    public static final int MODE_SPEED_QUICK = 1;
    public static final int MODE_SPEED_SLOW = 2;

}
