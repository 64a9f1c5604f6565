package com.garvivan.rcs.data;

/**
 * A PDF file of the media store that the user may pick to send: its path, name and size.
 */
public class PdfData {

    /**
     * Public fields with setters as well. A new item has a null path and name and a size of 0.
     */
    public String mFilePath;
    public String mFileName;
    public long mFileSize;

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

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }
}
