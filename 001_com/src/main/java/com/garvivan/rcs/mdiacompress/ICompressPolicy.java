package com.garvivan.rcs.mdiacompress;

import android.content.Context;

/**
 * How one kind of media is compressed before sending (see CompressPolicyMap).
 */
public interface ICompressPolicy {

    void compressStrategy(Context context, String mediaPath, int mediaType,
            CompressUtils.CompressLevel compressLevel, ICompressResultListener listener);

    void cancelCompress();
}
