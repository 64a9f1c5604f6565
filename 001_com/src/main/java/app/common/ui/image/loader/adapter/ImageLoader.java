package app.common.ui.image.loader.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

/** Data-binding image adapter: loads a network message's image url into an ImageView with Glide. */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        // An empty or null url leaves the view as it is; no request is made and nothing is
        // cleared.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * Loads url rounded by radius on the corners set in cornerMask (1 top left, 2 top right,
     * 4 bottom right, 8 bottom left), framed by a border of borderWidth px in borderColor;
     * the placeholder shows until the image comes (and stays when there is no url).
     */
    public static void loadImage(ImageView view, String url, int radius, int borderWidth, int borderColor,
            int cornerMask, Drawable placeholder) {
        // Example: cornerMask 5 with radius 12 rounds top left and bottom right by 12; the other
        // two corners stay square.
        float tl = (cornerMask & 1) != 0 ? radius : 0;
        float tr = (cornerMask & 2) != 0 ? radius : 0;
        float br = (cornerMask & 4) != 0 ? radius : 0;
        float bl = (cornerMask & 8) != 0 ? radius : 0;
        GradientDrawable border = new GradientDrawable();
        // GradientDrawable takes an x and a y radius per corner, clockwise from top left.
        border.setCornerRadii(new float[] {tl, tl, tr, tr, br, br, bl, bl});
        border.setStroke(borderWidth, borderColor);
        // As a foreground, the border is drawn over the image and stays when the image or
        // placeholder changes.
        view.setForeground(border);
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(view).load(url).placeholder(placeholder)
                .transform(new GranularRoundedCorners(tl, tr, br, bl)).into(view);
    }
}
