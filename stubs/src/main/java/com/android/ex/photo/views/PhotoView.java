// Stand-in for the photo viewer library's PhotoView (com.android.ex.photo), which isn't served:
// an ImageView that shows the bound picture centred, never enlarged past the maximum initial scale.
package com.android.ex.photo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float mMaxInitialScale = Float.MAX_VALUE;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxInitialScale(float scale) {
        mMaxInitialScale = scale;
    }

    /** Image transforms (zoom gestures): this stand-in has none. */
    public void enableImageTransforms(boolean enable) {
    }

    /** Cropping: this stand-in has none. */
    public void enableAllowCrop(boolean allowCrop) {
    }

    /** Shows the picture; with a maximum initial scale of 1 or less a small one stays its size. */
    public void bindDrawable(Drawable drawable) {
        setScaleType(mMaxInitialScale <= 1f ? ScaleType.CENTER_INSIDE : ScaleType.FIT_CENTER);
        setImageDrawable(drawable);
    }
}
