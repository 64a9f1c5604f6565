/*
 * Starts an asynchronous Glide bitmap request for a business logo and attaches a
 * BitmapLoadListener to receive the result.
 */
package yellowpages.brands;

import android.content.Context;
import android.os.AsyncTask;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Asynchronous task which requests the logo bitmap of a business through Glide.
 */
public final class BitmapLoadTask extends AsyncTask<Void, Void, MaskDetails2> {

    public final Context context;
    public final MaskDetails2 business;
    public final RequestOptions target;

    public BitmapLoadTask(Context context, MaskDetails2 business, RequestOptions target) {
        this.context = context;
        this.business = business;
        this.target = target;
    }

    public MaskDetails2 doInBackground(Void... voids) {

        try {

            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
            // The URL is trimmed, so surrounding whitespace does not change the request.
            request = request.load(business.logoUrl.trim());
            // DiskCacheStrategy.DATA keeps only the downloaded source data on disk, not
            // transformed results.
            RequestBuilder<Bitmap> optionsRequest = request.diskCacheStrategy(DiskCacheStrategy.DATA).apply(target);
            BitmapLoadListener listener = new BitmapLoadListener(this);
            // reset before adding the listener
            optionsRequest = optionsRequest.listener(listener);
            // The future returned by submit is not waited on, so doInBackground returns before the
            // bitmap arrives; the listener updates the business later.
            optionsRequest.submit(BrandDetailsManager.getInstance().logoWidth, BrandDetailsManager.getInstance().logoHeight);

        } catch (Exception exeEx) {
            String failureString = "Exception in getBitmapFromGlideWithTransformationSync : " + exeEx.getMessage();
            return business;
        }

        return business;
    }
}
