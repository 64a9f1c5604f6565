package com.garvivan.rcs.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import app.core.messaging.datamodel.media.BaseImageRequest;
import app.core.messaging.datamodel.media.ImageRequestDescriptor;

import java.io.InputStream;

public class DrawableImageRequest<D extends ImageRequestDescriptor> extends BaseImageRequest<D> {

    public int mDrawableRes;

    public DrawableImageRequest(Context context, D descriptor, @DrawableRes int res) {
        super(context, descriptor);
        mDrawableRes = res;
    }

    @Override
    public InputStream getInputStreamForResource() {
        return null;
    }

    @Override
    public Bitmap getBitmapForResource() {
        return getBitmapFromDrawable(mContext, mDrawableRes);
    }

    @Override
    public boolean hasBitmapObject() {
        return true;
    }
}
