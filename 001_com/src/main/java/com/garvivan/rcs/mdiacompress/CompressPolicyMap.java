/*
 * Chooses a compression policy for each media item. Images get the shared BitmapPolicy under key
 * 1, videos larger than the MMS maximum message size get the shared VideoPolicy under key 3, and
 * everything else gets a new DefaultPolicy. The index constructor builds both shared policies with
 * that resize index.
 */
package com.garvivan.rcs.mdiacompress;

import app.log.Logger;

import android.util.Log;
import android.util.SparseArray;

import app.cache.task.MmsConfig;
import app.file.StringUtils;

import com.garvivan.rcs.data.RcsMediaData;

public class CompressPolicyMap {
    public SparseArray<ICompressPolicy> map = new SparseArray<>();

    public CompressPolicyMap() {
        initMap();
    }

    private void initMap() {
        map.put(1, new BitmapPolicy());
        map.put(3, new VideoPolicy());
    }

    public ICompressPolicy getCompressStrategy(RcsMediaData data) {

        // The MMS maximum is read on every call, even for items that are not videos.
        int maxMmsSize = MmsConfig.get(-1).getMaxMessageSize();
        String contentType = data.getContentType();

        if (StringUtils.isImage(contentType)) {
            return map.get(1);
        }
        if (StringUtils.isVideo(contentType)) {
            Logger.log(Log.INFO, "RCS_TAG", "maxMmsSize =" + maxMmsSize + ",mediaSize="
                    + data.getMediaSize());
            // Only a strictly larger size picks VideoPolicy; a video exactly at the maximum gets
            // DefaultPolicy.
            if (data.getMediaSize() > maxMmsSize) {
                return map.get(3);
            } else {
                return new DefaultPolicy();
            }
        }
        // DefaultPolicy is created fresh on every call, while the image and video policies are
        // reused from the map.
        return new DefaultPolicy();
    }

    private void initMap(int resizeSetIndex) {

        BitmapPolicy bitmapPolicy = new BitmapPolicy(resizeSetIndex);
        map.put(1, bitmapPolicy);

        VideoPolicy videoPolicy = new VideoPolicy(resizeSetIndex);
        map.put(3, videoPolicy);
    }

    public CompressPolicyMap(int resizeSetIndex) {
        initMap(resizeSetIndex);
    }
}
