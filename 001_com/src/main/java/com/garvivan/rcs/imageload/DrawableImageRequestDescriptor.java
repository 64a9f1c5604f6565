package com.garvivan.rcs.imageload;

import android.content.Context;

import androidx.annotation.DrawableRes;

import app.core.messaging.datamodel.media.ImageRequestDescriptor;
import app.core.messaging.datamodel.media.MediaRequest;
import app.core.messaging.datamodel.media.SyncMediaRequest;

public class DrawableImageRequestDescriptor extends ImageRequestDescriptor {

    public int mDrawableRes;

    public DrawableImageRequestDescriptor(@DrawableRes int res) {
        mDrawableRes = res;
    }

    @Override
    public MediaRequest<SyncMediaRequest> buildSyncMediaRequest(Context context) {
        return new DrawableImageRequest<DrawableImageRequestDescriptor>(context, this, mDrawableRes);
    }
}
