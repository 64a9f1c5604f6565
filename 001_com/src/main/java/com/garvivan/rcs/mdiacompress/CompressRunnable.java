package com.garvivan.rcs.mdiacompress;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvivan.rcs.data.RcsMediaData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Compresses a batch on the manager's worker thread, one item after another with the policy that
 * fits it; progress and each item's result go to the manager's handler.
 */
public class CompressRunnable implements Runnable {
    private final Context mContext;
    private final Handler mHandler;
    private final CompressUtils.CompressLevel mCompressLevel;
    private final List<RcsMediaData> mMediaList;
    private final CompressPolicyMap mPolicyMap = new CompressPolicyMap();
    /**
     * Volatile because cancelCompress reads it from another thread while run sets it per item.
     */
    private volatile ICompressPolicy mCurrentPolicy;
    private volatile boolean mIsCancel;

    public CompressRunnable(Context context, Handler handler, CompressUtils.CompressLevel compressLevel,
            List<RcsMediaData> mediaList) {
        mContext = context;
        mHandler = handler;
        mCompressLevel = compressLevel;
        // The list is copied, so changes to the caller's list after construction don't reach the
        // loop.
        mMediaList = new ArrayList<>(mediaList);
    }

    @Override
    public void run() {
        for (RcsMediaData data : mMediaList) {
            // Checked only between items; an item already being compressed is stopped through its
            // policy's cancelCompress.
            if (mIsCancel) {
                return;
            }
            ICompressPolicy policy = mPolicyMap.getCompressStrategy(data);
            mCurrentPolicy = policy;
            // The policy may report on another thread. The latch makes this thread wait for the
            // outcome, and the array carries that outcome out of the listener.
            final CompressResult[] result = new CompressResult[1];
            final CountDownLatch done = new CountDownLatch(1);
            policy.showProgress(mHandler, 0);
            policy.compressStrategy(mContext, data.getMediaPath(), data.getMediaType(), mCompressLevel,
                    new ICompressResultListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int progress) {
                            send(CompressManager.HANDLE_COMPRESS_PROGRESS_CHANGE, progress, null);
                        }

                        @Override
                        public void onSuccess(CompressResult compressResult) {
                            finish(compressResult);
                        }

                        @Override
                        public void onFail(CompressResult compressResult) {
                            finish(compressResult);
                        }

                        // Only the first outcome of an item counts.
                        private void finish(CompressResult compressResult) {
                            if (done.getCount() > 0) {
                                result[0] = compressResult;
                                done.countDown();
                            }
                        }
                    });
            try {
                // Blocks until the policy calls onSuccess or onFail. An interrupt ends the whole
                // batch without sending this item's result.
                done.await();
            } catch (InterruptedException e) {
                return;
            } finally {
                // Progress stops whether the wait ends normally or by interrupt.
                policy.stopProgress();
            }
            send(CompressManager.HANDLE_COMPRESS_ITEM_CHANGE, 0, result[0]);
        }
    }

    /**
     * arg1 is the kind of message and arg2 the progress; obj is the item's result, or null for a
     * progress message.
     */
    private void send(int kind, int progress, CompressResult compressResult) {
        Message message = Message.obtain(mHandler);
        message.arg1 = kind;
        message.arg2 = progress;
        message.obj = compressResult;
        message.sendToTarget();
    }

    /**
     * The flag stops the batch before its next item, and the current policy is asked to stop the
     * item in progress.
     */
    public void cancelCompress() {
        mIsCancel = true;
        ICompressPolicy policy = mCurrentPolicy;
        if (policy != null) {
            policy.cancelCompress();
        }
    }
}
