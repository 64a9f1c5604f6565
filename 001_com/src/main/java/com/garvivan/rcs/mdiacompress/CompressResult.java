package com.garvivan.rcs.mdiacompress;

/**
 * The result of compressing one media file: its outcome, the file to send and its name and type.
 */
public class CompressResult {

    /**
     * Stays Nothing until a factory or setResultEnum gives the outcome, so a result built with new
     * reads as Nothing.
     */
    public CompressResultEnum mResultEnum = CompressResultEnum.Nothing;
    public String mFilePath;
    public String mFileName;
    /**
     * Uses the same codes as RcsMediaData's media type; CompressUtils.MEDIA_TYPE_IMAGE (1) is an
     * image.
     */
    public int mMediaType;
    /** Status code of the video compressor (VideoCompressResultCode) for a failed video. */
    public int mStatusCode;

    /**
     * Only the outcome is set; path and name stay null and media type and status code stay 0.
     */
    public static CompressResult getRcsCompressResult(CompressResultEnum resultEnum) {
        CompressResult result = new CompressResult();
        result.mResultEnum = resultEnum;
        return result;
    }

    /** A failed result for the given output path, file name and media type. */
    public static CompressResult getErrorCompressResult(String filePath, String fileName,
            int mediaType) {
        CompressResult result = getRcsCompressResult(CompressResultEnum.Error);
        result.mFilePath = filePath;
        result.mFileName = fileName;
        result.mMediaType = mediaType;
        return result;
    }

    /** A failed result that also keeps the compressor's status code. */
    public static CompressResult getErrorCompressResult(String filePath, String fileName,
            int mediaType, int statusCode) {
        // The path, name and type are set by the overload above, so both error forms fill them the
        // same way.
        CompressResult result = getErrorCompressResult(filePath, fileName, mediaType);
        result.mStatusCode = statusCode;
        return result;
    }

    public CompressResultEnum getResultEnum() {
        return mResultEnum;
    }

    public void setResultEnum(CompressResultEnum resultEnum) {
        mResultEnum = resultEnum;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    @Override
    public String toString() {
        return "CompressResult{" + mResultEnum + ", filePath=" + mFilePath + ", fileName="
                + mFileName + ", mediaType=" + mMediaType + ", statusCode=" + mStatusCode + '}';
    }
}
