/*
 * Writes JSON objects to a file as one JSON array of strings, each string holding one object's
 * JSON text, which is the layout JsonReaderHelper reads back. open gets a descriptor in
 * write-append mode from the ContentResolver, wraps it in a lenient Gson JsonWriter and begins the
 * array. The append methods add entries and flush, and close ends the array and releases the
 * descriptor. State lives in instance fields shared by every method, so each open must be paired
 * with a close.
 */
package com.heytap.cloud.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import com.heytap.cloud.sdk.base.CloudLogUtils;

import java.io.FileDescriptor;
import java.io.FileWriter;

public class JsonWriterHelper {

    public static final String TAG = "JsonWriterHelper";
    public Context mContext = null;
    public Uri mUri = null;
    public ParcelFileDescriptor mPFD = null;
    public JsonWriter mJsonWriter = null;

    public JsonWriterHelper(Context context) {
        mContext = context;
    }

    /**
     * 添加jsonarray数据到文件
     */
    public boolean appendJsonArrayToFile(JsonArray jsonArray) {
        // Each element is written as a string value, so quotes inside the object text are escaped.
        // An element that is not a JsonObject fails the cast, later elements are not written, and
        // false is returned, although earlier entries may already be in the stream. A null element
        // is logged and skipped. Flush runs once, after the loop.
        if (jsonArray == null) {
            CloudLogUtils.e(TAG, "appendJsonArrayToFile jsonArray is null, uri = " + mUri);
            return false;
        }
        if (mJsonWriter == null) {
            CloudLogUtils.e(TAG, "appendJsonArrayToFile mJsonWriter is null, uri = " + mUri);
            return false;
        }
        boolean isError = false;
        int size = jsonArray.size();
        CloudLogUtils.i(TAG, "appendJsonArrayToFile, size = " + size);
        try {
            for (int i = 0; i < size; i++) {
                JsonElement jsonElement = jsonArray.get(i);
                if (jsonElement != null) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    mJsonWriter.value(jsonObject.toString());
                } else {
                    CloudLogUtils.e(TAG, "appendJsonArrayToFile jsonObject is null, i = " + i + ", uri = " + mUri);
                }
            }
            mJsonWriter.flush();
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "appendJsonArrayToFile e = " + e + ", uri = " + mUri);
            isError = true;
        }
        return !isError;
    }

    /**
     * 添加json对象到文件
     */
    public boolean appendJsonObjectToFile(JsonObject jsonObject) {
        // Flushes after the single object so its text reaches the descriptor before this returns
        // true.
        if (jsonObject == null) {
            CloudLogUtils.e(TAG, "appendJsonObjectToFile jsonArray is null, uri = " + mUri);
            return false;
        }
        if (mJsonWriter == null) {
            CloudLogUtils.e(TAG, "appendJsonObjectToFile mJsonWriter is null, uri = " + mUri);
            return false;
        }
        boolean isError = false;
        try {
            mJsonWriter.value(jsonObject.toString());
            mJsonWriter.flush();
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "appendJsonObjectToFile e = " + e + ", uri = " + mUri);
            isError = true;
        }
        return !isError;
    }

    /**
     * 关闭文件
     */
    public void close() {
        // endArray closes the array begun in open, and flush pushes that bracket out before the
        // descriptor is closed. Each step catches and logs its own failure so the later steps
        // still run.
        if (mJsonWriter != null) {
            try {
                mJsonWriter.endArray();
                mJsonWriter.flush();
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "close endArray, e = " + e + ", uri = " + mUri);
            }
        }
        if (mPFD != null) {
            try {
                mPFD.close();
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "close mPFD Exception, e = " + e + ", uri = " + mUri);
            }
        }
        if (mJsonWriter != null) {
            try {
                mJsonWriter.close();
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "close mJsonWriter Exception, e = " + e + ", uri = " + mUri);
            }
        }
        mJsonWriter = null;
        mPFD = null;
    }

    public Uri getUri() {
        return mUri;
    }


    /**
     * 打开文件
     */
    public boolean open(Uri uri) {
        // Mode "wa" opens for writing in append mode, so any existing content is kept and this
        // open's array is written after it.
        if (mContext == null) {
            CloudLogUtils.e(TAG, "open context is null !");
            return false;
        }
        if (uri == null) {
            CloudLogUtils.e(TAG, "open uri is null !");
            return false;
        }
        mUri = uri;
        try {
            mPFD = mContext.getContentResolver().openFileDescriptor(uri, "wa");
            if (mPFD != null) {
                FileDescriptor fd = mPFD.getFileDescriptor();
                FileWriter fileWriter = new FileWriter(fd);
                mJsonWriter = new JsonWriter(fileWriter);
                mJsonWriter.setLenient(true);
                mJsonWriter.beginArray();
                return true;
            } else {
                CloudLogUtils.e(TAG, "open, mPFD is null, uri = " + uri);
            }
        } catch (Exception e) {
            CloudLogUtils.e(TAG, "open, exception uri = " + uri + ", e = " + e);
        }
        // Releases a descriptor that opened before a later step failed.
        close();
        return false;
    }
}
