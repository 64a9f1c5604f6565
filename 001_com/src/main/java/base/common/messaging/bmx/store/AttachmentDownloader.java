package base.common.messaging.bmx.store;

import android.util.LongSparseArray;

/**
 * State of the attachment downloads that the IM SDK runs by url: per message id, 0 when done,
 * -1 when failed.
 */
public final class AttachmentDownloader {
    private static final AttachmentDownloader sInstance = new AttachmentDownloader();

    private final LongSparseArray<Integer> mResults = new LongSparseArray<>();

    public static AttachmentDownloader getInstance() {
        return sInstance;
    }

    /**
     * LongSparseArray is not thread-safe, so access is synchronized; a later result for the same
     * message id replaces the earlier one.
     */
    public synchronized void updateDownload(long msgId, int result) {
        mResults.put(msgId, result);
    }
}
