/*
 * Avatar request whose picture comes from a drawable resource rather than a stream. It reports
 * that it has a bitmap object and builds that bitmap with the inherited getBitmapFromDrawable
 * helper, using the request's context and stored resource id. Its input stream is null. It is
 * built by DrawableImageRequestDescriptor.
 */
package com.garvivan.rcs.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import app.core.messaging.datamodel.media.AvatarRequest;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;

import java.io.InputStream;

public class DrawableImageRequest<D extends AvatarRequestDescriptor> extends AvatarRequest {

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
        return getBitmapFromDrawable(context, mDrawableRes);
    }

    @Override
    public boolean hasBitmapObject() {
        return true;
    }
}
