/*
 * Status codes for a video compression run: zero on completion, negative values for cancel, errors
 * and no need.
 */
package com.garvivan.rcs.mdiacompress;

public class VideoCompressResultCode {
    public final static int CODE_COMPLETE = 0;
    public final static int CODE_CANCEL = -2;
    public final static int CODE_ERROR_PARAM = -3;
    public final static int CODE_ERROR_FAIL = -4;
    public final static int CODE_ERROR_FORMAT = -1;

    public final static int CODE_ERROR_NO_NEED = -5;
}
