/*
 * Holds a file delivered as base64 text together with its name and path, and hands the content
 * back either as bytes or as a stream.
 */
package io.evrilor.soip.android.sdk.models;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AIModelResponse {

    @SerializedName("fileData")
    public String fileData;

    public String fileName;
    public String filePath;

    /**
     * Decodes and then re-encodes fileData, so the result is base64 text as bytes, with the line
     * breaks Base64.DEFAULT adds, and not the raw file bytes. Any failure, including null
     * fileData, yields an empty array.
     */
    public byte[] getByteData(){
        try{
            byte[] fileDataBytes = Base64.decode(fileData, Base64.DEFAULT);
            return Base64.encode(fileDataBytes,Base64.DEFAULT);
        }catch (Exception e){
            return new byte[0];
        }
    }

    /**
     * Returns the raw decoded bytes. Unlike getByteData, a malformed or null value throws to the
     * caller instead of giving an empty array.
     */
    public byte[] getByteStream(){
           return Base64.decode(fileData, Base64.DEFAULT);
    }

    public String getFileData() {
        return fileData;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public InputStream getInputStream(){
        // Null or empty fileData gives null rather than an empty stream, so callers must check for
        // null before reading.
        if (!TextUtils.isEmpty(fileData)){
            byte[] fileDataBytes = Base64.decode(fileData, Base64.DEFAULT);
            return new ByteArrayInputStream(fileDataBytes);
        }
        return null;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
