/*
 * Reads a file laid out as one JSON array whose entries are strings, each holding the text of one
 * JSON value, and parses them back one at a time. open gets a read-only descriptor from the
 * ContentResolver, wraps it in a lenient Gson JsonReader and steps into the array. After that,
 * hasNext and the readNext* methods walk the entries, and close releases the descriptor. The
 * descriptor, reader and URI sit in instance fields shared by every method, so one instance serves
 * one open file at a time.
 */
package com.heytap.cloud.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import com.heytap.cloud.sdk.base.CloudLogUtils;

import java.io.FileDescriptor;
import java.io.FileReader;

public class JsonReaderHelper {

    public static final String TAG = "JsonReaderHelper";
    public Context mContext = null;
    public Uri mUri = null;
    public ParcelFileDescriptor mPFD = null;
    public JsonReader mJsonReader = null;

    public JsonReaderHelper(Context context) {
        mContext = context;
    }

    /**
     * endArray runs first and throws if entries are still unread; that error is logged and ignored
     * so the descriptor is still closed. The fields are nulled so later reads return null and
     * hasNext returns false. mUri is kept, so getUri still works.
     */
    public void close() {
        if (mJsonReader != null) {
            try {
                mJsonReader.endArray();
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
        if (mJsonReader != null) {
            try {
                mJsonReader.close();
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "close mJsonWriter Exception, e = " + e + ", uri = " + mUri);
            }
        }
        mJsonReader = null;
        mPFD = null;
    }

    public Uri getUri() {
        return mUri;
    }


    public boolean hasNext() {
        if (mJsonReader != null) {
            try {
                return mJsonReader.hasNext();
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "hasNext e = " + e + ", uri = " + mUri);
                return false;
            }
        } else {
            CloudLogUtils.e(TAG, "hasNext mJsonReader is null, uri = " + mUri);
            return false;
        }
    }

    /**
     * 打开文件
     */
    public boolean open(Uri uri) {
        // A null uri or null context returns false without touching the fields. mUri is set before
        // the open attempt, so it stays set even when opening fails.
        CloudLogUtils.d(TAG, "open uri = " + uri);
        if (uri == null) {
            CloudLogUtils.e(TAG, "open uri is null!");
            return false;
        }
        if (mContext != null) {
            mUri = uri;
            try {
                mPFD = mContext.getContentResolver().openFileDescriptor(uri, "r");
                if (mPFD != null) {
                    FileDescriptor fd = mPFD.getFileDescriptor();
                    FileReader fileReader = new FileReader(fd);
                    mJsonReader = new JsonReader(fileReader);
                    mJsonReader.setLenient(true);
                    // The file must begin with a JSON array; otherwise beginArray throws and the
                    // catch path below cleans up.
                    mJsonReader.beginArray();
                    return true;
                } else {
                    CloudLogUtils.e(TAG, "open, mPFD is null, uri = " + uri);
                }
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "open, exception uri = " + uri + ", e = " + e);
                e.printStackTrace();
            }
            // Releases a descriptor that opened before a later step failed.
            close();
            return false;

        }
        return false;
    }

    /**
     * 读取下一条数据
     */
    public JsonElement readNextJsonElement() {
        // Accepts any JSON value, including arrays and primitives. Returns null at the end of the
        // array, for an empty string, or when the text does not parse.
        String jsonObjectString = readNextJsonObjectString();
        if (!TextUtils.isEmpty(jsonObjectString)) {
            try {
                JsonParser parser = new JsonParser();
                return parser.parse(jsonObjectString);
            } catch (JsonSyntaxException e) {
                CloudLogUtils.e(TAG, "JsonSyntaxException JsonParser().parse(jsonObjectString) error");
                return null;
            }
        }
        return null;
    }

    /**
     * 读取下一条数据
     */
    public JsonObject readNextJsonObject() {
        String jsonObjectString = readNextJsonObjectString();
        if (!TextUtils.isEmpty(jsonObjectString)) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(jsonObjectString);
                // A non-object element is skipped by returning null.
                return element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (JsonSyntaxException e) {
                CloudLogUtils.e(TAG, "JsonSyntaxException JsonParser().parse(jsonObjectString) error");
                return null;
            }
        }
        return null;
    }

    /**
     * 读取下一条数据的字符串
     */
    public String readNextJsonObjectString() {
        // Entries are expected to be JSON strings. For any other entry nextString throws, and
        // skipValue moves past that entry so the next call reads the one after it. If skipping
        // fails as well, the reader is closed, which ends iteration because hasNext then returns
        // false.
        if (mJsonReader != null) {
            try {
                return mJsonReader.nextString();
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "readNextJsonObjectString e = " + e + ", uri = " + mUri);
                try {
                    mJsonReader.skipValue();
                } catch (Exception skipException) {
                    CloudLogUtils.e(TAG, "readNextJsonObjectString skipValue e = " + skipException + ", uri = " + mUri);
                    close();
                }
                return null;
            }
        } else {
            CloudLogUtils.e(TAG, "readNextJsonObjectString mJsonReader is null, uri = " + mUri);
            return null;
        }
    }

    /**
     * 读取指定数量的数据
     */
    public JsonArray readNextJsonObjects(int cnt) {
        // A cnt below 1 returns null without reading anything. Entries that fail or are not
        // objects are consumed but not counted. Example with cnt 2 and entries "{a:1}", "[1]",
        // "{b:2}", "{c:3}": the first is counted, the second is dropped, the third brings the
        // count to 2 and stops the loop, and the fourth waits for the next call.
        if (cnt < 1) {
            return null;
        }
        JsonArray jsonArray = new JsonArray();
        int count = 0;
        while (hasNext()) {
            JsonObject jsonObject = readNextJsonObject();
            if (jsonObject != null) {
                count++;
                jsonArray.add(jsonObject);
            }
            if (count >= cnt) {
                break;
            }
        }
        // When nothing was collected, callers get null rather than an empty array.
        if (jsonArray.size() > 0) {
            CloudLogUtils.i(TAG, "readNextJsonObject, size = " + jsonArray.size());
            return jsonArray;
        } else {
            return null;
        }
    }
}
