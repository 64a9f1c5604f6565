/*
 * Describes an avatar image taken from a drawable resource id; it keeps that id and, when asked
 * for a synchronous request, builds a DrawableImageRequest for the same resource.
 */
package com.garvivan.rcs.imageload;

import android.content.Context;

import androidx.annotation.DrawableRes;

import app.core.messaging.datamodel.media.AvatarRequest;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;

public class DrawableImageRequestDescriptor extends AvatarRequestDescriptor {

    public int mDrawableRes;

    public DrawableImageRequestDescriptor(@DrawableRes int res) {
        // The resource uri tells this picture's requests apart from others shown in the same view.
        super(android.net.Uri.parse("android.resource://com.ixlalor.mms/" + res), -1, -1, false);
        mDrawableRes = res;
    }

    @Override
    public AvatarRequest buildSyncMediaRequest(Context context) {
        // Passes mDrawableRes so the request decodes the same resource that the descriptor's uri
        // names.
        return new DrawableImageRequest<DrawableImageRequestDescriptor>(context, this, mDrawableRes);
    }
}
