/*
 * Collects the metadata of a media attachment (name, size, file path, URI and a numeric type) for
 * RCS sending. The URI constructor fills size, name, path and URI in that order. Scratch-file URIs
 * are resolved to their backing file for path and size. A database-backed item skips all URI work
 * and records only type 4 and the given name.
 */
package com.garvivan.rcs.data;

import android.net.Uri;
import android.text.TextUtils;

import app.file.FileUtil2;
import app.file.StringUtils;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.garvivan.rcs.utils.TotalUtils;

import java.io.File;

public class RcsMediaData {
	public String contentType;
	public String mediaName;
	public long mediaSize;
	public String mediaPath;
	public Uri mediaUri;
	public int mediaType;
	public double mLat;
	public double mLon;
    
	public String getContentType() {
		return contentType;
	}
	public String getMediaName() {
		return mediaName;
	}
	public String getMediaPath() {
		return mediaPath;
	}
	public long getMediaSize() {
		return mediaSize;
	}
	public int getMediaType() {
		return mediaType;
	}
	public Uri getMediaUri() {
		return mediaUri;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void setMediaName(Uri uri, String name) {
		if(!TextUtils.isEmpty(name)) {
			this.mediaName = name;
		} else {
			// An empty or null name falls back to the file name that FileUtil2 derives from the
			// URI; the one- and two-argument constructors pass "" and so always take this path.
			this.mediaName = FileUtil2.getFileName(uri);
		}
	}
	
	public void setMediaName(String name) {
		this.mediaName = name;
	}
	
	public void setMediaPath(String path) {
		this.mediaPath = path;
	}
	
	public void setMediaPath(Uri mediaUri) {
		// A non-scratch URI uses its path component directly; a scratch URI is mapped to its file.
		if(!MediaScratchFileProvider.isScratchFileUri(mediaUri)) {
    		mediaPath = mediaUri.getPath();
    	} else {
    		File f = MediaScratchFileProvider.getScratchFile(mediaUri);
    		// If the scratch file is gone, mediaPath keeps its previous value, which is null for a
    		// new object; the same rule leaves mediaSize at 0 in setMediaSize.
    		if(f.exists()) {
    			mediaPath = f.getPath();
    		}
    	}
	}
	
	public void setMediaSize(long size) {
		this.mediaSize = size;
	}
	
	public void setMediaSize(Uri uri) {
		if(!MediaScratchFileProvider.isScratchFileUri(uri)) {
    		mediaSize = TotalUtils.getMediaSizeByUri(uri);
    	} else {
    		File f = MediaScratchFileProvider.getScratchFile(uri);
    		if(f.exists()) {
    			mediaSize = TotalUtils.getMediaSizeByPath(f.getPath());
    		}
    	}
		
	}

	public void setMediaType(String type) {
		
		// Images map to 1 and vCards to 3; any other type leaves mediaType unchanged.
		if(StringUtils.isImage(type)) {
			mediaType = 1;
		} else if(StringUtils.isVCard(type)) {
			mediaType = 3;
		}
	}
	
	public void setMediaType(int type) {
		this.mediaType = type;
	}
	
	public void setMediaUri(Uri uri) {
		this.mediaUri = uri;
	}
	
	public RcsMediaData() {
	}
	
	public RcsMediaData(Uri uri) {
		this(uri, false);
	}
	
	public RcsMediaData(Uri uri, boolean isMediaUriDb) {
		this(uri, "", isMediaUriDb);
	}
	
	public RcsMediaData(Uri uri, String name, boolean isMediaUriDb) {
		
		// A database-backed item skips the URI lookups, so size, path and URI stay unset.
		if(isMediaUriDb) {
			mediaType = 4;
			mediaName = name;
		} else {
			setMediaSize(uri);
			setMediaName(uri, name);
			setMediaPath(uri);			
			setMediaUri(uri);
		}
    
	}
	
	@Override
	public String toString() {
		return "RcsMediaInfo{" +
				"contentType='" + contentType + '\'' +
				", mediaName='" + mediaName + '\'' +
				", mediaSize='" + mediaSize + '\'' +
				", mediaPath='" + mediaPath + '\'' +
				", mediaUri=" + mediaUri +
				", mediaType=" + mediaType +
				", mLat=" + mLat +
				", mLon=" + mLon +
				'}';
	}
}
