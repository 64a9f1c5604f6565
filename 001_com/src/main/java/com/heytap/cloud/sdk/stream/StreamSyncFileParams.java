/*
 * Carries one file's stream-sync description (module name, local and cache paths and Uris, size,
 * id, MD5, extra info, space id, priority) and its outcome codes (result, HTTP code, service code)
 * between processes as an Android Parcelable. writeToParcel and the Parcel constructor use the
 * same field order, and CREATOR rebuilds instances through that constructor. Every field is public
 * and also has a getter and setter, so both sides can fill in result codes before sending the
 * object back.
 */
package com.heytap.cloud.sdk.stream;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class StreamSyncFileParams implements Parcelable {

    /**
     * Used by Parcel and by Bundle.getParcelable or getParcelableArrayList to rebuild instances on
     * the receiving side; it hands each parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<StreamSyncFileParams> CREATOR =
            new Parcelable.Creator<StreamSyncFileParams>() {

                @Override
                public StreamSyncFileParams createFromParcel(Parcel in) {
                    return new StreamSyncFileParams(in);
                }

                @Override
                public StreamSyncFileParams[] newArray(int size) {
                    return new StreamSyncFileParams[size];
                }
            };

    public Uri mFileUri;
    public Uri mCacheUri;

    public long mSize = 0;

    public String mModuleName;
    public String mFilePath;
    public String mCachePath;

    public String mFileId;
    public String mFileMD5;
    public String mExtraInfo;
    public String mSpaceId;

    public int mPriority = -1;
    public int mResult = 0;
    /**
     * Stays 0, as does mServiceCode, when the twelve-argument constructor is used, because only
     * the fourteen-argument one sets the two codes.
     */
    public int mhttpCode;

    public int mServiceCode;

    /**
     * Same as the fourteen-argument constructor except that mhttpCode and mServiceCode keep their
     * int default of 0.
     */
    public StreamSyncFileParams(String moduleName, String filePath, String cachePath, long size, String fileId, int priority, int result, String fileMD5, String extraInfo, String spaceId, Uri fileUri, Uri cacheUri) {
        mModuleName = moduleName;
        mFilePath = filePath;
        mCachePath = cachePath;
        mSize = size;
        mFileId = fileId;
        mPriority = priority;
        mResult = result;
        mFileMD5 = fileMD5;
        mExtraInfo = extraInfo;
        mSpaceId = spaceId;
        mFileUri = fileUri;
        mCacheUri = cacheUri;
    }

    public StreamSyncFileParams(String moduleName, String filePath, String cachePath, long size, String fileId, int priority, int result, String fileMD5, String extraInfo, String spaceId, Uri fileUri, Uri cacheUri, int httpCode, int serviceCode) {
        mModuleName = moduleName;
        mFilePath = filePath;
        mCachePath = cachePath;
        mSize = size;
        mFileId = fileId;
        mPriority = priority;
        mResult = result;
        mFileMD5 = fileMD5;
        mExtraInfo = extraInfo;
        mSpaceId = spaceId;
        mFileUri = fileUri;
        mCacheUri = cacheUri;
        mhttpCode = httpCode;
        mServiceCode = serviceCode;
    }

    /**
     * Reads in exactly the order writeToParcel writes. mExtraInfo comes before mFileMD5 here, the
     * reverse of the constructors' parameter order, so swapping these reads would silently
     * exchange the two strings.
     */
    public StreamSyncFileParams(Parcel in) {
        mModuleName = in.readString();
        mFilePath = in.readString();
        mCachePath = in.readString();
        mSize = in.readLong();
        mFileId = in.readString();
        mPriority = in.readInt();
        mResult = in.readInt();
        mExtraInfo = in.readString();
        mFileMD5 = in.readString();
        mSpaceId = in.readString();
        // Uri's class loader lets readParcelable find the Uri subclass named in the parcel; a null
        // Uri written by writeParcelable reads back as null.
        mFileUri = in.readParcelable(Uri.class.getClassLoader());
        mCacheUri = in.readParcelable(Uri.class.getClassLoader());
        mhttpCode = in.readInt();
        mServiceCode = in.readInt();
    }

    @Override
    public String toString() {
        // The log form leaves out mSpaceId and both Uris, so those need separate logging when
        // tracing a transfer.
        return new StringBuilder().append("moduleName:").append(mModuleName).append(" mFilePath:").append(mFilePath).append(" mCachePath:").append(mCachePath).append(" mSize:").append(mSize).append(" mFileId:").append(mFileId).append(" mPriority:").append(mPriority).append(" mResult:").append(mResult).append(" mFileMD5:").append(mFileMD5).append(" mExtraInfo:").append(mExtraInfo).append(" mhttpCode:").append(mhttpCode).append(" mServiceCode:").append(mServiceCode).toString();
    }

    public String getCachePath() {
        return mCachePath;
    }

    public Uri getCacheUri() {
        return mCacheUri;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getFileMD5() {
        return mFileMD5;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public Uri getFileUri() {
        return mFileUri;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getResult() {
        return mResult;
    }

    public int getServiceCode() {
        return mServiceCode;
    }

    public long getSize() {
        return mSize;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public int gethttpCode() {
        return mhttpCode;
    }

    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    public void setCacheUri(Uri cacheUri) {
        mCacheUri = cacheUri;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public void setFileMD5(String fileMD5) {
        mFileMD5 = fileMD5;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setFileUri(Uri fileUri) {
        mFileUri = fileUri;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public void setServiceCode(int serviceCode) {
        mServiceCode = serviceCode;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setSpaceId(String spaceId) {
        mSpaceId = spaceId;
    }

    public void sethttpCode(int httpCode) {
        mhttpCode = httpCode;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mModuleName);
        dest.writeString(mFilePath);
        dest.writeString(mCachePath);
        dest.writeLong(mSize);
        dest.writeString(mFileId);
        dest.writeInt(mPriority);
        dest.writeInt(mResult);
        dest.writeString(mExtraInfo);
        dest.writeString(mFileMD5);
        dest.writeString(mSpaceId);
        // writeParcelable records the Uri's class name before its contents, which is why the
        // reader must supply a class loader; flags are passed through unchanged.
        dest.writeParcelable(mFileUri, flags);
        dest.writeParcelable(mCacheUri, flags);
        dest.writeInt(mhttpCode);
        dest.writeInt(mServiceCode);
    }
}
